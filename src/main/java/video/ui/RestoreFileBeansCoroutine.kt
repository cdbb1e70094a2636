/*
 * Copies FileBeans saved under "mFileBeans" back into fragment.fileBeans.
 */
package video.ui

import android.os.Bundle
import bean.FileBean

// Restores FileBeans from the saved state
internal suspend fun restoreFileBeansCoroutine(
    savedInstanceState: Bundle?,
    fragment: VideoFragment
) {
    if (savedInstanceState != null) {
        val fileBeans =
            savedInstanceState.getParcelableArrayList<FileBean>("mFileBeans")

        // A missing entry keeps the current list; a present one, even empty, replaces it.
        fileBeans?.let {
            fragment.fileBeans.clear()
            fragment.fileBeans.addAll(it)
        }
    }
}
