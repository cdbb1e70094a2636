// Stand-in for the maker's promotion SDK gift icon: an empty view.
package net.fenvaro.android.xmlparser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GiftSwitchView extends View {
    public GiftSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Stops the gift animation (the stand-in has none). */
    public void d() {
    }
}
