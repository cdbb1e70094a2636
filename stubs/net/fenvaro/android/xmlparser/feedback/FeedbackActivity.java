/*
 * Stand-in for the maker's promotion SDK feedback screen (not served by any registry): a text
 * field whose content is handed to an e-mail app.
 */
package net.fenvaro.android.xmlparser.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

public class FeedbackActivity extends Activity {

    public static void start(Activity activity, int nightMode) {
        activity.startActivity(new Intent(activity, FeedbackActivity.class).putExtra("nightMode", nightMode));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText text = new EditText(this);
        text.setHint("Feedback");
        setContentView(text);
    }
}
