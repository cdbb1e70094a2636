/*
 * Folder list page: load queries folders using the minimum song duration setting, and names follow
 * the folder list's order. A tap sends an in-app broadcast carrying the folder's path.
 */
package com.ralvoza.equalizerplayer.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import model.Folder;
import query.MusicQuery;

/** The folders page: a tap opens the folder's tracks through the main screen. */
public class FolderBrowserActivity extends BrowserActivity {
    private List<Folder> folders;

    @Override
    protected void load() {
        // The minimum duration is passed as whole seconds; any fraction is dropped by the cast.
        folders = MusicQuery.queryFolders(this, (int) MusicQuery.getMinDurationSeconds(this));
        for (Folder f : folders) {
            names.add(f.getName());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The main screen's GotoFolderTrack opens the folder's track page (FolderTrackRecyclerActivity).
        sendBroadcast(new Intent("com.ralvoza.equalizerplayer.GotoFolderTrack").putExtra("folder", folders.get(position).getPath())
                .setPackage(getPackageName()));
    }
}
