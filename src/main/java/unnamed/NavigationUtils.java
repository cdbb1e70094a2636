/*
 * Static launchers for the pages that the older main screen's sidebar and header open, plus an
 * add-to-playlist dialog. The marquee and widget pages are started by class name inside the app's
 * package. The dialog resolves the playlist by its title, lists only the songs from the given
 * source that are not already members, and appends the checked ones when OK is pressed.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import model.Song;
import query.MusicQuery;

import net.fenvaro.android.xmlparser.GiftActivity;

/** Pages the older main screen's sidebar and header open. */
public class NavigationUtils {
    /** The edge-light (marquee) settings; their result comes back as request 1022. */
    public static void openMarqueePage(Activity activity) {
        // The calling activity's onActivityResult must check for request code 1022 to pick up the
        // result.
        activity.startActivityForResult(new Intent().setClassName(activity, "com.fenvaro.marquee.ui.MarqueeSettings3Activity"), 1022);
    }

    public static void openGiftPage(Activity activity) {
        activity.startActivity(new Intent(activity, GiftActivity.class));
    }

    /** The widget gallery, in the given theme colour. */
    public static void openWidgetPage(Activity activity, int colorRes) {
        // getColor turns the resource id into an ARGB value, so the receiving page gets a colour,
        // not a resource id.
        activity.startActivity(new Intent().setClassName(activity, "com.fenvaro.musicwidgetlib.widget.WidgetActivity")
                .putExtra("color", activity.getResources().getColor(colorRes)));
    }

    /**
     * Adds songs to the playlist of that title: a multiple-choice list of the songs not in it (type 5:
     * from a folder/playlist page); the checked ones go to the end of the playlist.
     */
    public static AlertDialog showAddToPlaylist(Activity activity, int type, String folderPath, String title, int position) {
        // The title both selects the playlist and labels the dialog, so two playlists with the
        // same name cannot be told apart here.
        long playlistId = MusicQuery.getPlaylistIdByName(activity, title);
        List<Long> inPlaylist = new ArrayList<>();
        for (Song s : MusicQuery.queryPlaylistSongs(activity, playlistId)) inPlaylist.add(s.getId());
        List<Song> candidates = new ArrayList<>();
        // Membership is checked with List.contains, which scans linearly: the cost is songs times
        // members, e.g. 500 × 200 comparisons.
        for (Song s : MusicQuery.querySongsWhere(activity, folderPath, null, null)) if (!inPlaylist.contains(s.getId())) candidates.add(s);
        String[] names = new String[candidates.size()];
        // Shared by both lambdas: the choice listener writes it and the OK handler reads it. Its
        // indexes line up with candidates and names.
        boolean[] checked = new boolean[candidates.size()];
        for (int i = 0; i < names.length; i++) names[i] = candidates.get(i).getTitle();
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title)
                .setMultiChoiceItems(names, checked, (d, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    List<Long> ids = new ArrayList<>();
                    for (int i = 0; i < checked.length; i++) if (checked[i]) ids.add(candidates.get(i).getId());
                    long[] add = new long[ids.size()];
                    for (int i = 0; i < add.length; i++) add[i] = ids.get(i);
                    // The insert runs only when something is checked. The broadcast is always
                    // sent, limited to this app's package, so open lists refresh.
                    if (add.length > 0) MusicQuery.insertSongsIntoPlaylist(activity, add, playlistId);
                    activity.sendBroadcast(new Intent("com.ralvoza.equalizerplayer.playlist_addsongs").setPackage(activity.getPackageName()));
                })
                .setNegativeButton(android.R.string.cancel, null).create();
        dialog.show();
        return dialog;
    }
}
