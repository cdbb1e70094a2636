package util

import android.content.Context
import query.MusicQuery

/** The folders the scan filter leaves out of the library (paths); query.MusicQuery honours them. */
fun saveFilterFolders(context: Context, paths: List<String>) = MusicQuery.storeExcludedFolders(context, paths)

/** The shortest song the library shows, in seconds (0 = all). */
fun saveScanDuration(context: Context, seconds: Int) = MusicQuery.storeMinDurationSeconds(context, seconds)
