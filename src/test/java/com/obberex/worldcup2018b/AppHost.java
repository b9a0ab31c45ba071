package com.obberex.worldcup2018b;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toolbar;

import com.obberex.worldcup2018b.activity.MainActivity;
import com.obberex.worldcup2018b.fragments.NavigationDrawerFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The host's part in tests and the start: the replacement server, idling the main looper while
 * background requests finish, handing started activities on, and screenshots.
 */
public final class AppHost {

    private AppHost() {
    }

    /** Starts the replacement server on the project's data file and points the app at it. */
    public static StubServer startServer() throws IOException {
        // A device has an ANDROID_ID; Robolectric's has none until the host gives it one.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "robolectric-device");
        StubServer server = StubServer.start(System.getProperty("data.file", "stubs/server/data.json"));
        server.useAsProxy();
        return server;
    }

    /** Idles the main looper until the condition holds; false when it did not within timeoutMillis. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Waits for the activity to start another one and builds that one, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launchNext(Activity from, Class<T> expected, long timeoutMillis) {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, timeoutMillis);
        if (next[0] == null) throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        if (!next[0].getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("started " + next[0].getComponent().getClassName());
        }
        return (T) Robolectric.buildActivity(expected, next[0]).setup().get();
    }

    /** Draws the activity's window into target/screens/name.png. */
    public static File screenshot(Activity activity, String name) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        int width = 480, height = 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The toolbar's navigation button: the drawer's menu icon, or a back arrow. */
    public static ImageButton navigationButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) return (ImageButton) toolbar.getChildAt(i);
        }
        throw new AssertionError("no navigation button");
    }

    /** A finger put down at (x, y) on the view, moved by dy and lifted. */
    public static void drag(View view, float x, float y, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (dy != 0) view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Taps the drawer row (see touchDrawerEntry), then runs what the tap posted. */
    public static void tapDrawerEntry(MainActivity main, int position) {
        touchDrawerEntry(main, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens MainActivity's drawer with the toolbar's menu icon, unless it is open, and taps the row
     * at the position as a finger would, a moment after any earlier tap (not a double tap).
     */
    public static void touchDrawerEntry(MainActivity main, int position) {
        NavigationDrawerFragment drawer = (NavigationDrawerFragment) main.getFragmentManager().findFragmentById(R.id.frm_navigation);
        if (!drawer.isDrawerOpen()) navigationButton((Toolbar) main.findViewById(R.id.toolbar)).performClick();
        ListView menu = main.findViewById(R.id.rcvMenu);
        waitFor(() -> menu.getChildCount() > position && menu.getChildAt(position).getHeight() > 0, 10000);
        View row = menu.getChildAt(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long t = SystemClock.uptimeMillis();
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Launches MainActivity and taps the drawer row at the position. */
    public static MainActivity openDrawerEntry(int position) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapDrawerEntry(main, position);
        return main;
    }
}
