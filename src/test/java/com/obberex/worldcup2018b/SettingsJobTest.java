/*
 * Exercises the Settings screen, reached from drawer entry 6 of a freshly set up MainActivity once
 * stored teams exist. Each test opens Settings and waits for the device settings to load behind a
 * dialog. It changes push, favourite teams and auto refresh by clicks, saves from the menu and
 * checks the toast, the server's request log and PreferencesManager. Several tests go to Home
 * (entry 0) and reopen Settings to see the saved state loaded back. Team rows are read by position
 * after a manual layout, since the rows must exist as child views.
 */
package com.obberex.worldcup2018b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obberex.worldcup2018b.activity.MainActivity;
import com.obberex.worldcup2018b.util.PreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings (push, favourite teams, auto refresh), from the drawer entry. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsJobTest extends ServerTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Settings lists the stored teams, so setup waits up to ten seconds for MainActivity to
        // fetch them.
        assertTrue(AppHost.waitFor(() -> new PreferencesManager(main).hasTeams(), 10000));
    }

    /** Opens Settings and waits while it shows the device's settings loading. */
    private void openSettings() {
        // Counting dialogs first lets the wait tell the new loading dialog from earlier ones; it
        // ends once a new dialog has been shown and then dismissed, which marks the load as done.
        int dialogs = ShadowDialog.getShownDialogs().size();
        AppHost.tapDrawerEntry(main, 6);
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getShownDialogs().size() > dialogs
                && !ShadowDialog.getLatestDialog().isShowing(), 10000));
        assertEquals("Settings", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
    }

    /**
     * Measures and lays out the whole window at exactly 480 by 800 pixels so rows that clicks have
     * just made visible exist as children; teamBox calls it before each lookup for that reason.
     */
    private MainActivity layout() {
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return main;
    }

    /** The team row's check box (rows in stored order: Russia, Saudi Arabia, Egypt, ...). */
    private CheckBox teamBox(int row) {
        ViewGroup list = (ViewGroup) layout().findViewById(R.id.rcvTeamOption);
        return (CheckBox) list.getChildAt(row).findViewById(R.id.chkboxSettingItem);
    }

    /**
     * Unchecked cast: the caller's target type picks the view class, and a wrong type fails only
     * where the result is used.
     */
    private <T extends View> T view(int id) {
        return (T) main.findViewById(id);
    }

    @Test
    public void saveTwoTeamsAndPushOffThenReopen() throws Exception {
        openSettings();
        // Push starts checked as loaded; the team list shows only after its toggle row is clicked,
        // and its first row reads Russia.
        assertTrue(((CheckBox) view(R.id.cbAllPush)).isChecked());
        view(R.id.llOnOffFavoriteTeam).performClick();
        assertEquals(View.VISIBLE, view(R.id.llTeam).getVisibility());
        assertEquals("Russia", ((TextView) layout().findViewById(R.id.txtTitleSettingItem)).getText().toString());
        // Rows 0 and 2 are Russia and Egypt.
        teamBox(0).performClick();
        teamBox(2).performClick();
        view(R.id.cbAutoRefresh).performClick();
        ((SeekBar) view(R.id.sbAutoRefresh)).setProgress(4);
        view(R.id.cbAllPush).performClick();
        // Turning push off hides the team toggle and the team list but keeps their space,
        // INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, view(R.id.llOnOffFavoriteTeam).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.llTeam).getVisibility());

        shadowOf(main).clickMenuItem(R.id.action_save);
        assertTrue(AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        assertEquals("Settings saved", ShadowToast.getTextOfLatestToast());
        // The save call must carry status=0 for push off and the picked teams wrapped in commas,
        // ,Russia,Egypt, URL-encoded with %2C.
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("updateDeviceSetting")
                && r.contains("status=0") && r.contains("clubId=%2CRussia%2CEgypt%2C")));
        PreferencesManager prefs = new PreferencesManager(main);
        assertTrue(prefs.isAutoRefresh());
        assertEquals(5, prefs.getTimeAutoRefresh());

        AppHost.tapDrawerEntry(main, 0);
        openSettings();
        AppHost.screenshot(main, "settings-reopened");
        // Reopening shows the saved state. Push is off and auto refresh is on at 5 minutes. Push
        // is switched back on only to reach the team list, where rows 0 and 2 are checked and All
        // Teams is not.
        assertFalse(((CheckBox) view(R.id.cbAllPush)).isChecked());
        assertEquals(View.INVISIBLE, view(R.id.llOnOffFavoriteTeam).getVisibility());
        assertTrue(((CheckBox) view(R.id.cbAutoRefresh)).isChecked());
        assertEquals("5 minutes", ((TextView) view(R.id.tvAutoRefresh)).getText().toString());
        view(R.id.cbAllPush).performClick();
        view(R.id.llOnOffFavoriteTeam).performClick();
        assertTrue(teamBox(0).isChecked());
        assertFalse(teamBox(1).isChecked());
        assertTrue(teamBox(2).isChecked());
        assertFalse(((CheckBox) view(R.id.cbAllTeam)).isChecked());
    }

    @Test
    public void allTeamsAgainstSingleTeamsAndMinutesText() {
        openSettings();
        view(R.id.llOnOffFavoriteTeam).performClick();
        CheckBox allTeams = view(R.id.cbAllTeam);
        allTeams.performClick();
        // Checking All Teams checks each of the first eight rows; unchecking one row clears All
        // Teams, and checking it again sets All Teams again.
        for (int row = 0; row < 8; row++) assertTrue(teamBox(row).isChecked());
        teamBox(1).performClick();
        assertFalse(allTeams.isChecked());
        assertTrue(teamBox(0).isChecked() && !teamBox(1).isChecked() && teamBox(2).isChecked());
        teamBox(1).performClick();
        assertTrue(allTeams.isChecked());
        allTeams.performClick();
        for (int row = 0; row < 8; row++) assertFalse(teamBox(row).isChecked());

        TextView minutes = view(R.id.tvAutoRefresh);
        view(R.id.cbAutoRefresh).performClick();
        assertEquals(View.VISIBLE, view(R.id.llAutoRefresh).getVisibility());
        assertEquals("1 minute", minutes.getText().toString());
        ((SeekBar) view(R.id.sbAutoRefresh)).setProgress(1);
        assertEquals("2 minutes", minutes.getText().toString());
        view(R.id.cbAutoRefresh).performClick();
        // Turning auto refresh off takes the minutes text out of layout (GONE), and saving then
        // stores 0 minutes.
        assertEquals(View.GONE, minutes.getVisibility());
        shadowOf(main).clickMenuItem(R.id.action_save);
        assertTrue(AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        assertFalse(new PreferencesManager(main).isAutoRefresh());
        assertEquals(0, new PreferencesManager(main).getTimeAutoRefresh());
    }

    @Test
    public void allTeamsButOneSavedThenThatOneChecksAllTeams() {
        openSettings();
        view(R.id.llOnOffFavoriteTeam).performClick();
        view(R.id.cbAllTeam).performClick();
        teamBox(1).performClick();
        shadowOf(main).clickMenuItem(R.id.action_save);
        assertTrue(AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        AppHost.tapDrawerEntry(main, 0);
        openSettings();
        view(R.id.llOnOffFavoriteTeam).performClick();
        // After the reload, checking the one row left out must set All Teams, just as it does
        // before a save.
        teamBox(1).performClick();
        assertTrue(((CheckBox) view(R.id.cbAllTeam)).isChecked());
    }

    @Test
    public void settingsThatFailedToLoadSayItAndAreNotSavedOverTheServers() {
        // Port 1 as the HTTP proxy makes the settings request fail, so loading shows its error
        // toast; routing back to the server afterwards lets the log record any save request.
        System.setProperty("http.proxyPort", "1");
        openSettings();
        assertEquals("Could not load the settings", ShadowToast.getTextOfLatestToast());
        server.useAsProxy();
        shadowOf(main).clickMenuItem(R.id.action_save);
        // Two toasts are expected, the load failure and one from the save; the log must hold no
        // updateDeviceSetting call, so settings that failed to load are not sent.
        assertTrue(AppHost.waitFor(() -> ShadowToast.shownToastCount() == 2, 10000));
        assertFalse(server.requests().stream().anyMatch(r -> r.contains("updateDeviceSetting")));
    }

    @Test
    public void savingThenLeavingBeforeTheAnswerStillTellsIt() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        openSettings();
        shadowOf(main).clickMenuItem(R.id.action_save);
        // The activity is paused, stopped and destroyed right after the save is sent; the
        // confirmation toast must still appear when the answer arrives.
        controller.pause().stop().destroy();
        assertTrue(AppHost.waitFor(() -> "Settings saved".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }
}
