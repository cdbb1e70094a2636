/*
 * Keeps the app's night mode in preferences under "night_mode" and applies it through
 * AppCompatDelegate. initNightMode reads the stored value off the main thread and applies it on
 * the main thread. setNightMode applies the value first and then saves it. isNightModeActive reads
 * the current configuration.
 */
package app.theme

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import util.PreferenceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ThemeUtils {

    @JvmStatic
    fun initNightMode(context: Context?) {
        // Each call creates its own MainScope, which ends with cancel() below.
        MainScope().launch(Dispatchers.IO) {
            try {
                // If nothing is stored, the mode defaults to MODE_NIGHT_NO.
                val mode = PreferenceUtils.get(context, "night_mode", AppCompatDelegate.MODE_NIGHT_NO) as Int
                // Applied on the main thread (it recreates the activities).
                withContext(Dispatchers.Main) { AppCompatDelegate.setDefaultNightMode(mode) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            cancel()
        }
    }

    @JvmStatic
    fun setNightMode(context: Context?, mode: Int) {
        AppCompatDelegate.setDefaultNightMode(mode)
        PreferenceUtils.put(context, "night_mode", mode)
    }

    @JvmStatic
    fun isNightModeActive(context: Context): Boolean {
        // API 30 and above has a direct flag. Older versions mask uiMode and compare it against
        // UI_MODE_NIGHT_YES.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            context.resources.configuration.isNightModeActive;
        } else {
            (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        }
    }

}
