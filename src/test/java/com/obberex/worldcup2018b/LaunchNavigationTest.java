/*
 * Robolectric tests that drive MainActivity and SplashActivity on a 480×800 dp screen through the
 * AppHost helpers and check what a user would see. They cover the drawer's rows, titles and
 * highlight, the Share intent, the two-press Back exit, and the toolbar icon's content
 * description. They also check that a recreated MainActivity has one child in its container, and
 * that an offline splash opens Main on time. Each test builds its own activity. Time-based checks
 * move the main looper's clock with idleFor instead of waiting in real time, and the splash test
 * reads the request log of the server inherited from ServerTest.
 */
package com.obberex.worldcup2018b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obberex.worldcup2018b.activity.MainActivity;
import com.obberex.worldcup2018b.activity.SplashActivity;
import com.obberex.worldcup2018b.fragments.GroupFragment;
import com.obberex.worldcup2018b.util.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The drawer's sections and Share, the back-twice exit, and Splash without a network. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class LaunchNavigationTest extends ServerTest {

    @Test
    public void drawerRowShowsItsSectionAndShareStays() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        View drawer = main.findViewById(R.id.frm_navigation);
        ViewGroup rows = (ViewGroup) main.findViewById(R.id.rcvMenu);
        String[] titles = main.getResources().getStringArray(R.array.menu);
        // This is the colour expected on the selected row. Rows are compared by the ColorDrawable
        // colour that background reads, so a selected row must match it exactly.
        int highlight = main.getResources().getColor(R.color.view2);

        // The menu icon opens the drawer: 8 rows titled from the menu array, the first highlighted.
        AppHost.navigationButton(toolbar).performClick();
        // Frames are drawn after the click so the opened drawer and its rows can appear before the
        // checks below.
        AppHost.drawFrames(main);
        // Waits up to 10000 ms until the drawer is shown and holds exactly 8 row views; the loop
        // below reads titles only from those 8 positions.
        assertTrue(AppHost.waitFor(() -> drawer.isShown() && rows.getChildCount() == 8, 10000));
        for (int i = 0; i < 8; i++) {
            assertEquals(titles[i], ((TextView) rows.getChildAt(i).findViewById(R.id.titleMenu)).getText().toString());
        }
        // Before any selection, row 0 carries the highlight colour.
        assertEquals(highlight, background(rows, 0));
        AppHost.screenshot(main, "drawer");

        // Groups closes the drawer, shows its section under its own title and highlights its row.
        AppHost.tapDrawerEntry(main, 1);
        assertFalse(drawer.isShown());
        Fragment groups = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(GroupFragment.class, groups.getClass());
        assertEquals(titles[1], toolbar.getTitle().toString());
        // The drawer is opened again because the highlight can only be read from the rows while
        // they are on screen.
        AppHost.navigationButton(toolbar).performClick();
        AppHost.drawFrames(main);
        assertEquals(highlight, background(rows, 1));
        // The highlight has moved: row 0 no longer has the selected colour once row 1 is chosen.
        assertFalse(highlight == background(rows, 0));

        // Share hands a text to another app and Groups stays.
        AppHost.tapDrawerEntry(main, 7);
        // getNextStartedActivity returns the Share intent the tap started, and returns null if
        // nothing was started.
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://share.example/worldcup2018"));
        // assertSame checks that it is the very same fragment instance, not just another
        // GroupFragment, so Share neither replaced nor re-added the section.
        assertSame(groups, main.getSupportFragmentManager().findFragmentById(R.id.container));
        assertEquals(titles[1], toolbar.getTitle().toString());
    }

    /**
     * Requires the row's containerItem background to be a ColorDrawable; any other drawable type
     * makes the cast throw.
     */
    private static int background(ViewGroup rows, int position) {
        return ((ColorDrawable) rows.getChildAt(position).findViewById(R.id.containerItem).getBackground()).getColor();
    }

    @Test
    public void backClosesTheDrawerThenExitsOnASecondPressWithinOneAndAHalfSeconds() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View drawer = main.findViewById(R.id.frm_navigation);
        AppHost.navigationButton((Toolbar) main.findViewById(R.id.toolbar)).performClick();
        AppHost.drawFrames(main);
        // Clears earlier toasts so that shownToastCount counts only the toasts caused by the
        // presses below.
        ShadowToast.reset();

        // An open drawer only closes.
        main.onBackPressed();
        AppHost.drawFrames(main);
        // The first press only closed the drawer, so no exit toast has been shown yet.
        assertFalse(drawer.isShown());
        assertEquals(0, ShadowToast.shownToastCount());

        // The first press warns; 1.6 s later the next press warns again.
        main.onBackPressed();
        assertEquals(main.getString(R.string.measage_exit), ShadowToast.getTextOfLatestToast());
        // 1600 ms is longer than the 1.5 s window, so the next press counts as a first press again
        // and shows a second toast instead of exiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        main.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());

        // A second press within 1.5 s leaves to the launcher.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // This press comes 1000 ms after the previous one, inside the 1.5 s window, so it starts
        // the home screen and finishes rather than warns; the toast count stays at 2.
        main.onBackPressed();
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(main.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void recreatedMainShowsOneHomeInItsContainer() {
        // A fixed opening-ceremony time is stored before the activity is built, so it is in place
        // when MainActivity first sets up.
        PreferencesManager.getInstance(RuntimeEnvironment.getApplication()).setTimeOpeningCeremony(1528988400L);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The pages the pager has made have their answers before the rotation.
        assertTrue(AppHost.waitFor(() -> main.get().findViewById(R.id.rcvNextMatches) != null
                && ((ViewGroup) main.get().findViewById(R.id.rcvRecentMatches)).getChildCount() > 0
                && ((ViewGroup) main.get().findViewById(R.id.rcvNextMatches)).getChildCount() > 0, 10000));
        // recreate takes the activity through destruction and a fresh instance with its saved
        // state; main.get() then returns the new instance.
        main.recreate();
        // A condition that never holds makes waitFor spend its full 500 ms, giving posted work
        // time to settle before the container's children are counted.
        AppHost.waitFor(() -> false, 500);
        assertEquals(1, ((ViewGroup) main.get().findViewById(R.id.container)).getChildCount());
    }

    @Test
    public void splashWithoutNetworkOpensMainAfterTwoAndAHalfSecondsAskingNothing() {
        // With a null active network, the splash finds no connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The start time is taken before setup because setup plays animations that move the uptime
        // clock forward.
        long created = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // Setting up plays the animations, which moves the clock on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 2400 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // 200 more ms carries the clock to 2600 ms after creation, past the 2.5 s mark, so
        // MainActivity has been started by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // An empty request log shows that the offline splash contacted the test server for
        // nothing.
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void theMenuIconSaysWhetherItOpensOrClosesTheDrawer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        // String.valueOf turns the CharSequence description into a String; a null description
        // would compare as "null".
        assertEquals(main.getString(R.string.drawer_open), String.valueOf(toolbar.getNavigationContentDescription()));
        AppHost.navigationButton(toolbar).performClick();
        AppHost.drawFrames(main);
        assertEquals(main.getString(R.string.drawer_close), String.valueOf(toolbar.getNavigationContentDescription()));
    }
}
