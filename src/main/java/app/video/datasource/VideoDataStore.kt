package app.video.datasource

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/** The video library's preferences, read and written by VideoDataSource. */
val Context.videoDataStore: DataStore<Preferences> by preferencesDataStore(name = "video_preferences")
