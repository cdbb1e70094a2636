/*
 * Finds the first EditText among the toolbar's direct children, sets its text and fires the search
 * editor action on it, so a test can submit a search as the keyboard would.
 */
package com.fenvaro.musicplayer5.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/** Types into the toolbar's search field and presses the keyboard's search key. */
final class EditTextAccess {
    static void submit(ViewGroup toolbar, String text) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View v = toolbar.getChildAt(i);
            if (v instanceof EditText) {
                ((EditText) v).setText(text);
                ((EditText) v).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
                // Only the first EditText is used; if no direct child is an EditText, nothing
                // happens and no error is raised.
                return;
            }
        }
    }
}
