/*
 * Lets the selection tracker pick several videos but refuses keys with id -1 or -999, and
 * positions equal to NO_POSITION or Int.MAX_VALUE.
 */
package video.ui

import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.widget.RecyclerView
import model.Video

internal class SelectionPredicate : SelectionTracker.SelectionPredicate<Video>() {
    override fun canSetStateForKey(key: Video, nextState: Boolean): Boolean {
        return key.id != -1L && key.id != -999L
    }

    override fun canSelectMultiple(): Boolean {
        return true
    }

    override fun canSetStateAtPosition(position: Int, nextState: Boolean): Boolean {
        return position != RecyclerView.NO_POSITION && position != Int.MAX_VALUE
    }
}
