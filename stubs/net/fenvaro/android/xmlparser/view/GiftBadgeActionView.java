package net.fenvaro.android.xmlparser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Stand-in for the maker's promotion SDK's gift badge: a plain image, no count. */
public class GiftBadgeActionView extends ImageView {
    public GiftBadgeActionView(Context context) {
        super(context);
    }

    public GiftBadgeActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateBadge() {
    }
}
