package com.ralvoza.equalizerplayer;

import android.app.Application;
import android.content.Context;

import unnamed.PlaylistDatabase;

/** The app's Application: the process-wide singleton the older screens reach for context and shared state. */
public class MyApplication extends Application {
    private static MyApplication instance;

    /** The first expand of the now-playing panel has asked for RECORD_AUDIO. */
    public boolean panelPermissionAsked;
    public boolean adsRemoved;
    /** The local playlist store, opened on first use. */
    public PlaylistDatabase playlistDatabase;
    /** How many times the marquee has been applied since start. */
    public int count;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public void setPanelPermissionAsked(boolean asked) {
        panelPermissionAsked = asked;
    }
}
