/*
 * Shows the scan filter's folder rows from a list that the caller replaces through submitList; the
 * adapter itself never edits a Folder. Taps on the check, the row and the detail icon are wired
 * once per holder. Each tap reports the current list together with the tapped position, and any
 * change of selection is left to the listener. A caller that changes folder.isSelected can refresh
 * only the checkboxes by notifying with the payload "notify_check".
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import base.R
import model.Folder

/** The scan filter's folders: name, song count, a check to keep the folder, a detail icon. */
class FolderAdapter(private var folders: List<Folder>) : RecyclerView.Adapter<FolderAdapter.Holder>() {

    /**
     * Stays null until a listener is set; a tap with no listener does nothing.
     */
    private var onCheckChange: ((List<Folder>, Int) -> Unit)? = null
    private var onItemClick: ((Int, List<Folder>, Int) -> Unit)? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.folder_name)
        val count: TextView = view.findViewById(R.id.folder_count)
        val check: CheckBox = view.findViewById(R.id.folder_check)
        val detail: View = view.findViewById(R.id.folder_detail)
    }

    fun submitList(list: List<Folder>) {
        folders = list
        notifyDataSetChanged()
    }

    fun setOnCheckChangeListener(listener: (List<Folder>, Int) -> Unit) {
        onCheckChange = listener
    }

    /** listener gets the view tapped: R.id.folder_item (the row) or R.id.folder_detail. */
    fun setOnItemClickListener(listener: (Int, List<Folder>, Int) -> Unit) {
        onItemClick = listener
    }

    override fun getItemCount() = folders.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val holder = Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_scan_folder, parent, false))
        // Wired once per holder, not on every bind. The lambdas read the folders property and
        // bindingAdapterPosition at tap time, so after submitList or a move they still report the
        // current list and row. The CheckBox has already flipped its own checked state when this
        // runs.
        holder.check.setOnClickListener { onCheckChange?.invoke(folders, holder.bindingAdapterPosition) }
        holder.itemView.setOnClickListener { onItemClick?.invoke(R.id.folder_item, folders, holder.bindingAdapterPosition) }
        holder.detail.setOnClickListener { onItemClick?.invoke(R.id.folder_detail, folders, holder.bindingAdapterPosition) }
        return holder
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val folder = folders[position]
        holder.name.text = folder.name
        holder.count.text = holder.itemView.resources.getString(R.string.scan_folder_count, folder.musicCount())
        holder.check.isChecked = folder.isSelected
    }

    /** "notify_check" rebinds the check only. */
    override fun onBindViewHolder(holder: Holder, position: Int, payloads: MutableList<Any>) {
        // Any other payload, or no payload at all, falls back to the full bind.
        if (payloads.contains("notify_check")) holder.check.isChecked = folders[position].isSelected
        else onBindViewHolder(holder, position)
    }
}
