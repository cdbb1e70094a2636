package net.fenvaro.android.xmlparser.gift;

import android.app.Activity;
import android.os.Bundle;

/**
 * STAND-IN for the maker's promotion SDK's "gift / more games" page (not served by any registry).
 * It loads no promotion and closes at once.
 */
public class GiftWithGameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
