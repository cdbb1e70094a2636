/*
 * View binding for the activity_pay layout. inflate loads the layout and hands its root to bind.
 * bind looks up every required child by id and builds an instance holding typed references to
 * them. Lookup stops at the first child that is absent and throws a NullPointerException naming
 * that id. A layout that drops or renames a view therefore fails when the binding is created, not
 * when the field is first used.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralvoza.equalizerplayer.R;

public final class ActivityPayBinding implements androidx.viewbinding.ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final TextView tvExplain;

    @NonNull
    public final TextView tvPurchase;

    @NonNull
    public final TextView tvUnlockMsg1;

    @NonNull
    public final TextView tvUnlockMsg2;

    @NonNull
    public final TextView tvUnlockPrice;

    @NonNull
    public final ConstraintLayout unlockLayout;

    /**
     * Private, so instances come only from bind, which has already checked that every argument is
     * non-null.
     */
    private ActivityPayBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout contentLayout,
            @NonNull ImageView ivClose, @NonNull TextView tvExplain, @NonNull TextView tvPurchase,
            @NonNull TextView tvUnlockMsg1, @NonNull TextView tvUnlockMsg2, @NonNull TextView tvUnlockPrice,
            @NonNull ConstraintLayout unlockLayout) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.ivClose = ivClose;
        this.tvExplain = tvExplain;
        this.tvPurchase = tvPurchase;
        this.tvUnlockMsg1 = tvUnlockMsg1;
        this.tvUnlockMsg2 = tvUnlockMsg2;
        this.tvUnlockPrice = tvUnlockPrice;
        this.unlockLayout = unlockLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout parameters from the XML are not resolved against any
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflated unattached and added manually afterwards. This way the layout's own root
        // is what gets bound, rather than the parent, which inflate returns when attaching.
        View root = inflater.inflate(R.layout.activity_pay, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPayBinding bind(@NonNull View rootView) {
        // Holds the id currently being looked up. After a break it names the view that was not
        // found.
        int id;
        // Labeled block: each failed lookup breaks out to the error path below, and only a run
        // where every lookup succeeds reaches the return.
        missingId: {
            // The root itself serves as contentLayout and is never looked up by id, so
            // contentLayout and getRoot() return the same object.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = R.id.iv_close;
            // findChildViewById searches below the root. If a view with this id has another type,
            // the cast throws ClassCastException.
            ImageView ivClose = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.tv_explain;
            TextView tvExplain = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvExplain == null) {
                break missingId;
            }

            id = R.id.tv_purchase;
            TextView tvPurchase = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvPurchase == null) {
                break missingId;
            }

            id = R.id.tv_unlock_msg1;
            TextView tvUnlockMsg1 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvUnlockMsg1 == null) {
                break missingId;
            }

            id = R.id.tv_unlock_msg2;
            TextView tvUnlockMsg2 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvUnlockMsg2 == null) {
                break missingId;
            }

            id = R.id.tv_unlock_price;
            TextView tvUnlockPrice = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvUnlockPrice == null) {
                break missingId;
            }

            // The lookup order only decides which id is reported when several views are missing.
            id = R.id.unlock_layout;
            ConstraintLayout unlockLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (unlockLayout == null) {
                break missingId;
            }

            return new ActivityPayBinding((ConstraintLayout) rootView, contentLayout, ivClose, tvExplain, tvPurchase,
                    tvUnlockMsg1, tvUnlockMsg2, tvUnlockPrice, unlockLayout);
        }
        // For example, if tv_purchase is absent, iv_close and tv_explain are found, the block
        // breaks with id = R.id.tv_purchase, and getResourceName gives that id's full
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
