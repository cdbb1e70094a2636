package com.ralvoza.equalizerplayer.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import model.Folder;
import query.MusicQuery;

/** The folders page. */
public class FolderBrowserActivity extends BrowserActivity {
    private List<Folder> folders;

    @Override
    protected void load() {
        folders = MusicQuery.queryFolders(this, (int) MusicQuery.getMinDurationSeconds(this));
        for (Folder f : folders) {
            names.add(f.getName());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openTracks("folder", folders.get(position).getPath(), -1);
    }
}
