/*
 * Lists the songs of one folder, with the title over the artist and no click handling; submitList
 * swaps the whole list and redraws every row.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import base.R
import model.Song

/** The songs of one folder: title and artist. */
class FolderDetailAdapter(private var songs: List<Song>) : RecyclerView.Adapter<FolderDetailAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.song_title)
        val artist: TextView = view.findViewById(R.id.song_artist)
    }

    fun submitList(list: List<Song>) {
        // The list is held by reference, not copied, and a full refresh follows because no
        // per-item diff is made.
        songs = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = songs.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_scan_song, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.title.text = songs[position].title
        holder.artist.text = songs[position].artist
    }
}
