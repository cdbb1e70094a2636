/*
 * Base list page that builds its ListView in code. reload clears names, asks the subclass's load
 * to refill them, and sets a new adapter over the list. Subclasses keep their own row list in the
 * same order as names, because onItemClick gets only a position.
 */
package com.ralvoza.equalizerplayer.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A library page of the older main screen (a child page of its ActivityGroup): a list of names
 * read through the shared query layer; a tap opens or plays the entry.
 */
public abstract class BrowserActivity extends Activity implements AdapterView.OnItemClickListener {
    protected ListView listView;
    protected final List<String> names = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        listView.setOnItemClickListener(this);
        setContentView(listView);
        // Called after setContentView because reload sets the adapter on listView.
        reload();
    }

    protected void reload() {
        // Clearing first keeps a repeated reload from listing every name twice.
        names.clear();
        load();
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    /** Fills names (and the page's own rows, in the same order). */
    protected abstract void load();

    /** Opens the songs of one entry: the extra names what they belong to. */
    protected void openTracks(String key, String value, long id) {
        // The id goes along with every key; which of the two the songs page reads depends on the
        // key.
        startActivity(new Intent(this, TrackBrowserRecyclerActivity.class).putExtra(key, value).putExtra("id", id));
    }

    @Override
    public abstract void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
