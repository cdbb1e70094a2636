/*
 * Rows are recycled through convertView, so every visible part of a row is reset on each bind. A
 * switch change is written back into that row's MenuItemData and then passed to setFloating.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.ralvoza.equalizerplayer.R;

import java.util.List;

/**
 * The sidebar adapter of the older main screen. The edge-player row has a switch: on opens the
 * floating list (asking for overlay permission first, request 1011), off clears open_floating.
 */
public class MusicManager extends BaseAdapter {
    /** Set to show the edge-player switch checked on the next rebuild. */
    public static boolean forceSlideChecked;

    /**
     * Used to start the overlay-permission screen when the context is an Activity.
     */
    private final Context context;
    private final List<MenuItemData> items;
    /** The sidebar's theme index, applied by DialogHelper.applyTheme. */
    public int theme;

    public MusicManager(Context context, List<MenuItemData> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list gives an empty sidebar instead of throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public MenuItemData getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list order does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled row to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sidebar, parent, false);
        }
        final MenuItemData item = getItem(position);
        ((ImageView) convertView.findViewById(R.id.sidebar_icon)).setImageResource(item.getIconRes());
        ((TextView) convertView.findViewById(R.id.sidebar_title)).setText(item.getTitle());
        convertView.findViewById(R.id.sidebar_arrow).setVisibility(item.hasArrow() ? View.VISIBLE : View.GONE);
        Switch sw = convertView.findViewById(R.id.sidebar_switch);
        // The old listener is cleared before setChecked. Otherwise, binding a recycled row would
        // fire the listener of the item it last showed and run setFloating for it.
        sw.setOnCheckedChangeListener(null);
        sw.setVisibility(item.hasSwitch() ? View.VISIBLE : View.GONE);
        // Applied even when the switch is hidden, so recycled rows never keep a stale state.
        sw.setChecked(item.isChecked());
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Written back into the data so a later rebind of this row shows the same state.
                item.setChecked(isChecked);
                setFloating(isChecked);
            }
        });
        return convertView;
    }

    private void setFloating(boolean on) {
        // Turning the switch off only clears the pref. Turning it on without permission and with a
        // non-Activity context does nothing.
        if (!on) {
            PrefsUtil.putBoolean(context, "open_floating", false);
        } else if (OverlayPermissionManager.getInstance().canDrawOverlays(context)) {
            // With permission, the broadcast is sent first and the pref is recorded after it.
            context.sendBroadcast(new Intent("com.ralvoza.equalizerplayer.action.create_floating"));
            PrefsUtil.putBoolean(context, "open_floating", true);
        } else if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName())), 1011);
        }
    }
}
