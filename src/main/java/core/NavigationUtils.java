/*
 * Styles a NavigationView's drawer and fills the app-name text in its header.
 */
package core;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.navigation.NavigationView;
import com.ralvoza.equalizerplayer.R;

/** Look of the home screen's drawer: item text in the list colours, the app name in the header. */
public final class NavigationUtils {
    private NavigationUtils() {
    }

    public static void applyStyle(Activity activity, NavigationView navigationView) {
        // ColorStateList.valueOf gives every item state, checked or not, the same list_title
        // colour.
        navigationView.setItemTextColor(ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.list_title)));
    }

    public static void updateHeader(NavigationView navigationView) {
        // Only the first header view is looked at. A drawer without a header, or a header lacking
        // tv_app_name, is left alone.
        if (navigationView.getHeaderCount() == 0) return;
        TextView name = navigationView.getHeaderView(0).findViewById(R.id.tv_app_name);
        if (name != null) name.setText(R.string.app_name);
    }
}
