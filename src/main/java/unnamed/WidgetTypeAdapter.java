/*
 * Fills a grid with one cell per WidgetItem, each cell set to a fixed width and showing the item's
 * icon and title. A tap on a cell reports its position to the listener registered through
 * setOnWidgetTypeSelectedListener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvoza.equalizerplayer.R;

import java.util.List;

/** The widget gallery's grid: one cell (icon, title) per widget style; a tap selects the style. */
public class WidgetTypeAdapter extends BaseAdapter {

    public interface OnWidgetTypeSelectedListener {
        void onWidgetTypeSelected(int typePosition, int dialogPosition);
    }

    private final Context context;
    private final List<WidgetItem> items;
    /**
     * Width in pixels applied to every cell.
     */
    private final int itemWidth;
    private OnWidgetTypeSelectedListener listener;

    public WidgetTypeAdapter(Context context, List<WidgetItem> items, int itemWidth) {
        this.context = context;
        this.items = items;
        this.itemWidth = itemWidth;
    }

    public void setOnWidgetTypeSelectedListener(OnWidgetTypeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable if items change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when given; otherwise inflates with the parent for layout params
        // only, without attaching to it.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.widget_type_item, parent, false);
        // Params are set on every bind, since a recycled or newly inflated view may not carry
        // them. The height wraps the content.
        view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((ImageView) view.findViewById(R.id.iv_widget_icon)).setImageResource(items.get(position).getIconId());
        ((TextView) view.findViewById(R.id.tv_widget_title)).setText(items.get(position).getTitle());
        // A new click listener is set on each bind, capturing this position, so a recycled view
        // reports its new row. Both listener arguments get the same position.
        view.setOnClickListener(v -> {
            if (listener != null) listener.onWidgetTypeSelected(position, position);
        });
        return view;
    }
}
