package com.obberex.worldcup2018b;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.bumptech.glide.request.GenericRequest;
import com.obberex.worldcup2018b.activity.MainActivity;
import com.obberex.worldcup2018b.fragments.NavigationDrawerFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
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
        // A view's animation runs while it is drawn (see drawFrames) and ends with the view's own callback.
        ShadowView.setUseRealViewAnimations(true);
        // The data.file system property overrides the default data path.
        StubServer server = StubServer.start(System.getProperty("data.file", "stubs/server/data.json"));
        server.useAsProxy();
        return server;
    }

    /** Idles the main looper until the condition holds; false when it did not within timeoutMillis. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            // The clock moves on too, so that animations and frame callbacks run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return true;
            // The condition is checked before the deadline, so a zero timeout still gets one idle
            // pass and one check.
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
        // The assignment inside the condition keeps the Intent that ended the wait.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, timeoutMillis);
        if (next[0] == null) throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        // getComponent() is read without a null check, so this assumes an explicit Intent.
        if (!next[0].getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("started " + next[0].getComponent().getClassName());
        }
        // setup() takes the new activity through create, start and resume.
        return (T) Robolectric.buildActivity(expected, next[0]).setup().get();
    }

    /** Draws the activity's window into target/screens/name.png. */
    public static File screenshot(Activity activity, String name) throws IOException {
        // Runs posted work first, so the drawing shows the latest state.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // A fixed 480×800 size, so screenshots match whatever the real window size is.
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

    /**
     * Lets a second pass as a screen would: frame by frame, each drawn at its time. The drawer's
     * slide and the pull-to-refresh spinner move on only while they are drawn.
     */
    public static void drawFrames(Activity activity) {
        View root = activity.getWindow().getDecorView();
        android.graphics.Canvas canvas = new android.graphics.Canvas(Bitmap.createBitmap(
                Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888));
        try {
            Field attachInfo = View.class.getDeclaredField("mAttachInfo");
            attachInfo.setAccessible(true);
            Object info = attachInfo.get(root);
            Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
            drawingTime.setAccessible(true);
            // 60 frames of 16 ms each come to about 960 ms of animation.
            for (int i = 0; i < 60; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                // Each draw uses the current uptime as the drawing time, so time-based drawing
                // moves on from frame to frame.
                drawingTime.setLong(info, SystemClock.uptimeMillis());
                root.draw(canvas);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The toolbar's navigation button: the drawer's menu icon, or a back arrow. */
    public static ImageButton navigationButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) return (ImageButton) toolbar.getChildAt(i);
        }
        throw new AssertionError("no navigation button");
    }

    /** A finger put down at (x, y) on the view, moved by dy in five steps and lifted. */
    public static void drag(View view, float x, float y, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // When dy is 0, only the down and up events are sent, which is a plain tap.
        for (int i = 1; i <= 5 && dy != 0; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** The row the list's adapter makes for the position, bound as the list shows it. */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView list, int position) {
        // Builds a separate holder that is not one of the list's children, so the list itself
        // stays unchanged.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** What the image loader was last asked to show in the view: an address or a resource id. */
    public static Object image(View view) {
        try {
            // The image loader keeps its request as the view's tag. Its private model field holds
            // what was asked for.
            Field model = GenericRequest.class.getDeclaredField("model");
            model.setAccessible(true);
            return model.get(view.getTag());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The tab a finger taps at the position of a TabLayout. */
    public static View tab(ViewGroup tabs, int position) {
        // A TabLayout's first child is the strip that holds one view per tab.
        return ((ViewGroup) tabs.getChildAt(0)).getChildAt(position);
    }

    /** Taps the drawer row (see touchDrawerEntry), then runs what the tap posted. */
    public static void tapDrawerEntry(MainActivity main, int position) {
        touchDrawerEntry(main, position);
        shadowOf(Looper.getMainLooper()).idle();
        drawFrames(main);
    }

    /**
     * Opens MainActivity's drawer with the toolbar's menu icon, unless it is open, and taps the row
     * at the position as a finger would, a moment after any earlier tap (not a double tap).
     */
    public static void touchDrawerEntry(MainActivity main, int position) {
        NavigationDrawerFragment drawer = (NavigationDrawerFragment) main.getSupportFragmentManager().findFragmentById(R.id.frm_navigation);
        if (!drawer.isDrawerOpen()) {
            navigationButton((Toolbar) main.findViewById(R.id.toolbar)).performClick();
            drawFrames(main);
        }
        RecyclerView menu = (RecyclerView) main.findViewById(R.id.rcvMenu);
        // Waits until the row is laid out, because its bounds give the touch point.
        waitFor(() -> menu.getChildCount() > position && menu.getChildAt(position).getHeight() > 0, 10000);
        View row = menu.getChildAt(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        // One second between taps keeps a later tap from being read as the second half of a double
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long t = SystemClock.uptimeMillis();
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // 50 ms between down and up is far shorter than a long press, so it counts as a single
        // tap.
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Launches MainActivity and taps the drawer row at the position. */
    public static MainActivity openDrawerEntry(int position) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapDrawerEntry(main, position);
        return main;
    }
}
