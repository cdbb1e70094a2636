/*
 * Places each of the five widget providers on the shadow widget manager and feeds them update
 * broadcasts while the music service plays a three-song library, then checks what they draw and
 * send. PROVIDERS and LAYOUTS are parallel arrays indexed alike, and provider(i) makes a fresh
 * instance of PROVIDERS[i]. setUp builds the library and resets the providers' static flags,
 * because those statics outlive each test; tearDown destroys the service only if one is running
 * and clears the shared queue. WidgetHost replaces two widget-manager calls so the redraw test
 * sees updates the way a host keeps them.
 */
package com.fenvaro.musicwidgetlib.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.fenvaro.musicplayer5.service.MusicService;
import com.ralvoza.equalizerplayer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import app.library.PlaybackControls;
import app.session.PlaybackManager;
import app.theme.PlayerManager;
import model.Song;
import query.MusicQuery;
import testing.Media;
import unnamed.PlayerInfo;
import util.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * Index i here pairs with LAYOUTS[i], the layout createWidget inflates for that provider; the
     * two arrays must keep the same order.
     */
    private static final Class<?>[] PROVIDERS = {Widget4x4Grid.class, Widget4x4List.class, Widget2x2Transparent.class,
            Widget4x1Transparent.class, Widget4x1White.class};
    private static final int[] LAYOUTS = {R.layout.widget_4x4_grid, R.layout.widget_4x4_list, R.layout.widget_2x2,
            R.layout.widget_4x1_transparent, R.layout.widget_4x1_white};
    private Context ctx;
    private ShadowAppWidgetManager widgets;
    private ServiceController<MusicService> controller;
    private List<Song> songs;

    @Before
    public void setUp() {
        ctx = Media.start();
        // Three songs with Beta second, so index 1 in playBeta picks it. Ann's two songs share the
        // album First.
        Media.song("/music/a.mp3", "Alpha", "Ann", "First", 200000);
        Media.song("/music/b.mp3", "Beta", "Bob", "Second", 180000);
        Media.song("/music/c.mp3", "Gamma", "Ann", "First", 90000);
        songs = MusicQuery.queryAllSongsRaw(ctx);
        app.settings.PlaybackSettings.getInstance().setFadeEnabled(ctx, false);
        widgets = shadowOf(AppWidgetManager.getInstance(ctx));
        // These static flags keep their values across tests in one process. Clearing them makes
        // each test start as if no widget had updated yet.
        Widget4x4Grid.progressStarted = Widget4x1White.progressStarted = false;
        Widget2x2Transparent.updateFlag = Widget4x1Transparent.updateFlag = Widget4x4List.refreshing = false;
        Widget4x4List.lastSongId = 0;
    }

    @After
    public void tearDown() {
        // Only tests that started the service need it destroyed; the instance check skips tests
        // that never created one.
        if (MusicService.getInstance() != null) controller.destroy();
        PlayerManager.getInstance().setQueue(null);
    }

    /**
     * Creating the service fills the queue, so the helper waits for all three songs before playing
     * index 1 (Beta). It then waits until playback has actually started.
     */
    private MusicService playBeta() {
        controller = Robolectric.buildService(MusicService.class).create();
        Media.await(() -> PlaybackManager.getQueue().size() == 3);
        PlaybackManager.playSongs(songs, 1);
        Media.await(() -> controller.get().isPlaying());
        return controller.get();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int imageRes(View v, int id) {
        // Reads the ImageView's private mResource field, the resource id last set on it, because
        // there is no public getter for it.
        return ReflectionHelpers.getField(v.findViewById(id), "mResource");
    }

    private AppWidgetProvider provider(int i) throws Exception {
        return (AppWidgetProvider) PROVIDERS[i].getDeclaredConstructor().newInstance();
    }

    @Test
    public void everyWidgetShowsTheSongModeAndProgress() throws Exception {
        playBeta();
        // Play mode 2 is what the widgets must show as the playmode_one icon in the checks below.
        AppSettings.getInstance().setPlayMode(ctx, 2);
        int[] ids = new int[5];
        for (int i = 0; i < 5; i++) {
            ids[i] = widgets.createWidget((Class<? extends AppWidgetProvider>) PROVIDERS[i], LAYOUTS[i]);
            // createWidget only registers the widget. The explicit update broadcast is what makes
            // each provider draw it.
            provider(i).onReceive(ctx, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
        }
        // Progress moves over time, so only the first widget's bar is awaited before all five are
        // checked.
        Media.await(() -> ((ProgressBar) widgets.getViewFor(ids[0]).findViewById(R.id.widget_musicProgress_small)).getProgress() > 0);
        for (int i = 0; i < 5; i++) {
            View v = widgets.getViewFor(ids[i]);
            assertEquals("Beta", text(v, R.id.widget_tv_small_music_title));
            assertEquals("Bob", text(v, R.id.widget_tv_small_music_artist));
            // While music plays, the play button shows the widget_play_button drawable.
            assertEquals(R.drawable.widget_play_button, imageRes(v, R.id.btnPlay));
            ProgressBar bar = v.findViewById(R.id.widget_musicProgress_small);
            // The bar's max is the song length in milliseconds (Beta's 180000). Progress below
            // 10000 means fewer than ten seconds have played.
            assertEquals(180000, bar.getMax());
            assertTrue(bar.getProgress() > 0 && bar.getProgress() < 10000);
            // Index 2 (2x2) is exempt from the mode-button check, and index 1 (4x4 list) from the
            // album-picture check.
            if (i != 2) assertEquals(R.drawable.widget_playmode_one, imageRes(v, R.id.btnMode));
            if (i != 1) assertNotNull(((android.widget.ImageView) v.findViewById(R.id.widget_iv_album_pic)).getDrawable());
            String signal = PROVIDERS[i].getSimpleName();
            // Each provider also sends a broadcast whose action is its own simple class name.
            assertTrue(shadowOf((Application) ctx).getBroadcastIntents().stream().anyMatch(b -> signal.equals(b.getAction())));
        }
        assertTrue(Widget4x4Grid.getInstance().hasAppWidgets(ctx) && Widget4x4List.getInstance().hasWidgetInstances(ctx)
                && Widget2x2Transparent.getInstance().isWidgetAdded(ctx));
        // Play modes 0 to 3 must map to player-info codes 1, 3, 4 and 5; for example, mode 2 gives
        // 4.
        int[] codes = {1, 3, 4, 5};
        for (int mode = 0; mode < 4; mode++) {
            AppSettings.getInstance().setPlayMode(ctx, mode);
            assertEquals(codes[mode], PlayerManager.getInstance().getPlayerInfo().getPlayMode());
        }
    }

    /** Taps a widget button; the service gets the started intent, as the system would deliver it. */
    private void click(View widget, int button, MusicService service) {
        // performClick fires the button's pending intent, which Robolectric records as a started
        // service instead of running it.
        widget.findViewById(button).performClick();
        Intent sent = shadowOf((Application) ctx).getNextStartedService();
        assertEquals(MusicService.class.getName(), sent.getComponent().getClassName());
        service.onStartCommand(sent, 0, 1);
    }

    @Test
    public void widgetButtonsReachTheServiceAndAct() throws Exception {
        MusicService service = playBeta();
        int id = widgets.createWidget(Widget4x4Grid.class, R.layout.widget_4x4_grid);
        provider(0).onReceive(ctx, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
        View v = widgets.getViewFor(id);
        // The mode is read before clicking, so the mode button can be checked as one step modulo
        // 4; for example, 3 becomes 0.
        int mode = AppSettings.getInstance().playMode;
        // Next from Beta reaches Gamma and previous returns to Beta, each waiting for playback to
        // resume.
        click(v, R.id.btnNext, service);
        Media.await(() -> "Gamma".equals(PlaybackManager.getCurrentSong().getTitle()) && service.isPlaying());
        click(v, R.id.btnPrevious, service);
        Media.await(() -> "Beta".equals(PlaybackManager.getCurrentSong().getTitle()) && service.isPlaying());
        click(v, R.id.btnPlay, service);
        Media.await(() -> !service.isPlaying());
        click(v, R.id.btnMode, service);
        assertEquals((mode + 1) % 4, AppSettings.getInstance().playMode);
        click(v, R.id.btnFavorite, service);
        // Favorite applies to the current song, songs.get(1), which is Beta.
        assertTrue(PlaybackControls.isFavorite(ctx, songs.get(1).getId()));
        // The text area starts MainActivity directly instead of going through the service.
        v.findViewById(R.id.ll_text).performClick();
        assertEquals(com.fenvaro.musicplayer5.ui.activity.MainActivity.class.getName(),
                shadowOf((Application) ctx).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The system's side: an update by provider reaches each placed widget, and a partial update
     * changes the shown views but not the views the system keeps to redraw the widget.
     */
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Expands an update addressed to a provider into an update of each of its widget ids,
            // so every placed widget of that provider receives the views.
            updateAppWidget(getAppWidgetIds(provider), views);
        }

        @Implementation
        protected void partiallyUpdateAppWidget(int[] ids, RemoteViews views) {
            // Applies the partial views onto the views currently shown without storing them. A
            // later rebuild from stored views therefore drops anything only a partial update set.
            for (int id : ids) views.reapply(RuntimeEnvironment.getApplication(), getViewFor(id));
        }
    }

    /** Progress ticks move only the bar: a widget the host redraws from what it keeps has its song and buttons. */
    @Test
    @Config(shadows = WidgetHost.class)
    public void progressTicksKeepTheSongAndButtonsWhenTheHostRedraws() throws Exception {
        playBeta();
        int[] ids = new int[5];
        for (int i = 0; i < 5; i++) {
            ids[i] = widgets.createWidget((Class<? extends AppWidgetProvider>) PROVIDERS[i], LAYOUTS[i]);
            provider(i).onReceive(ctx, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
        }
        // Waits until the first bar passes 3000, so progress updates have already been applied
        // before the rebuild.
        Media.await(() -> ((ProgressBar) widgets.getViewFor(ids[0]).findViewById(R.id.widget_musicProgress_small)).getProgress() > 3000);
        for (int i = 0; i < 5; i++) {
            // Rebuilds each widget from the views the manager stored. The title and the
            // next-button intent must therefore have come from full updates, not from progress
            // ticks.
            widgets.reconstructWidgetViewAsIfPhoneWasRotated(ids[i]);
            View v = widgets.getViewFor(ids[i]);
            assertEquals(PROVIDERS[i].getSimpleName(), "Beta", text(v, R.id.widget_tv_small_music_title));
            shadowOf((Application) ctx).clearStartedServices();
            v.findViewById(R.id.btnNext).performClick();
            // The provider's class name is the assertion message, so a failure shows which widget
            // lost its button.
            assertNotNull(PROVIDERS[i].getSimpleName(), shadowOf((Application) ctx).getNextStartedService());
        }
    }

    @Test
    public void listWidgetShowsTheQueueAndPlaysATappedRow() throws Exception {
        playBeta();
        // The list widget's rows come from this service's factory. onDataSetChanged loads the
        // queue before the count and the rows are read.
        MyPlaylistWidgetService rows = Robolectric.buildService(MyPlaylistWidgetService.class).create().get();
        android.widget.RemoteViewsService.RemoteViewsFactory factory = rows.onGetViewFactory(new Intent());
        factory.onDataSetChanged();
        assertEquals(3, factory.getCount());
        assertEquals("Gamma", text(factory.getViewAt(2).apply(ctx, null), R.id.widget_item_title));
        Widget4x4List list = new Widget4x4List();
        // A row tap with a position but no CLICK_AUDIOID leaves Beta playing, even though position
        // 2 holds Gamma.
        list.onReceive(ctx, new Intent(PlayerInfo.LIST_CLICK_ACTION).putExtra("LIST_POSITION", 2));
        Media.await(() -> true);
        assertEquals("Beta", PlaybackManager.getCurrentSong().getTitle());
        // Adding the song id with the same position switches playback to Gamma.
        list.onReceive(ctx, new Intent(PlayerInfo.LIST_CLICK_ACTION).putExtra("LIST_POSITION", 2)
                .putExtra("CLICK_AUDIOID", songs.get(2).getId()));
        Media.await(() -> "Gamma".equals(PlaybackManager.getCurrentSong().getTitle()));
    }

    @Test
    public void withoutTheServiceAnUpdateRestartsItAndNothingIsDrawn() throws Exception {
        // No service is started in this test, so the update has no song to draw.
        int id = widgets.createWidget(Widget4x4Grid.class, R.layout.widget_4x4_grid);
        provider(0).onReceive(ctx, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
        assertFalse(Widget4x4Grid.getInstance().hasAppWidgets(ctx));
        // With no service, the title falls back to the no-song text, and the grid still reports no
        // active widgets.
        assertEquals(ctx.getString(R.string.widget_no_song), text(widgets.getViewFor(id), R.id.widget_tv_small_music_title));
        // Instead of starting the service itself, the provider starts the helper activity with the
        // Restart_Service extra. Setting up that activity is what starts MusicService.
        Intent helper = shadowOf((Application) ctx).getNextStartedActivity();
        assertEquals("Restart_Service", helper.getStringExtra("Service_Helper_Extras"));
        Robolectric.buildActivity(com.fenvaro.musicwidgetlib.helper.ServiceHelperActivity.class, helper).setup();
        assertEquals(MusicService.class.getName(),
                shadowOf((Application) ctx).getNextStartedService().getComponent().getClassName());
    }
}
