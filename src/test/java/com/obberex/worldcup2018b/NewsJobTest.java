/*
 * Robolectric tests of the News section. Drawer entry 5 shows the feed's cards, loaded from the
 * test server with their own images, and a tap on a card opens its article link. Leaving right
 * after opening the feed offline must not throw. RssParser.parseItems is checked on an inline RSS
 * string, including an item that has two image elements and one that has none. The screen tests
 * confirm through the server's request log that both the API call and the feed fetch were made.
 */
package com.obberex.worldcup2018b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obberex.worldcup2018b.activity.MainActivity;
import com.obberex.worldcup2018b.object.Goal;
import com.obberex.worldcup2018b.util.RssParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

/** Job: news feed (drawer entry News). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class NewsJobTest extends ServerTest {

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void drawerEntryShowsTheFeedAndATapOpensTheLink() throws Exception {
        MainActivity main = AppHost.openDrawerEntry(5);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rcvNews);
        // The test feed has three items, so exactly three cards are expected.
        assertTrue(AppHost.waitFor(() -> list.getChildCount() == 3, 10000));
        // the card images are the feed's, not the placeholder
        assertTrue(AppHost.waitFor(() -> server.requests().contains("/images/news_3.png") && shadowOf(((ImageView) list
                .getChildAt(2).findViewById(R.id.imgNewsItem)).getDrawable()).getCreatedFromResId() != R.drawable.no_image, 10000));
        AppHost.screenshot(main, "news");

        // Both the API endpoint and the RSS file were requested from the test server.
        assertTrue(server.requests().contains("/index.php/api/showRss"));
        assertTrue(server.requests().contains("/feed/rss.xml"));
        View card = list.getChildAt(1);
        assertEquals("Ronaldo hat-trick earns Portugal a 3-3 draw with Spain", text(card, R.id.txtTitleNewsItem));
        assertTrue(text(card, R.id.txtDesNewsItem).startsWith("Cristiano Ronaldo scored a penalty"));
        assertEquals("Fri, 15 Jun 2018 20:00:00 +0000", text(card, R.id.txtPubdateNewsItem));
        // With data present, the no-data text is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.txtNotDataNews).getVisibility());

        card.performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The tapped card's link is opened through an ACTION_VIEW intent.
        assertEquals("http://football-data.example/news/2.html", view.getDataString());
    }

    @Test
    public void leavingRightAfterOpeningTheFeedOfflineDoesNotCrash() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = app.get();
        // The entry is chosen on an offline MainActivity, whose network was cleared above.
        AppHost.touchDrawerEntry(main, 5);
        // The feed's view is made and its first load posted; the user leaves before that load runs.
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(main.findViewById(R.id.rcvNews) != null);
        // The activity is paused, stopped and destroyed before the looper runs, so the posted
        // first load executes after destruction; the test passes if idle throws nothing.
        app.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rssParserReadsEachItemsFieldsAndAnItemWithoutImage() {
        String feed = "<?xml version=\"1.0\"?><rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\">"
                + "<channel><title>Channel</title><link>http://x.example/</link>"
                + "<item><title>One</title><link>http://x.example/1</link>"
                + "<description><![CDATA[<b>Bold</b> text]]></description><pubDate>Mon, 02 Jul 2018 10:00:00 +0000</pubDate>"
                + "<media:thumbnail url=\"http://x.example/1.png\"/><enclosure url=\"http://x.example/other.png\"/></item>"
                + "<item><title>Two</title><link>http://x.example/2</link><description>Plain</description>"
                + "<pubDate>Tue, 03 Jul 2018 10:00:00 +0000</pubDate></item>"
                + "</channel></rss>";
        ArrayList<Goal> items = new RssParser().parseItems(feed);

        assertEquals(2, items.size());
        Goal one = items.get(0);
        assertEquals("One", one.getTitle());
        assertEquals("http://x.example/1", one.getLink());
        // CDATA content is kept as raw markup; tags such as <b> are not stripped.
        assertEquals("<b>Bold</b> text", one.getDescription());
        assertEquals("Mon, 02 Jul 2018 10:00:00 +0000", one.getPubDate());
        // the first image element wins
        assertEquals("http://x.example/1.png", one.getImage());
        Goal two = items.get(1);
        assertEquals("Two", two.getTitle());
        assertEquals("http://x.example/2", two.getLink());
        // An item without any image element gets an empty string, not null.
        assertEquals("", two.getImage());
    }
}
