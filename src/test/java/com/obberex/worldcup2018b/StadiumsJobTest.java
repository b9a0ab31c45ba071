/*
 * Walks the Stadiums drawer entry, a stadium's detail screen and its gallery under native graphics
 * on a 480 by 800 dp screen. The list test checks the first card's text and styling and waits for
 * each image through helpers that poll the image loader's request or the drawable. It then opens
 * the detail and builds the gallery activity from the intent the detail starts. The gallery's
 * pager and dots are watched through an automatic advance, a wrap back to page 0 and a pause and
 * resume. Last, AppState's static flags are set so that Back from the detail starts MainActivity.
 */
package com.obberex.worldcup2018b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.obberex.worldcup2018b.activity.MainActivity;
import com.obberex.worldcup2018b.activity.SliderShowActivity;
import com.obberex.worldcup2018b.activity.StadiumDetailActivity;
import com.obberex.worldcup2018b.config.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job: stadiums, stadium detail and gallery (drawer entry Stadiums; bundled assets only). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class StadiumsJobTest extends ServerTest {

    private static CharSequence text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText();
    }

    /** Whether the image view shows a picture, not the placeholder. */
    private static boolean shown(View image) {
        // Polls for up to 5 seconds for a drawable that was not created from the no_image
        // resource.
        return AppHost.waitFor(() -> ((ImageView) image).getDrawable() != null
                && shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId() != R.drawable.no_image, 5000);
    }

    /** Whether the image loader has completed the view's load of the bundled asset (a failed one keeps the placeholder). */
    private static boolean loaded(View image, String asset) {
        return AppHost.waitFor(() -> image.getTag() instanceof Request
                && ("file:///android_asset/stadium/" + asset).equals(String.valueOf(AppHost.image(image)))
                && ((Request) image.getTag()).isComplete(), 5000);
    }

    /** Whether the indicator shows the dot at the position as current: whole, the other one faded. */
    private static boolean current(ViewGroup dots, int position) {
        // Assumes exactly two dots: 1 - position is the other index, so position 0 checks dot 1 as
        // faded and position 1 checks dot 0.
        return AppHost.waitFor(() -> dots.getChildAt(position).getAlpha() == 1f
                && dots.getChildAt(1 - position).getAlpha() < 1f, 2000);
    }

    @Test
    public void listOpensDetailWhoseGalleryShowsAndAdvances() throws Exception {
        MainActivity main = AppHost.openDrawerEntry(4);
        ListView list = (ListView) main.findViewById(R.id.rcvStadium);
        // The list shows two cards once loaded.
        assertTrue(AppHost.waitFor(() -> list.getChildCount() == 2, 10000));
        AppHost.screenshot(main, "stadiums");
        View card = list.getChildAt(0);
        assertEquals("Luzhniki Stadium", text(card, R.id.txtNameStadiumItem).toString());
        Spanned city = (Spanned) text(card, R.id.txtCityItem);
        assertEquals("City: Moscow", city.toString());
        // Only the label is bold: the span over characters 0 to 4 covers City.
        assertEquals(Typeface.BOLD, city.getSpans(0, 4, StyleSpan.class)[0].getStyle());
        // The info text must split into three lines.
        assertEquals(3, text(card, R.id.txtInfoStadiumItem).toString().split("\n").length);
        assertTrue(loaded(card.findViewById(R.id.imgStadiumItem), "luzhniki.jpg"));
        // The no-data text stays INVISIBLE while cards exist.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.txtNotDataStadium).getVisibility());

        list.performItemClick(card, 0, 0);
        StadiumDetailActivity detail = AppHost.launchNext(main, StadiumDetailActivity.class, 5000);
        AppHost.screenshot(detail, "stadium_detail");
        assertEquals("Luzhniki Stadium", text(detail.getWindow().getDecorView(), R.id.txtStadiumName).toString());
        assertTrue(text(detail.getWindow().getDecorView(), R.id.txtStadiumInfo).toString().contains("The largest stadium in Russia"));
        assertEquals("78,011", text(detail.getWindow().getDecorView(), R.id.stadiumCapacity).toString());
        assertTrue(text(detail.getWindow().getDecorView(), R.id.txtStadiumFirstMatches).toString()
                .startsWith("14 June 2018: Russia 5-0 Saudi Arabia"));
        // Both detail images must load: the stadium picture and a matches picture kept in a folder
        // named after the stadium.
        assertTrue(loaded(detail.findViewById(R.id.imgStadium), "luzhniki.jpg"));
        assertTrue(loaded(detail.findViewById(R.id.imgStadiumMatches), "Luzhniki Stadium/matches.jpg"));

        detail.findViewById(R.id.txtViewGallery).performClick();
        // Clicking View Gallery only records the started intent, so the gallery activity is built
        // from that intent by hand.
        ActivityController<SliderShowActivity> gallery = Robolectric.buildActivity(SliderShowActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup();
        // The finally block pauses the gallery even when an assertion fails.
        try {
            ViewPager pager = (ViewPager) gallery.get().findViewById(R.id.pager);
            ViewGroup dots = (ViewGroup) gallery.get().findViewById(R.id.indicator);
            // The pager holds two pages and the indicator two dots, with dot 0 current at the
            // start.
            assertEquals(2, pager.getChildCount());
            assertTrue(shown(pager.getChildAt(0).findViewById(R.id.image)));
            assertTrue(shown(pager.getChildAt(1).findViewById(R.id.image)));
            assertEquals(2, dots.getChildCount());
            assertTrue(current(dots, 0));
            // The slideshow runs on a java.util.Timer (wall-clock time), so these waits are real.
            assertTrue(AppHost.waitFor(() -> pager.getCurrentItem() == 1, 15000));
            assertTrue(current(dots, 1));
            AppHost.screenshot(gallery.get(), "stadium_gallery");
            // After page 1 the pager wraps back to page 0.
            assertTrue(AppHost.waitFor(() -> pager.getCurrentItem() == 0, 10000));
            assertTrue(current(dots, 0));
            // Left and come back to, the slideshow starts again from the first page and goes on.
            gallery.pause().resume();
            assertTrue(AppHost.waitFor(() -> pager.getCurrentItem() == 1, 15000));
        } finally {
            gallery.pause();
        }

        // Back with a redirect pending (the app was not running) opens the main screen.
        AppState.redirectPending = true;
        AppState.fromNotification = false;
        detail.findViewById(R.id.btnBackMatchDetail).performClick();
        assertTrue(detail.isFinishing());
        // Back finishes the detail and starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        AppState.fromNotification = true;
    }
}
