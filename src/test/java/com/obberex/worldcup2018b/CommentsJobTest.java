/*
 * Robolectric tests of the comment tab on a match's detail screen, run against a Firebase database
 * that setUp empties before each test. openCommentTab launches the detail for match 5, opens its
 * third tab and returns the name dialog. It also fills the shown and detail fields that send,
 * rowText and likedIcon then read, so each test calls it first. The tests cover naming the user,
 * posting comments and checking what the store holds, toggling a like, rejecting blank input, and
 * checking that pulls to refresh and leaving the screen leave no extra change listeners on the
 * comments.
 */
package com.obberex.worldcup2018b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.obberex.worldcup2018b.activity.MatchDetailActivity;
import com.obberex.worldcup2018b.util.PreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Match comments: the Comment tab of a match's detail screen, on the in-memory comment store. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentsJobTest extends ServerTest {

    /**
     * Kept beside detail so a test can drive the activity through pause, stop and destroy itself.
     */
    private ActivityController<MatchDetailActivity> shown;
    private MatchDetailActivity detail;

    @Before
    public void setUp() throws Exception {
        // Clears the whole tree from the root, so row counts such as the 2 awaited below never
        // include comments or match names from an earlier test.
        FirebaseDatabase.getInstance().getReference().removeValue(); // empty the comment store
    }

    /** Opens match 5 (Uruguay - Russia) and taps its Comment tab; returns the name dialog. */
    private AlertDialog openCommentTab() {
        // The match id travels as a String inside a Bundle stored under the "data" extra, not as a
        // top-level extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchDetailActivity.class);
        Bundle data = new Bundle();
        data.putString("match_id", "5");
        intent.putExtra("data", data);
        // setup() takes the activity through create, start, resume and visible, so its tab layout
        // exists for the lookup below.
        shown = Robolectric.buildActivity(MatchDetailActivity.class, intent).setup();
        detail = shown.get();
        TabLayout tabs = (TabLayout) detail.findViewById(R.id.tab_layout_match_detail);
        assertTrue(AppHost.waitFor(() -> tabs.getTabCount() == 3, 10000));
        AppHost.tab(tabs, 2).performClick();
        // The wait's result is not asserted here; if no dialog appears, the cast yields null and
        // the caller fails on first use.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null, 5000);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Does not wait for the store; callers wait on the comment list afterwards.
     */
    private void send(String text) {
        ((EditText) detail.findViewById(R.id.edtContent)).setText(text);
        detail.findViewById(R.id.btnSend).performClick();
    }

    /**
     * The row index is a child index of the list view, so it matches the comment order only while
     * every row is attached.
     */
    private String rowText(ViewGroup list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private boolean likedIcon(ViewGroup list, int row) {
        ImageView like = list.getChildAt(row).findViewById(R.id.btnLike);
        // Compares the resource id the drawable was created from, so only the filled like icon
        // counts as liked.
        return shadowOf(like.getDrawable()).getCreatedFromResId() == R.drawable.ic_like_fill;
    }

    @Test
    public void nameTwoCommentsLikeAndUnlike() throws Exception {
        AlertDialog dialog = openCommentTab();
        // The title proves the dialog is the one for creating a name, before any name exists.
        assertEquals(detail.getString(R.string.create_name), ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        ((EditText) dialog.findViewById(R.id.edtRename)).setText("Ann");
        dialog.findViewById(R.id.btnOk).performClick();
        assertFalse(dialog.isShowing());
        // The OK tap must have stored a non-empty user id, which is later matched against the
        // stored senderId.
        String userId = PreferencesManager.getInstance(detail).getUserId();
        assertFalse(userId.isEmpty());
        // The tab, started, is shown again from the lineup: the store gets the match's name.
        TabLayout tabs = (TabLayout) detail.findViewById(R.id.tab_layout_match_detail);
        AppHost.tab(tabs, 1).performClick();
        AppHost.tab(tabs, 2).performClick();

        send("Great goal by Suárez");
        // The input box is emptied after each send.
        assertEquals("", ((EditText) detail.findViewById(R.id.edtContent)).getText().toString());
        send("Russia need two now");
        ViewGroup list = (ViewGroup) detail.findViewById(R.id.rcvComment);
        // Both rows appear only after the comments round-trip through the store and come back to
        // the list.
        assertTrue(AppHost.waitFor(() -> list.getChildCount() == 2, 10000));
        assertEquals("Ann", rowText(list, 0, R.id.tvName));
        assertEquals("Great goal by Suárez", rowText(list, 0, R.id.tvContent));
        assertEquals("Russia need two now", rowText(list, 1, R.id.tvContent));
        // The second comment's time is shown relative to now, ending in "ago".
        assertTrue(rowText(list, 1, R.id.tvTime).endsWith("ago"));
        assertEquals("0", rowText(list, 0, R.id.tvNumberLike));

        // The store holds the match's name once and each comment's fields under the match.
        final Object[] match = new Object[1];
        // A one-shot read of the match's node; the anonymous listener writes into a one-slot array
        // because the snapshot is needed outside it.
        FirebaseDatabase.getInstance().getReference().child("World Cup Russia 2018/Obberex Technologies/5").addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot s) { match[0] = s; }
            public void onCancelled(DatabaseError e) { }
        });
        // If the read is cancelled, the slot stays null and this wait fails.
        assertTrue(AppHost.waitFor(() -> match[0] != null, 5000));
        DataSnapshot node = (DataSnapshot) match[0];
        assertEquals("Uruguay-Russia", node.child("matchName").getValue());
        DataSnapshot first = node.child("User").getChildren().iterator().next();
        // Each comment is stored under a generated key, and its commentId field repeats that key.
        assertEquals(first.getKey(), first.child("commentId").getValue());
        assertEquals(userId, first.child("senderId").getValue());
        assertTrue(first.hasChild("datePost"));

        list.getChildAt(0).findViewById(R.id.btnLike).performClick();
        // One tap raises the count from 0 to 1 and fills the icon; a second tap takes both back.
        assertTrue(AppHost.waitFor(() -> "1".equals(rowText(list, 0, R.id.tvNumberLike)), 10000));
        assertTrue(likedIcon(list, 0));
        AppHost.screenshot(detail, "comments");
        list.getChildAt(0).findViewById(R.id.btnLike).performClick();
        assertTrue(AppHost.waitFor(() -> "0".equals(rowText(list, 0, R.id.tvNumberLike)), 10000));
        assertFalse(likedIcon(list, 0));
    }

    @Test
    public void nameDialogRefusesEmptyAndSpacesAndCannotBeCancelled() {
        AlertDialog dialog = openCommentTab();
        // The dialog can't be dismissed, and its cancel button is hidden, so a name must be given.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.findViewById(R.id.btnCancel).getVisibility());
        EditText name = dialog.findViewById(R.id.edtRename);
        dialog.findViewById(R.id.btnOk).performClick();
        // An empty name and a spaces-only name get two different toasts, and neither closes the
        // dialog.
        assertEquals("Username can't be blank", ShadowToast.getTextOfLatestToast());
        name.setText("   ");
        dialog.findViewById(R.id.btnOk).performClick();
        assertEquals("Username can't be space", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // Neither attempt stores a name, so the username stays empty.
        assertEquals("", PreferencesManager.getInstance(detail).getUsername());

        // An empty comment box is refused too.
        send("");
        // Typed into the screen's box behind the still-open dialog; an empty comment only raises a
        // toast.
        assertEquals(detail.getString(R.string.input_your_comment), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pullsToRefreshAndLeavingAddNoListenersToTheComments() {
        AlertDialog dialog = openCommentTab();
        ((EditText) dialog.findViewById(R.id.edtRename)).setText("Ann");
        dialog.findViewById(R.id.btnOk).performClick();
        View refresh = detail.findViewById(R.id.srlComment);
        // Two pulls to refresh; drawing frames lets each drag reach the refresh layout's gesture
        // handling.
        for (int i = 0; i < 2; i++) {
            AppHost.drag(refresh, 200, 100, 300);
            AppHost.drawFrames(detail);
        }
        // Lets any reloads started by the pulls finish before the observer is added, so they are
        // not counted.
        shadowOf(Looper.getMainLooper()).idle();
        final int[] reloads = {0};
        ((RecyclerView) detail.findViewById(R.id.rcvComment)).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            // Counts only whole-list change notifications, not item-range ones.
            public void onChanged() { reloads[0]++; }
        });

        // Another user's comment reloads the list once; after leaving the screen, not at all.
        java.util.Map<String, Object> comment = java.util.Map.of("content", "Hi", "datePost", "1528000000",
                "senderId", "u2", "senderName", "Bo");
        // Written straight into the store as comment "a" from sender "u2", the way another user's
        // comment would arrive.
        FirebaseDatabase.getInstance().getReference().child("World Cup Russia 2018/Obberex Technologies/5/User/a").setValue(comment);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one reload means only one listener is active, so the two pulls added none.
        assertEquals(1, reloads[0]);
        shown.pause().stop().destroy();
        FirebaseDatabase.getInstance().getReference().child("World Cup Russia 2018/Obberex Technologies/5/User/b").setValue(comment);
        shadowOf(Looper.getMainLooper()).idle();
        // The count is still 1, so destroying the activity removed its listener before comment "b"
        // arrived.
        assertEquals(1, reloads[0]);
    }
}
