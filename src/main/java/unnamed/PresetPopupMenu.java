/*
 * A PopupWindow that wraps a ListView filled by the inner RowAdapter, which reads this class's
 * presets list and save-row flag. Tapping a row or its edit icon first dismisses the popup and
 * then passes the raw list position to the listener. With the save row shown, position 0 is that
 * row and preset i sits at position i+1. The setters notify the adapter so a popup that is already
 * open redraws.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvoza.equalizerplayer.R;

import java.util.List;

/**
 * A drop-down list of presets (or reverb rooms) under its label. Each row can be chosen or edited;
 * with the save item shown, a leading row offers to save the current curve and the rows after it
 * are numbered from 1.
 */
public class PresetPopupMenu extends PopupWindow {

    /**
     * Both callbacks get the adapter position, not the preset index; callers must subtract one
     * while the save row is shown.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int position);

        void onItemEdit(int position);
    }

    private final Context context;
    private final ListView listView;
    private final RowAdapter adapter = new RowAdapter();
    private List<EqPreset> presets;
    private boolean showSaveItem;
    private OnItemSelectedListener listener;

    public PresetPopupMenu(Context context, int width, int height, List<EqPreset> presets) {
        super(width, height);
        this.context = context;
        this.presets = presets;
        listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is dismissed even when no listener is set.
                dismiss();
                if (listener != null) {
                    listener.onItemSelected(position);
                }
            }
        });
        setContentView(listView);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // With outside touch and focus enabled, a touch outside the window or the back key
        // dismisses it, and the list can take key events.
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setShowSaveItem(boolean showSaveItem) {
        this.showSaveItem = showSaveItem;
        adapter.notifyDataSetChanged();
    }

    public void setPresets(List<EqPreset> presets) {
        this.presets = presets;
        adapter.notifyDataSetChanged();
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    private class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Example: three presets with the save row shown give four rows.
            return presets.size() + (showSaveItem ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            // Each item is its own position; the adapter never hands out EqPreset objects.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.effect_preset_item, parent, false);
            // Only row 0 can be the save row, and only while showSaveItem is set.
            boolean save = showSaveItem && position == 0;
            TextView name = row.findViewById(R.id.tv_preset_name);
            name.setText(save ? context.getString(R.string.effect_save_current)
                    : presets.get(position - (showSaveItem ? 1 : 0)).getName());
            View edit = row.findViewById(R.id.iv_preset_edit);
            // Visibility is set on every bind because a recycled row may have had its icon hidden
            // as a save row.
            edit.setVisibility(save ? View.GONE : View.VISIBLE);
            // A new listener on each bind captures this row's position and replaces any listener
            // left from a recycled row.
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onItemEdit(position);
                    }
                }
            });
            return row;
        }
    }
}
