/*
 * Builds a horizontal toolbar in code: a back icon, then a weighted title that a weighted search
 * field replaces in search mode, then a search button and two menu buttons, all 48 dp icons.
 * Clicks and typing go to one OnToolbarListener, whose methods all default to no-ops, so a screen
 * overrides only what it needs. openSearch and closeSearch flip the searchMode flag together with
 * which of title and field is shown.
 */
package com.fenvaro.musicplayer5.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvoza.equalizerplayer.R;

/**
 * Screen toolbar: back, title, two optional menu buttons and an inline search field that replaces
 * the title while search mode is on. The search button shows when the layout sets showSearch;
 * a layout may also give the first menu button its icon (menuIcon1).
 */
public class SearchToolbar extends LinearLayout {
    private final ImageView backView;
    private final TextView titleView;
    private final EditText searchView;
    private final ImageView searchButton;
    private final ImageView menuBtn1;
    private final ImageView menuBtn2;
    /**
     * Set between openSearch and closeSearch; it decides what back does and whether typing is
     * reported.
     */
    private boolean searchMode;
    private OnToolbarListener listener;

    public SearchToolbar(Context context) {
        this(context, null);
    }

    public SearchToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        backView = addIcon(R.drawable.ic_toolbar_back);
        titleView = new TextView(context);
        titleView.setSingleLine(true);
        // Zero width with weight 1 gives the title all the space the icons leave. The search field
        // gets the same params, so swapping the two keeps the layout.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        searchView = new EditText(context);
        searchView.setSingleLine(true);
        searchView.setVisibility(GONE);
        addView(searchView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        searchButton = addIcon(R.drawable.home_ic8_search);
        // Both start with no image and are hidden below; each shows only once setMenuBtn1 or
        // setMenuBtn2 gives it an icon.
        menuBtn1 = addIcon(0);
        menuBtn2 = addIcon(0);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SearchToolbar);
        searchButton.setVisibility(a.getBoolean(R.styleable.SearchToolbar_showSearch, false) ? VISIBLE : GONE);
        int menuIcon1 = a.getResourceId(R.styleable.SearchToolbar_menuIcon1, 0);
        // Both values are copied out before the TypedArray is recycled. A menuIcon1 of 0 means the
        // layout gave none, so that button stays hidden.
        a.recycle();
        menuBtn1.setVisibility(GONE);
        if (menuIcon1 != 0) setMenuBtn1(menuIcon1);
        menuBtn2.setVisibility(GONE);

        backView.setOnClickListener(v -> {
            // In search mode, back only leaves search, and closeSearch reports an empty onSearch;
            // the screen's onBack needs a further press.
            if (searchMode) {
                closeSearch();
            } else if (listener != null) {
                listener.onBack();
            }
        });
        searchButton.setOnClickListener(v -> {
            if (listener != null) listener.onSearchClick(v);
        });
        menuBtn1.setOnClickListener(v -> {
            if (listener != null) listener.onMenuBtn1Click(v);
        });
        menuBtn2.setOnClickListener(v -> {
            if (listener != null) listener.onMenuBtn2Click(v);
        });
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Returning true consumes every editor action, including the search key. The listener gets
        // the current searchMode and the trimmed text.
        searchView.setOnEditorActionListener((v, actionId, event) -> {
            if (listener != null) listener.onSearchSubmit(searchMode, getSearch());
            return true;
        });
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Live search: each edit reports the trimmed text, but only while in search mode.
                if (searchMode && listener != null) listener.onSearch(true, getSearch());
            }
        });
    }

    private ImageView addIcon(int res) {
        ImageView view = new ImageView(getContext());
        if (res != 0) view.setImageResource(res);
        // 48 dp converted to pixels by the display density, for example 144 px at density 3.0.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        addView(view, new LayoutParams(size, size));
        return view;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public void setMenuBtn1(int res) {
        menuBtn1.setImageResource(res);
        menuBtn1.setVisibility(VISIBLE);
    }

    public void setMenuBtn2(int res) {
        menuBtn2.setImageResource(res);
        menuBtn2.setVisibility(VISIBLE);
    }

    /** The back button's icon (the home screen shows its drawer button there). */
    public void setBackBtn(int res) {
        backView.setImageResource(res);
    }

    /** True when the window point (x, y) lies outside this toolbar. */
    public boolean isTouchOutside(float x, float y) {
        int[] at = new int[2];
        getLocationInWindow(at);
        // A point exactly on an edge counts as inside. The bounds are in window coordinates, so
        // (x, y) must be given in that frame.
        return x < at[0] || x > at[0] + getWidth() || y < at[1] || y > at[1] + getHeight();
    }

    public void setMenuBtn1Visibility(int visibility) {
        menuBtn1.setVisibility(visibility);
    }

    public void setOnToolbarListener(OnToolbarListener listener) {
        this.listener = listener;
    }

    public boolean isSearchMode() {
        return searchMode;
    }

    public String getSearch() {
        // The text is trimmed, so a field holding only spaces gives an empty query.
        return searchView.getText().toString().trim();
    }

    public void openSearch() {
        searchMode = true;
        titleView.setVisibility(GONE);
        searchView.setVisibility(VISIBLE);
        searchView.requestFocus();
    }

    /**
     * Leaves search mode with an empty field and reports it, so the screen reloads unfiltered.
     */
    public void closeSearch() {
        // The flag is cleared before the text is emptied. The watcher's afterTextChanged then sees
        // searchMode false and sends no live search for the clearing, leaving onSearch(false, "")
        // below as the only report.
        searchMode = false;
        searchView.setText("");
        searchView.setVisibility(GONE);
        titleView.setVisibility(VISIBLE);
        if (listener != null) listener.onSearch(false, "");
    }

    /**
     * Each screen overrides the events it handles.
     */
    public interface OnToolbarListener {
        default void onBack() {
        }

        default void onMenuBtn1Click(View view) {
        }

        default void onMenuBtn2Click(View view) {
        }

        default void onSearchClick(View view) {
        }

        default void onSearch(boolean searching, String content) {
        }

        /** The keyboard's search key. */
        default void onSearchSubmit(boolean searching, String content) {
        }
    }
}
