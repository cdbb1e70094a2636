/*
 * Gives the scan filter screens one place to ask for the colour, the ads and the refresh signal.
 * The ad calls are hooks: loadAd adds nothing, destroyAd only empties the container, and showAd
 * runs its block at once on the caller's thread.
 */
package util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.TypedValue
import android.view.ViewGroup

/**
 * What the scan filter screens ask of the app: the theme colour, the ad slot and the interstitial
 * before a screen change (no ad SDK is linked: the slot stays empty and the next screen opens at
 * once), and the library refresh after a new filter.
 */
object MusicHelper {

    /** The theme's primary colour. */
    fun getThemeColor(context: Context): Int {
        val value = TypedValue()
        // With resolveRefs set to true, references are followed, so data holds the final colour
        // value rather than a resource id.
        context.theme.resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true)
        return value.data
    }

    fun loadAd(activity: Activity, container: ViewGroup) {}

    fun destroyAd(activity: Activity, container: ViewGroup) {
        container.removeAllViews()
    }

    /** Runs block after the interstitial; without one, right away. */
    fun showAd(activity: Activity, block: () -> Unit) {
        block()
    }

    /** The library lists reload on the media change action (app.action.ActionNames). */
    fun onFilterApplied(activity: Activity) {
        // setPackage limits the broadcast to this app's own receivers.
        activity.sendBroadcast(Intent(activity.packageName + ".MEDIA_CHANGED").setPackage(activity.packageName))
    }
}
