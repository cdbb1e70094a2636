/*
 * View binding for activity_theme, whose root is a LinearLayout. bind resolves eleven child views
 * in a fixed order and keeps each in a public field. It stops at the first missing one and throws
 * a NullPointerException that names its id. inflate always creates the view tree unattached and
 * then delegates to bind, so both entry points run the same checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvaro.musicplayer5.ui.view.SearchToolbar;
import com.ralvoza.equalizerplayer.R;

public final class ActivityThemeBinding implements androidx.viewbinding.ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as plain View, so a view of any class with this id is accepted.
     */
    @NonNull
    public final View bgDay;

    @NonNull
    public final View bgNight;

    @NonNull
    public final ConstraintLayout btnAuto;

    @NonNull
    public final CardView btnDay;

    @NonNull
    public final CardView btnNight;

    @NonNull
    public final CheckBox cbAuto;

    @NonNull
    public final SearchToolbar toolbar;

    @NonNull
    public final TextView tvAutoSubtitle;

    @NonNull
    public final TextView tvAutoTitle;

    @NonNull
    public final TextView tvDay;

    @NonNull
    public final TextView tvNight;

    /**
     * Private, so instances come only from bind after all eleven lookups have succeeded.
     */
    private ActivityThemeBinding(@NonNull LinearLayout rootView, @NonNull View bgDay, @NonNull View bgNight,
            @NonNull ConstraintLayout btnAuto, @NonNull CardView btnDay, @NonNull CardView btnNight,
            @NonNull CheckBox cbAuto, @NonNull SearchToolbar toolbar, @NonNull TextView tvAutoSubtitle,
            @NonNull TextView tvAutoTitle, @NonNull TextView tvDay, @NonNull TextView tvNight) {
        this.rootView = rootView;
        this.bgDay = bgDay;
        this.bgNight = bgNight;
        this.btnAuto = btnAuto;
        this.btnDay = btnDay;
        this.btnNight = btnNight;
        this.cbAuto = cbAuto;
        this.toolbar = toolbar;
        this.tvAutoSubtitle = tvAutoSubtitle;
        this.tvAutoTitle = tvAutoTitle;
        this.tvDay = tvDay;
        this.tvNight = tvNight;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityThemeBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's XML layout parameters are not resolved against a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityThemeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached so that the layout's own root is the one bound. It is added to
        // parent afterwards only on request, and parent must then be non-null.
        View root = inflater.inflate(R.layout.activity_theme, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityThemeBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up, so the error path can report the one that failed.
        int id;
        // Labeled block: any failed lookup breaks to the throw below, and only a complete run
        // returns a binding.
        missingId: {
            id = R.id.bg_day;
            View bgDay = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (bgDay == null) {
                break missingId;
            }

            id = R.id.bg_night;
            View bgNight = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (bgNight == null) {
                break missingId;
            }

            id = R.id.btn_auto;
            // The generic result is cast to ConstraintLayout on assignment, so a view of another
            // type with this id throws ClassCastException here.
            ConstraintLayout btnAuto = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (btnAuto == null) {
                break missingId;
            }

            id = R.id.btn_day;
            CardView btnDay = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (btnDay == null) {
                break missingId;
            }

            id = R.id.btn_night;
            CardView btnNight = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (btnNight == null) {
                break missingId;
            }

            id = R.id.cb_auto;
            CheckBox cbAuto = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (cbAuto == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // SearchToolbar is resolved like the others, and a mismatched view type with this id
            // fails on assignment.
            SearchToolbar toolbar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_auto_subtitle;
            TextView tvAutoSubtitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvAutoSubtitle == null) {
                break missingId;
            }

            id = R.id.tv_auto_title;
            TextView tvAutoTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvAutoTitle == null) {
                break missingId;
            }

            id = R.id.tv_day;
            TextView tvDay = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvDay == null) {
                break missingId;
            }

            id = R.id.tv_night;
            TextView tvNight = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvNight == null) {
                break missingId;
            }

            // The root's type is checked only here. A root that is not a LinearLayout throws
            // ClassCastException after all children were found.
            return new ActivityThemeBinding((LinearLayout) rootView, bgDay, bgNight, btnAuto, btnDay, btnNight, cbAuto,
                    toolbar, tvAutoSubtitle, tvAutoTitle, tvDay, tvNight);
        }
        // For example, if cb_auto is absent, the five earlier lookups succeed, id holds
        // R.id.cb_auto, and the message carries that id's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
