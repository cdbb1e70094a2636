/*
 * Adapts a list of EqualizerEntity presets to ListView rows using the platform simple_list_item_1
 * layout. Each row shows the preset name as passed through LanguageUtil.getLocalizedName, and row
 * ids are just positions.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** The preset list: one row per preset, by its (localized) name. */
public class PresetAdapter extends BaseAdapter {
    private final Context context;
    private final List<EqualizerEntity> presets;

    public PresetAdapter(Context context, List<EqualizerEntity> presets) {
        this.context = context;
        this.presets = presets;
    }

    @Override
    public int getCount() {
        // A null list counts as empty so the list shows no rows; getItem still needs a non-null
        // list.
        return presets == null ? 0 : presets.size();
    }

    @Override
    public EqualizerEntity getItem(int position) {
        return presets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when one is given. The text is rebound on every call, so a recycled
        // row never keeps the old preset's name.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(LanguageUtil.getLocalizedName(context, getItem(position).getName()));
        return convertView;
    }
}
