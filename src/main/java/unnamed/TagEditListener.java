/*
 * Forwards the edited title, album and artist to MainActivity.saveEditedSong, with the stored id
 * and the dialog's path. The constructor's original texts are not kept.
 */
package unnamed;

import com.ralvoza.equalizerplayer.MainActivity;

/** Tag dialog, save: the screen checks the fields and writes them; the dialog stays open (Back closes it). */
public class TagEditListener implements TagEditDialog.OnSaveListener {
    private final MainActivity activity;
    private final TagEditDialog dialog;
    private final long id;

    public TagEditListener(MainActivity activity, TagEditDialog dialog, String title, String album, String artist, long id) {
        this.activity = activity;
        this.dialog = dialog;
        this.id = id;
    }

    @Override
    public void onSave(String title, String album, String artist) {
        // The null second argument is passed as it stands. The path is read from the dialog on
        // every save.
        MainActivity.saveEditedSong(activity, null, id, title, album, artist, dialog.path);
    }
}
