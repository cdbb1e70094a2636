/*
 * pick adds a headless ContentPicker to the activity; its onCreate starts the system chooser, and
 * onActivityResult passes the chosen URI to the Result and then removes the fragment. Each call
 * makes a new fragment, so one pick reports once.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Lets the user pick a document of a type and hands its address on (null when cancelled): a
 * headless fragment receives the result for screens that have no result handler of their own.
 */
public class ContentPicker extends Fragment {
    /**
     * Set by pick before the fragment is added; the default accepts any type.
     */
    private String mimeType = "*/*";
    private Result result;

    public interface Result {
        void onPicked(Uri uri);
    }

    public static void pick(Activity activity, String mimeType, Result result) {
        // Only a FragmentActivity can host the fragment; for any other activity nothing opens and
        // the Result is never called.
        if (!(activity instanceof FragmentActivity)) return;
        ContentPicker picker = new ContentPicker();
        picker.mimeType = mimeType;
        picker.result = result;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(picker, "content_picker").commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment restored after recreation already has its chooser open, so only the first
        // creation starts it.
        if (savedInstanceState == null) {
            // Request code 1 is the fragment's only request, so onActivityResult does not check
            // it.
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType(mimeType), 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancel, or OK without data, reports null.
        if (result != null) result.onPicked(resultCode == Activity.RESULT_OK && data != null ? data.getData() : null);
        // Removed after every result so no idle fragment stays behind; allowing state loss keeps
        // the commit from throwing when the activity's state is already saved.
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
