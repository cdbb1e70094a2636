package net.fenvaro.android.xmlparser;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for the maker's promotion SDK's gift (promoted apps) page: an empty page. */
public class GiftActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
