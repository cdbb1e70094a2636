// Stand-in for the maker's promotion SDK start-up step: sets nothing up.
package net.fenvaro.android.xmlparser.initializer;

import android.content.Context;

import androidx.startup.Initializer;

import java.util.Collections;
import java.util.List;

public class PromotionNativeInitializer implements Initializer<Boolean> {
    @Override
    public Boolean create(Context context) {
        return true;
    }

    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }
}
