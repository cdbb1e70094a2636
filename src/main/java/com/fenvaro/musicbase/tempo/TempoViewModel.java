/*
 * ViewModel that holds speed and pitch as LiveData, seeded once with the factory's values. The
 * factory carries the starting values because ViewModelProvider builds the model itself. The
 * factory ignores the requested class and always returns a TempoViewModel, so asking it for any
 * other class fails with a ClassCastException at the caller.
 */
package com.fenvaro.musicbase.tempo;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * The speed and pitch factors the tempo panel shows, starting from the values given to the
 * factory.
 */
public class TempoViewModel extends ViewModel {
    private final MutableLiveData<Float> speed;
    private final MutableLiveData<Float> pitch;

    public TempoViewModel(float speed, float pitch) {
        this.speed = new MutableLiveData<>(speed);
        this.pitch = new MutableLiveData<>(pitch);
    }

    /**
     * Returned as mutable so the panel can write changes back; observers see each new value.
     */
    public MutableLiveData<Float> getSpeed() {
        return speed;
    }

    public MutableLiveData<Float> getPitch() {
        return pitch;
    }

    public static class TempoViewModelFactory implements ViewModelProvider.Factory {
        private final float speed;
        private final float pitch;

        /**
         * These values are used only when the provider has no model yet; later lookups keep the
         * existing model with its current values.
         */
        public TempoViewModelFactory(float speed, float pitch) {
            this.speed = speed;
            this.pitch = pitch;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new TempoViewModel(speed, pitch);
        }
    }
}
