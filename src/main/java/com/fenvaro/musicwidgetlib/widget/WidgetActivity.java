/*
 * Shows the widget picker screen: a two-column grid of widget types built from WidgetResources and
 * tinted with colors passed in the launching intent. On Android 8.0 or later, choosing a type asks
 * the launcher to pin that provider and sends preview views from the provider's own builder. When
 * pinning is unsupported, fails, the device is a tablet or the system is older, a dialog with
 * swipeable previews, radio buttons and arrows is shown instead. The dialog's page, arrow and
 * description listeners are separate classes that read and change currentPage through the static
 * accessors here.
 */
package com.fenvaro.musicwidgetlib.widget;

import android.app.Dialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.ralvoza.equalizerplayer.R;
import com.umeng.analytics.MobclickAgent;

import app.util2.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;
import unnamed.PageChangeListener;
import unnamed.PreviousClickListener;
import unnamed.StatusBarUtils;
import unnamed.WidgetItem;
import unnamed.WidgetPagerAdapter;
import unnamed.WidgetResources;
import unnamed.WidgetTypeAdapter;
import widget.WidgetUpdater;

public class WidgetActivity extends AppCompatActivity implements WidgetTypeAdapter.OnWidgetTypeSelectedListener, View.OnClickListener {

    public final String TAG = "WidgetActivity"; //LOG标志
    /**
     * Page shown in the add dialog's ViewPager. It is reset to 0 each time the dialog opens and is
     * moved by the listeners through the static accessors.
     */
    public int currentPage = 0; //当前页
    /**
     * Toolbar color, read from the "primaryColor" extra with a resource default.
     */
    public int primaryColor;
    /**
     * Background color of the widget container, read from the "pageColor" extra with a resource
     * default.
     */
    public int pageColor;
    /**
     * One WidgetItem per icon id, filled by setupAdapter and shown by the grid adapter.
     */
    public List<WidgetItem> widgetItems = new ArrayList<>();

    public LinearLayout widgetContainer;
    public GridView gridView;
    public WidgetTypeAdapter adapter;
    public Toolbar toolbar;

    //Wdiget图标IDs
    public int[] iconIds;
    //Widget标题
    public String[] titles;
    //Widget详情描述IDs
    public int[] descriptionIds;
    //Wdiget预览图IDs
    public int[] previewIds;
    //GridView Item宽度
    public int itemWidth;
    //屏幕宽度
    public int screenWidth;
    //GridView Item间距
    public int spacing;
    //Widget类型
    public final int TYPE_GRID_4X4 = 0; //4x4 表格Widget
    public final int TYPE_LIST_4X4 = 1; //列表Widget
    public final int TYPE_TRANSPARENT_2X2 = 2; //2x2 透明
    public final int TYPE_TRANSPARENT_4X1 = 3; // 4x1 透明


    public final int TYPE_WHITE_4X1 = 4; // 4x1 白色


    /**
     * 从桌面快捷键进入
     */
    public static boolean fromDesktopShortcut;

    /**
     * These static accessors let the dialog listener classes read and change this activity's
     * fields.
     */
    public static int getCurrentPage(WidgetActivity widgetActivity) {
        return widgetActivity.currentPage;
    }

    /**
     * Post-increment, so it returns the old page: with currentPage at 2 it returns 2 and leaves 3.
     */
    public static int incrementPage(WidgetActivity widgetActivity) {
        return widgetActivity.currentPage++;
    }

    /**
     * Post-decrement: with currentPage at 2 it returns 2 and leaves 1.
     */
    public static int decrementPage(WidgetActivity widgetActivity) {
        return widgetActivity.currentPage--;
    }

    public static int[] getDescriptionIds(WidgetActivity widgetActivity) {
        return widgetActivity.descriptionIds;
    }

    public static int[] getPreviewIds(WidgetActivity widgetActivity) {
        return widgetActivity.previewIds;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadIntentData runs first so the colors exist for initViews. initViews must then run
        // before setupAdapter, which needs gridView and itemWidth.
        loadIntentData();
        setContentView(R.layout.widget_activity);
        // 初始化布局以及View控件
        initViews();
        // 设置Adapter
        setupAdapter();
        WidgetUpdater.updateWidgets(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is the toolbar's up arrow, enabled in initViews. It closes the screen, and the base
        // class still receives the item.
        switch(item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the onResume call so the analytics library can track this screen's session.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * 加载必要的数据
     */
    public final void loadIntentData() {
        // Colors and the status bar are set only when an intent exists; the resource arrays are
        // loaded either way.
        if (getIntent() != null) {
            String action = getIntent().getAction();
            // A launch with this action comes from the desktop shortcut and sets the static
            // fromDesktopShortcut flag; nothing in this class clears it.
            if (action != null && action.equals("com.ralvoza.equalizerplayer.MusicService.add_widget")) {
                fromDesktopShortcut = true;
                Logger.log("测试--", WidgetActivity.class.getSimpleName() + "#" + "从桌面快捷键打开" + "#");
            }

            // Missing extras fall back to the app's primary and pager colors.
            primaryColor = getIntent().getIntExtra("primaryColor", getResources().getColor(R.color.music8colorPrimary));
            pageColor = getIntent().getIntExtra("pageColor", getResources().getColor(R.color.music8pagercolor));
            Logger.log("测试--", "WidgetActivity#getData#primaryColor=" + primaryColor);
            StatusBarUtils.applyStatusBar(this, primaryColor);
        }

        iconIds = WidgetResources.iconIds;

        titles = WidgetResources.titles;

        descriptionIds = WidgetResources.descriptionIds;

        previewIds = WidgetResources.previewIds;
    }

    /**
     * 设置适配器
     */
    public final void setupAdapter() {
        // Indexes titles by position in iconIds, so titles needs at least as many entries; a
        // shorter array throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < iconIds.length; i++) {
            WidgetItem item = new WidgetItem();
            item.setIconId(iconIds[i]);
            item.setTitle(titles[i]);
            widgetItems.add(item);
        }

        adapter = new WidgetTypeAdapter(this, widgetItems, itemWidth);
        gridView.setAdapter(adapter);
        // The listener is this activity, so a tap in the grid reaches onWidgetTypeSelected.
        adapter.setOnWidgetTypeSelectedListener(this);
    }

    /**
     * 初始化布局和View控件
     */
    public final void initViews() {
        gridView = findViewById(R.id.gridView);
        widgetContainer = findViewById(R.id.ll_widget);

        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.widget);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Needs primaryColor and pageColor, which loadIntentData sets first.
        toolbar.setBackgroundColor(primaryColor);
        widgetContainer.setBackgroundColor(pageColor);

        screenWidth = DisplayUtils.getScreenWidth(this);
        spacing = DisplayUtils.dpToPx(this, 10);
        // Two columns with a gap on the left, between them and on the right. For example, a 1080
        // px screen with a 30 px gap gives (1080 - 90) / 2 = 495 px per item.
        itemWidth = (screenWidth - spacing * 3) / 2;
        gridView.setVerticalSpacing(spacing);
        gridView.setHorizontalSpacing(spacing);
    }

    /**
     * 无法直接固定Widget时，弹出对话框添加Wdiget
     */
    public final void showWidgetAddDialog() {
        Logger.log(TAG, "#showWidgetAddDialog# 展示添加Widget对话框!");
        Dialog dialog = new Dialog(this, R.style.widget_theme);
        try {
            // A failed show is only logged; the code still goes on to configure the window.
            dialog.show();
        } catch (Throwable e) {
            Logger.log("", "异常##" + e.getMessage());
        }
        Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(true);
        // Content is set on the window after show. The dialog is centered, sized to its content
        // and dims what is behind it by half.
        window.setContentView(R.layout.widget_dialog_add);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);

        //Widget样式
        final int[] radioIds = {R.id.rb_widget1, R.id.rb_widget2, R.id.rb_widget3, R.id.rb_widget4};
        //Widget描述
        final TextView descriptionTv = dialog.findViewById(R.id.tv_detail);
        //Widget单选按钮组
        final RadioGroup typeRg = dialog.findViewById(R.id.rg_widget);
        //切换到上一页
        final ImageView leftIv = dialog.findViewById(R.id.iv_left);
        //切换到下一页
        final ImageView rightIv = dialog.findViewById(R.id.iv_right);
        //大图预览
        final ViewPager viewPager = dialog.findViewById(R.id.view_pager);
        final ZoomImageView zoomImageView = dialog.findViewById(R.id.image_show);

        //调用PagerAdapter
        viewPager.setAdapter(new WidgetPagerAdapter(this, getPreviewIds(this)));
        // The dialog always opens on the first preview, with its description and first radio
        // button selected. The left arrow starts in its off state because there is no earlier
        // page.
        viewPager.setCurrentItem(0);
        currentPage = 0;
        //设置Widget描述
        descriptionTv.setText(getString(getDescriptionIds(this)[0]));
        //选中第一个Widget RadioButton
        typeRg.check(radioIds[0]);
        leftIv.setImageResource(R.drawable.widget_dialog_previous_off);
        //绑定监听
        viewPager.setOnPageChangeListener(new PageChangeListener(this, descriptionTv, typeRg, radioIds, leftIv, rightIv));
        leftIv.setOnClickListener(new PreviousClickListener(this, leftIv, viewPager, rightIv, typeRg, radioIds, descriptionTv));
        rightIv.setOnClickListener(new NextClickListener(this, rightIv, viewPager, leftIv, typeRg, radioIds, descriptionTv));
    }

    public static int setCurrentPage(WidgetActivity widgetActivity, int currentPage) {
        widgetActivity.currentPage = currentPage;
        return currentPage;
    }

    @Override
    public void onWidgetTypeSelected(int typePosition, int dialogPosition) {
        // Pinning exists only from Android 8.0 (API 26); older systems go straight to the manual
        // dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //=================================================系统8.0以上的添加方式
            // Positions follow the TYPE_ constants; a position matching none of them does nothing.
            switch (typePosition) {
                case TYPE_GRID_4X4:
                    requestPinWidget(Widget4x4Grid.class, Widget4x4Grid.getInstance().createRemoteViews(this, ""));

                    break;
                case TYPE_LIST_4X4:
                    // buildAddViews also arms the provider's one-time success toast for its next
                    // onUpdate.
                    requestPinWidget(Widget4x4List.class, Widget4x4List.getInstance().buildAddViews(this, ""));

                    break;
                case TYPE_TRANSPARENT_2X2:
                    requestPinWidget(Widget2x2Transparent.class, Widget2x2Transparent.getInstance().createRemoteViews(this, ""));
                    break;
                case TYPE_TRANSPARENT_4X1:
                    requestPinWidget(Widget4x1Transparent.class, Widget4x1Transparent.getInstance().createRemoteViews(this, ""));
                    break;
                case TYPE_WHITE_4X1:
                    requestPinWidget(Widget4x1White.class, Widget4x1White.getInstance().createRemoteViews(this, ""));
            }
        } else { //=============================================================================================系统8.0以下的添加方式(手动添加方式)
            showWidgetAddDialog();
        }
    }

    /**
     * 添加Widget
     */
    public final void requestPinWidget(Class clazz, RemoteViews initialRv) {
        final AppWidgetManager mgr = AppWidgetManager.getInstance(this);
        final ComponentName provider = new ComponentName(this, clazz);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Pinning is requested only when the launcher supports it and the device is not a
            // tablet; otherwise the manual dialog is shown.
            if (mgr.isRequestPinAppWidgetSupported() && !DisplayUtils.isTablet()) { //系统支持并且是手机
                try {
                    // MainActivity is looked up by name. If that lookup or the pin request throws,
                    // the dialog is shown instead.
                    Intent intentActivity = new Intent(this, Class.forName("com.ralvoza.equalizerplayer.MainActivity"));
                    // The launcher sends this callback once the widget is pinned, which opens
                    // MainActivity. FLAG_IMMUTABLE keeps the intent from being changed.
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intentActivity, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    Bundle bundle = new Bundle();
                    //传递预览View
                    bundle.putParcelable("appWidgetPreview", initialRv);
                    mgr.requestPinAppWidget(provider, bundle, pendingIntent);
                } catch (Throwable e) {
                    Logger.log(TAG, "异常createWidget###" + e.getMessage());
                    showWidgetAddDialog();
                }
            } else { //系统不支持或者是平板
                showWidgetAddDialog();
            }
        } else {
            showWidgetAddDialog();
        }
    }
}
