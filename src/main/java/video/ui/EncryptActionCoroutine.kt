/*
 * Chooses how to encrypt one video from whether a key is set.
 */
package video.ui

import android.text.TextUtils
import model.Video

// Encrypt action coroutine
internal suspend fun encryptActionCoroutine(
    key: String?,
    fragment: VideoFragment,
    item: Video,
    position: Int
) {
    // TextUtils.isEmpty is also true for null, so a missing key takes the no-password path.
    if (TextUtils.isEmpty(key)) {
        fragment.encryptWithoutPassword(item, position)
    } else {
        fragment.encryptWithPassword(item)
    }
}
