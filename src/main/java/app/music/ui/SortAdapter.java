/*
 * Lists sort options with an icon and title and marks the chosen one with a check icon. A tap
 * moves the mark through selectPosition, which redraws only the old and new rows, and then passes
 * the position to an optional listener.
 */
package app.music.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.sort.SortOption;
import com.ralvoza.equalizerplayer.R;

import java.util.List;

public class SortAdapter extends RecyclerView.Adapter<SortAdapter.SortViewHolder> {

    public interface SortListener {
        void onItemSelected(int position);
    }

    private List<SortOption> items;
    /**
     * -1 means no option is marked yet.
     */
    private int selectedPosition = -1;
    private SortListener listener;

    public SortAdapter(List<SortOption> items) {
        this.items = items;
    }

    public void setListener(SortListener listener) { this.listener = listener; }

    /**
     * Notifies the old row before the assignment and the new row after it, so both redraw and only
     * one mark stays visible. Example: moving from 1 to 3 redraws rows 1 and 3.
     */
    public void selectPosition(int position) {
        notifyItemChanged(selectedPosition);
        selectedPosition = position;
        notifyItemChanged(selectedPosition);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
    }

    @Override
    public SortViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sort, parent, false);
        return new SortViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SortViewHolder holder, final int position) {
        final SortOption option = items.get(position);
        holder.icon.setImageResource(option.getIconRes());
        holder.titleText.setText(option.getTitle());

        if (selectedPosition == position) {
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the layout on unmarked rows.
            holder.selectIcon.setVisibility(View.INVISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mark moves before the listener runs, so the redraw is already requested when
                // the listener is called.
                selectPosition(position);
                if (listener != null) {
                    listener.onItemSelected(position);
                }
            }
        });
    }

    public class SortViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView titleText;
        private ImageView selectIcon;

        public SortViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.item_icon);
            titleText = (TextView) itemView.findViewById(R.id.item_title);
            selectIcon = (ImageView) itemView.findViewById(R.id.item_select);
        }
    }
}
