/*
 * Looks for musicName.lrc in the folder that path names, or in the parent folder when path is a
 * file.
 */
package lyric

import java.io.File

/** Whether a song has a lyric file: "<musicName>.lrc" beside the song at path (or in path, a folder). */
object LyricFileChecker {
    fun check(path: String, musicName: String): Boolean {
        val file = File(path)
        // A path that does not exist is treated as a file, so its parent is searched; a path with
        // no parent yields false.
        val dir = if (file.isDirectory) file else file.parentFile ?: return false
        return File(dir, "$musicName.lrc").isFile
    }
}
