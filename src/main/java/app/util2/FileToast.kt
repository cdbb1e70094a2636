/*
 * Extension helpers on path strings copy or delete files, plus a short toast helper.
 */
package app.util2

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import java.io.File

/**
 * Returns false for an empty target or a missing source. An existing target is overwritten, and
 * copy errors propagate as exceptions.
 */
fun String.copyFile(targetPath: String): Boolean {
    if (targetPath.isEmpty()) return false
    val file = File(this)
    if (!file.exists()) return false;
    file.copyTo(File(targetPath), true)
    return true
}

fun String.deleteFile(): Boolean {
    val file = File(this)
    if (!file.exists()) return false;
    return file.delete()
}

/**
 * The context defaults to the receiver's application context.
 */
fun Context.showToast(
    context: Context = applicationContext,
    @StringRes resId: Int,
    duration: Int = Toast.LENGTH_SHORT
) {
    Toast.makeText(context, context.getString(resId), duration).show()
}
