/*
 * Turns millisecond durations into clock text; patternFor adds an hour field only from one hour
 * up.
 */
package app.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeFormatter {

    fun format(timeMs: Long, format: String): String {
        val df = SimpleDateFormat(format, Locale.US)
        // GMT stops the local time-zone offset from shifting the durations.
        df.timeZone = TimeZone.getTimeZone("GMT")
        return df.format(Date(timeMs))
    }

    fun patternFor(timeMs: Long): String {
        return if (timeMs / 1000 >= 3600L) "HH:mm:ss" else "mm:ss"
    }
}
