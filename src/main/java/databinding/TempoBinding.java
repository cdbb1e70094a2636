/*
 * Finds the tempo layout's views once and holds them as typed fields. inflate() inflates the
 * layout and passes its root to bind(), which looks up each view by id and throws if any is
 * absent. Callers then reach the speed and pitch texts and seek bars, the close button and the
 * background through the fields, and the root through getRoot().
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvaro.musicbase.tempo.TempoSeekBar;
import com.ralvoza.equalizerplayer.R;

/**
 * The views of the tempo panel (layout tempo).
 */
public final class TempoBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final View backgroundLayout;
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final TextView speedText;
    @NonNull
    public final TempoSeekBar speedSeekBar;
    @NonNull
    public final TextView pitchText;
    @NonNull
    public final TempoSeekBar pitchSeekBar;

    private TempoBinding(@NonNull View rootView, @NonNull View backgroundLayout, @NonNull ImageView closeButton,
            @NonNull TextView speedText, @NonNull TempoSeekBar speedSeekBar, @NonNull TextView pitchText,
            @NonNull TempoSeekBar pitchSeekBar) {
        this.rootView = rootView;
        this.backgroundLayout = backgroundLayout;
        this.closeButton = closeButton;
        this.speedText = speedText;
        this.speedSeekBar = speedSeekBar;
        this.pitchText = pitchText;
        this.pitchSeekBar = pitchSeekBar;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static TempoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added by hand afterwards, so bind() always receives the layout's
        // own root. attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.tempo, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static TempoBinding bind(@NonNull View rootView) {
        // id always holds the last id looked up, so when a lookup fails it names the first missing
        // view in this order.
        int id = R.id.background_layout;
        View backgroundLayout = ViewBindings.findChildViewById(rootView, id);
        if (backgroundLayout != null) {
            id = R.id.close_button;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton != null) {
                id = R.id.speed_text;
                TextView speedText = ViewBindings.findChildViewById(rootView, id);
                if (speedText != null) {
                    id = R.id.speed_seek_bar;
                    TempoSeekBar speedSeekBar = ViewBindings.findChildViewById(rootView, id);
                    if (speedSeekBar != null) {
                        id = R.id.pitch_text;
                        TextView pitchText = ViewBindings.findChildViewById(rootView, id);
                        if (pitchText != null) {
                            id = R.id.pitch_seek_bar;
                            TempoSeekBar pitchSeekBar = ViewBindings.findChildViewById(rootView, id);
                            if (pitchSeekBar != null) {
                                return new TempoBinding(rootView, backgroundLayout, closeButton, speedText,
                                        speedSeekBar, pitchText, pitchSeekBar);
                            }
                        }
                    }
                }
            }
        }
        // For example, if speed_text is absent, id is still R.id.speed_text here and the message
        // ends with that resource's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
