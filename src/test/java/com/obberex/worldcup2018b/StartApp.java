package com.obberex.worldcup2018b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import com.obberex.worldcup2018b.activity.MainActivity;
import com.obberex.worldcup2018b.activity.SplashActivity;
import com.obberex.worldcup2018b.util.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: launches SplashActivity as the launcher would, hands on to MainActivity, waits for
 * Home and writes target/screens/start.png. Run it with `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class StartApp extends ServerTest {

    @Test
    public void launchShowsHome() throws Exception {
        // Built as the launcher would start it; launchNext then follows the intent Splash starts.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainActivity main = AppHost.launchNext(splash, MainActivity.class, 10000);
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        String home = main.getResources().getStringArray(R.array.menu)[0];
        // Home is showing once its recent matches have arrived from the server.
        homeShown(main);
        // and its first card's flag has come from the server.
        AppHost.waitFor(() -> shadowOf(((ImageView) main.findViewById(R.id.imgFlag1Match)).getDrawable())
                .getCreatedFromResId() != R.drawable.flag_noname, 5000);
        File shot = AppHost.screenshot(main, "start");
        System.out.println("Showing " + main.getClass().getSimpleName() + " titled \"" + toolbar.getTitle() + "\"; screenshot " + shot);

        assertEquals(home, toolbar.getTitle().toString());
        // Splash stored the server's opening time, and Main fetched and stored the teams once.
        assertEquals(1528988400L, PreferencesManager.getInstance(main).getTimeOpeningCeremony());
        assertTrue(AppHost.waitFor(() -> new PreferencesManager(main).hasTeams(), 5000));
        // Splash asked for the opening time once, Main for the teams once; with no news stored,
        // nothing was asked of the push gateway.
        assertEquals(1, count("/settingApp"));
        assertEquals(1, count("/showClubList"));
        assertEquals(0, count("/request.php"));

        // A second launch finds the teams stored and does not fetch them again.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        homeShown(AppHost.launchNext(again, MainActivity.class, 10000));
        // The opening time is asked for on every launch, but the stored teams stop a second club
        // list fetch.
        assertEquals(2, count("/settingApp"));
        assertEquals(1, count("/showClubList"));
    }

    private static boolean homeShown(MainActivity main) {
        // The Home list is null until its fragment is attached, and empty until matches arrive.
        return AppHost.waitFor(() -> main.findViewById(R.id.rcvRecentMatches) != null
                && ((android.view.ViewGroup) main.findViewById(R.id.rcvRecentMatches)).getChildCount() > 0, 10000);
    }

    /**
     * Matches the endpoint anywhere in the request, not only as a prefix.
     */
    private long count(String endpoint) {
        return server.requests().stream().filter(r -> r.contains(endpoint)).count();
    }
}
