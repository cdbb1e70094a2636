/*
 * Stand-in for the maker's promotion SDK screen that shows the privacy policy (not served by any
 * registry): a page with the policy's address.
 */
package net.fenvaro.android.xmlparser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class PrivacyActivity extends Activity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PrivacyActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Privacy policy");
        setContentView(text);
    }
}
