/*
 * Records pending action 2 in MainActivity, then asks for the audio recording permission through
 * the activity.
 */
package unnamed;


import com.ralvoza.equalizerplayer.MainActivity;

/** The more-visualizer button: opens the full visualizer screen (asks for RECORD_AUDIO first). */
public class FooterClickListener implements android.view.View.OnClickListener {
    private final MainActivity activity;

    public FooterClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        // Set before the request, because the permission result arrives later and has to know what
        // to do next.
        MainActivity.pendingAction = 2;
        MainActivity.callRequestRecordAudioPermission(activity);
    }
}
