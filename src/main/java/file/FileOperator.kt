/*
 * Deletes files together with their rows in MediaStore's video collection, and moves files between
 * paths.
 */
package file

import android.content.Context
import android.provider.MediaStore
import java.io.File

object FileOperator {

    /** Deletes the files and their media rows; the callback tells whether every file is gone. */
    fun deleteFiles(context: Context, paths: List<String>, callback: (Boolean) -> Unit) {
        var deleted = true
        for (path in paths) {
            // Rows are matched by their DATA path in the external video collection, and each row
            // is removed before its file.
            context.contentResolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                "${MediaStore.Video.Media.DATA} = ?", arrayOf(path))
            val file = File(path)
            // A file that no longer exists does not count as a failure, and an empty list reports
            // true.
            if (file.exists() && !file.delete()) deleted = false
        }
        callback(deleted)
    }

    /** Moves a file, copying it when renaming across file systems fails. */
    fun moveFile(from: String, to: String): Boolean {
        val source = File(from)
        val target = File(to)
        target.parentFile?.mkdirs()
        // renameTo fails across file systems, so the fallback copies instead, overwriting any
        // existing target.
        if (source.renameTo(target)) return true
        return try {
            source.copyTo(target, true)
            // After copying, the result is whether the source was deleted. A copy error is printed
            // and returns false.
            source.delete()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
