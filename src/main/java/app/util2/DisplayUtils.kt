package app.util2

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources

object DisplayUtils {

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    @JvmStatic
    fun dpToPx(context: Context, dip: Int): Int {
        val density: Float = context.resources.displayMetrics.density
        // Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px, not
        // 4.
        return (dip * density + 0.5f).toInt()
    }

    /**
     * Fractions of a dp (hairlines such as a 0.3 dp divider), rounded the same way.
     */
    @JvmStatic
    fun dpToPx(context: Context, dip: Float): Int {
        return (dip * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * 宽度
     */
    @JvmStatic
    fun getScreenWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }

    /*
     * 获取底部导航栏高度
     */
    @SuppressLint("InternalInsetResource", "DiscouragedApi")
    fun getNavigationBarHeight(context: Context): Int {
        var navigationBarHeight = 0
        val rs: Resources = context.resources
        // getIdentifier returns 0 when the resource is absent; absent or false, the height stays 0.
        val id: Int = rs.getIdentifier("config_showNavigationBar", "bool", "android")
        if (id != 0 && rs.getBoolean(id)) {
            val resourceId = rs.getIdentifier("navigation_bar_height", "dimen", "android")
            navigationBarHeight = rs.getDimensionPixelSize(resourceId)
        }
        return navigationBarHeight
    }

    /** A tablet: the device's smallest screen width is 600 dp or more. */
    @JvmStatic
    fun isTablet(): Boolean = Resources.getSystem().configuration.smallestScreenWidthDp >= 600
}
