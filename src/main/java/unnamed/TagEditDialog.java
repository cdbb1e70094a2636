/*
 * Builds its own vertical layout in code: three edit fields prefilled with title, album and
 * artist, then a save button. Pressing save passes the current texts to the listener given to
 * setOnSaveListener. id and path are public so a listener can read them; duration and albumId are
 * not kept.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralvoza.equalizerplayer.R;

/** Edit a song's title, album and artist. */
public class TagEditDialog extends Dialog {

    public interface OnSaveListener {
        void onSave(String title, String album, String artist);
    }

    public final long id;
    public final String path;
    private final EditText title;
    private final EditText album;
    private final EditText artist;
    /**
     * Null until setOnSaveListener is called, and a press before then does nothing.
     */
    private OnSaveListener listener;
    private final LinearLayout box;

    public TagEditDialog(Context context, long id, String title, String album, String artist, int duration, String path, int albumId) {
        super(context);
        this.id = id;
        this.path = path;
        box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        // The order of these calls fixes the order on screen: title, album, artist.
        this.title = field(context, box, title);
        this.album = field(context, box, album);
        this.artist = field(context, box, artist);
        Button save = new Button(context);
        save.setText(R.string.comfirms);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after construction still applies.
                // The dialog is not dismissed here.
                if (listener != null) {
                    // Texts are passed as typed, possibly empty, with no trimming or checks.
                    listener.onSave(TagEditDialog.this.title.getText().toString(),
                            TagEditDialog.this.album.getText().toString(), TagEditDialog.this.artist.getText().toString());
                }
            }
        });
        box.addView(save);
    }

    /** The content is set when shown, so the caller may still ask for window features (no title). */
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(box);
    }

    /**
     * Adds the new field to box as a side effect and returns it, so the caller can read its text
     * later.
     */
    private static EditText field(Context context, LinearLayout box, String text) {
        EditText e = new EditText(context);
        e.setText(text);
        box.addView(e);
        return e;
    }

    public void setOnSaveListener(OnSaveListener l) {
        listener = l;
    }
}
