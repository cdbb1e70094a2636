/*
 * Holds the views of the cycle_dialog layout as typed fields, so callers need not look each one
 * up. inflate builds the layout and passes its root to the private constructor, which finds every
 * child by id once and keeps it. getRoot hands back the outer LinearLayout for adding to a dialog
 * or parent. The fields are set only during construction, so a binding stays tied to the one
 * inflated tree.
 */
package g9;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvoza.equalizerplayer.R;

import app.dialog.LoopMarkerView;

/** The views of cycle_dialog, the A–B loop panel. */
public final class CycleDialogBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout primaryLayout;
    @NonNull
    public final LinearLayout secondaryLayout;
    @NonNull
    public final TextView timeA;
    @NonNull
    public final TextView timeB;
    @NonNull
    public final SeekBar seekBar;
    @NonNull
    public final TextView setLoopButton;
    @NonNull
    public final TextView markPointButton;
    @NonNull
    public final LoopMarkerView loopMarker;
    @NonNull
    public final ImageView clearButton;
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final TextView progressText;
    @NonNull
    public final TextView durationText;

    /**
     * findViewById searches the whole tree under rootView, so every id must exist somewhere in
     * cycle_dialog for the non-null fields to hold.
     */
    private CycleDialogBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        primaryLayout = rootView.findViewById(R.id.primaryLayout);
        secondaryLayout = rootView.findViewById(R.id.secondaryLayout);
        timeA = rootView.findViewById(R.id.timeA);
        timeB = rootView.findViewById(R.id.timeB);
        seekBar = rootView.findViewById(R.id.seekBar);
        setLoopButton = rootView.findViewById(R.id.setLoopButton);
        markPointButton = rootView.findViewById(R.id.markPointButton);
        loopMarker = rootView.findViewById(R.id.loopMarker);
        clearButton = rootView.findViewById(R.id.clearButton);
        closeButton = rootView.findViewById(R.id.closeButton);
        progressText = rootView.findViewById(R.id.progressText);
        durationText = rootView.findViewById(R.id.durationText);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CycleDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.cycle_dialog, parent, attachToParent);
        // With attachToParent, inflate returns the parent rather than the new tree, so the new
        // root is taken as the parent's last child; otherwise the returned view is the root. In
        // both cases the root must be a LinearLayout for the cast to succeed.
        return new CycleDialogBinding((LinearLayout) (attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : root));
    }
}
