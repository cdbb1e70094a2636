/*
 * View binding for dialog_update_tip, whose root is a CardView holding one required TextView with
 * id tv_ok. inflate creates the views unattached and passes the root to bind. bind fails with a
 * NullPointerException if tv_ok is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.ralvoza.equalizerplayer.R;

public final class DialogUpdateTipBinding implements androidx.viewbinding.ViewBinding {

    @NonNull
    private final CardView rootView;

    @NonNull
    public final TextView tvOk;

    /**
     * Private, so instances come only from bind once tv_ok has been found.
     */
    private DialogUpdateTipBinding(@NonNull CardView rootView, @NonNull TextView tvOk) {
        this.rootView = rootView;
        this.tvOk = tvOk;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogUpdateTipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogUpdateTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflated unattached and added to parent only on request. parent must be non-null
        // in that case.
        View root = inflater.inflate(R.layout.dialog_update_tip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogUpdateTipBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The only lookup, so a failure always reports tv_ok.
            id = R.id.tv_ok;
            TextView tvOk = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvOk == null) {
                break missingId;
            }

            // The root is cast to CardView here, and a root of any other type throws
            // ClassCastException.
            return new DialogUpdateTipBinding((CardView) rootView, tvOk);
        }
        // getResourceName turns the numeric id into its full package:type/entry name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
