/*
 * Observer that ignores the emitted list and redraws the library from the view model's videoList.
 */
package video.ui

import android.os.Parcelable

// Observer for library list
internal class LibraryListLambda(
    private val fragment: VideoFragment
) : (List<Parcelable>) -> Unit {
    override fun invoke(it: List<Parcelable>) {
        fragment.refreshLibrary(fragment.mVideoLibraryViewModel.videoList)
    }
}
