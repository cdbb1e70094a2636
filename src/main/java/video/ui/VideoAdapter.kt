/*
 * Shows each Video as a plain padded TextView row. submit replaces the list whole and redraws
 * every row. Selection is kept outside this class: isSelected is asked on each bind, so the owner
 * must notify a row after changing its state.
 */
package video.ui

import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import model.Video

/** Rows of videos: a tap and a long press report the row's position; selected rows are tinted. */
class VideoAdapter(
    private val onClick: (Int) -> Unit,
    private val onLongClick: (Int) -> Unit,
    private val isSelected: (Video) -> Boolean
) : RecyclerView.Adapter<VideoAdapter.Holder>() {

    /**
     * Readable from outside so callers can map positions back to videos; only submit replaces it.
     */
    var videos: List<Video> = emptyList()
        private set

    fun submit(list: List<Video>) {
        videos = list
        notifyDataSetChanged()
    }

    class Holder(val title: TextView) : RecyclerView.ViewHolder(title)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setPadding(32, 24, 32, 24)
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val video = videos[position]
        holder.title.text = video.title
        holder.title.setBackgroundColor(if (isSelected(video)) SELECTED else Color.TRANSPARENT)
        // bindingAdapterPosition is read at tap time, so a row that moved since binding reports
        // where it is now. It can be NO_POSITION (-1) while the list is changing.
        holder.title.setOnClickListener { onClick(holder.bindingAdapterPosition) }
        holder.title.setOnLongClickListener {
            onLongClick(holder.bindingAdapterPosition)
            true
        }
    }

    override fun getItemCount() = videos.size

    companion object {
        private const val SELECTED = 0x332196F3
    }
}
