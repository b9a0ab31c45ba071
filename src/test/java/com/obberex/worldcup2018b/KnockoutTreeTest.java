package com.obberex.worldcup2018b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obberex.worldcup2018b.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** Home's third tab: the knockout tree, stage by stage, and the toolbar's refresh. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KnockoutTreeTest extends ServerTest {

    /**
     * Flags are loaded from this URL prefix plus a file per team.
     */
    private static final String IMAGES = "http://football-data.example/images/";

    /** Launches Home and taps its third tab. */
    private static MainActivity openTreeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tabs are awaited before the third tab is tapped.
        AppHost.waitFor(() -> main.findViewById(R.id.tab_layout_home) != null, 10000);
        AppHost.tab((ViewGroup) main.findViewById(R.id.tab_layout_home), 2).performClick();
        return main;
    }

    /** Waits for the final's stage, the last one shown (its reveal is posted 600 ms on). */
    private static boolean finalShown(Activity main) {
        return AppHost.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return main.findViewById(R.id.layoutFinalMatch).getVisibility() == View.VISIBLE;
        }, 10000);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int color(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getCurrentTextColor();
    }

    private static Object flag(Activity a, int id) {
        return AppHost.image(a.findViewById(id));
    }

    @Test
    public void treeShowsScoresColoursAndFlagsStageByStage() throws Exception {
        // The bracket's first fixture upcoming (Iran v Portugal) and its first semi-final live
        // (Uruguay 2-0 Russia), so that each colour shows; the rest as the data has them.
        serveVariant("knockout-data", data -> data.getJSONArray("knockout").put(0, "11").put(12, "5"));

        MainActivity main = openTreeTab();
        assertTrue(finalShown(main));
        AppHost.screenshot(main, "knockout-variant");

        // Red marks a match not started, blue a live one, the primary text colour a finished one.
        int red = main.getColor(R.color.red_custom);
        int blue = main.getColor(R.color.text_color_blue);
        int primary = main.getColor(R.color.primary_text);
        // Round of 16, first fixture: not started.
        assertEquals("?", text(main, R.id.txt8TeamTop_Match1_A));
        assertEquals("?", text(main, R.id.txt8TeamTop_Match1_B));
        assertEquals(red, color(main, R.id.txt8TeamTop_Match1_A));
        assertEquals(red, color(main, R.id.txt8TeamTop_Match1_B));
        assertEquals(IMAGES + "flag_irn.png", flag(main, R.id.img8TeamTop_Match1_A));
        assertEquals(IMAGES + "flag_por.png", flag(main, R.id.img8TeamTop_Match1_B));
        // First semi-final: live.
        assertEquals("2", text(main, R.id.txt2TeamTop_Match13_A));
        assertEquals("0", text(main, R.id.txt2TeamTop_Match13_B));
        assertEquals(blue, color(main, R.id.txt2TeamTop_Match13_A));
        assertEquals(blue, color(main, R.id.txt2TeamTop_Match13_B));
        assertEquals(IMAGES + "flag_uru.png", flag(main, R.id.img2TeamTop_Match13_A));
        assertEquals(IMAGES + "flag_rus.png", flag(main, R.id.img2TeamTop_Match13_B));
        // The final: finished, France 4-2 Croatia.
        assertEquals("4", text(main, R.id.txt_Match15_A));
        assertEquals("2", text(main, R.id.txt_Match15_B));
        assertEquals(primary, color(main, R.id.txt_Match15_A));
        assertEquals(primary, color(main, R.id.txt_Match15_B));
        assertEquals(IMAGES + "flag_fra.png", flag(main, R.id.imgMatch15_A));
        assertEquals(IMAGES + "flag_cro.png", flag(main, R.id.imgMatch15_B));
    }

    @Test
    public void refreshItemReloadsTheStages() throws Exception {
        MainActivity main = openTreeTab();
        assertTrue(finalShown(main));
        AppHost.screenshot(main, "knockout");
        // Tree requests are counted so the refresh can be shown to add exactly one.
        int before = treeRequests();
        // Marks the shown final stale, so that only a new bind shows its score again.
        ((TextView) main.findViewById(R.id.txt_Match15_A)).setText("");

        // The toolbar's refresh button, as a person taps it.
        assertTrue(main.findViewById(R.id.action_refresh).performClick());
        assertTrue(AppHost.waitFor(() -> treeRequests() == before + 1, 10000));
        assertTrue(finalShown(main));
        assertEquals("4", text(main, R.id.txt_Match15_A));
        // The first stage is shown again after the reload.
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout8TeamTop).getVisibility());
    }

    private int treeRequests() {
        return (int) server.requests().stream().filter(r -> r.endsWith("/showTreeView")).count();
    }
}
