/*
 * Shows the comments on one match, stored in Firebase, and lets the user post a comment, like or
 * unlike a comment, and set a display name. onCreateView binds the views, reads the Match from the
 * arguments and attaches a persistent value listener on the match's "User" node. On every change
 * that listener rebuilds the shared comments list and redraws the adapter. Sending a comment
 * writes a new pushed child, and a like toggles the user's key under "userLiked"; both reach the
 * screen only through that listener. The user id and name from PreferencesManager are checked when
 * the page becomes visible or resumes, and a name dialog appears if either is empty.
 */
package com.obberex.worldcup2018b.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obberex.worldcup2018b.R;
import com.obberex.worldcup2018b.adapter.CommentAdapter;
import com.obberex.worldcup2018b.object.Comment;
import com.obberex.worldcup2018b.object.Match;
import com.obberex.worldcup2018b.util.NetworkUtils;
import com.obberex.worldcup2018b.util.PreferencesManager;
import com.obberex.worldcup2018b.widget.TextViewRobotoRegular;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Live comment thread for one match, stored in Firebase at "World Cup Russia 2018"/"Obberex
 * Technologies"/matchId/"User"/commentId, with per-user likes kept under each comment.
 */
public class CommentFragment extends android.support.v4.app.Fragment {

    /**
     * Stays null until onCreateView runs; setUserVisibleHint checks it before touching the views
     * or Firebase.
     */
    public View rootView;
    public Match match;
    public Context context;
    public String matchId;
    public PreferencesManager userPrefs;
    public String matchName, team1Name, team2Name;

    // API Firebase
    public com.google.firebase.database.DatabaseReference database = com.google.firebase.database.FirebaseDatabase.getInstance().getReference();
    /**
     * Size of the list after the previous snapshot, so a rebuild that keeps the same count, such
     * as after a like, does not scroll the list.
     */
    private int lastCommentCount;
    /**
     * Holds the one persistent comments listener, so it can be detached before a new one is added
     * and when the view is destroyed.
     */
    private com.google.firebase.database.ValueEventListener commentsListener;
    public ImageView renameButton, sendButton;
    public EditText contentInput;
    public TextViewRobotoRegular noDataView;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView commentList;
    public CommentAdapter commentAdapter;
    public ArrayList<Comment> comments;
    /**
     * Together with started, this gates setUserVisibleHint: its identity check runs only while the
     * page is visible and between onStart and onStop.
     */
    public boolean visibleToUser;
    public boolean started;
    public String tag = CommentFragment.class.getSimpleName();

    /**
     * Only an exactly empty string counts as no input; text made only of spaces passes and is
     * sent.
     */
    public boolean hasInput() {
        String input = contentInput.getText().toString();
        return !"".equals(input);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frm_comment, container, false);
        bindViews(rootView);
        loadMatch();
        setListeners();

        return rootView;
    }

    public void sendComment() {
        if (hasInput()) {
            String content = contentInput.getText().toString();
            // Unix time in whole seconds as text; for example 1528900000123 ms becomes
            // "1528900000".
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            String senderId = userPrefs.getUserId();
            String senderName = userPrefs.getUsername();

            // push() creates a new unique key on the client, so the id is known before any write
            // and can be stored inside the comment itself.
            String commentId = database.child("World Cup Russia 2018").child("Obberex Technologies").child(matchId).child("User").push().getKey();

            // These keys are read back in loadComments through getValue(Comment.class), so they
            // must match the fields of Comment.
            database.child("World Cup Russia 2018").child("Obberex Technologies").child(matchId).child("User").child(commentId).child("commentId").setValue(commentId);
            database.child("World Cup Russia 2018").child("Obberex Technologies").child(matchId).child("User").child(commentId).child("content").setValue(content);
            database.child("World Cup Russia 2018").child("Obberex Technologies").child(matchId).child("User").child(commentId).child("datePost").setValue(timestamp);
            database.child("World Cup Russia 2018").child("Obberex Technologies").child(matchId).child("User").child(commentId).child("senderId").setValue(senderId);
            database.child("World Cup Russia 2018").child("Obberex Technologies").child(matchId).child("User").child(commentId).child("senderName").setValue(senderName);

            // Only the input box is cleared here; the new comment appears when the comments
            // listener reports the changed node.
            contentInput.setText("");
        } else {
            // On empty input nothing is written; the box takes focus and a toast asks for text.
            contentInput.requestFocus();
            Toast.makeText(getActivity(), getString(R.string.input_your_comment), Toast.LENGTH_SHORT).show();
        }
    }

    private void loadMatch() {
        // Requires a "match" argument holding a serialized Match; matchId selects the Firebase
        // node for every read and write in this class.
        match = (Match) getArguments().getSerializable("match");
        matchId = match.getId();
        team1Name = match.getTeam1();
        team2Name = match.getTeam2();
        // Label stored on the match node; for example, teams "A" and "B" give "A-B".
        matchName = team1Name + "-" + team2Name;
        // Safe only after bindViews, because refreshComments uses refreshLayout and loadComments
        // fills the list bound there.
        refreshComments();
    }

    private void setListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshComments();
            }
        });
        renameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNameDialog(getString(R.string.change_name));
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendComment();
            }
        });
        // Each like tap reads this comment's "userLiked" node once. It then removes the user's key
        // if present, or sets it to "1" if not. The persistent comments listener then rebuilds the
        // list with the new count and state.
        commentAdapter.setListener(new CommentAdapter.OnLikeClickListener() {
            @Override
            public void onLikeClick(View view, int position) {
                // The adapter position indexes the same comments list that loadComments fills.
                final String commentId = comments.get(position).getCommentId();
                database.child("World Cup Russia 2018").child("Obberex Technologies").child(matchId).child("User").child(commentId).child("userLiked").addListenerForSingleValueEvent(new com.google.firebase.database.ValueEventListener() {
                    @Override
                    public void onDataChange(com.google.firebase.database.DataSnapshot dataSnapshot) {
                        // The user id is the key under userLiked, so each user counts at most once
                        // per comment.
                        String userId = userPrefs.getUserId();
                        if (dataSnapshot.hasChild(userId)) {
                            // unlike
                            database.child("World Cup Russia 2018").child("Obberex Technologies").child(matchId).child("User").child(commentId).child("userLiked").child(userId).removeValue();
                        } else {
                            // like
                            database.child("World Cup Russia 2018").child("Obberex Technologies").child(matchId).child("User").child(commentId).child("userLiked").child(userId).setValue("1");
                        }
                    }

                    @Override
                    public void onCancelled(com.google.firebase.database.DatabaseError error) {
                        // A failed read changes nothing and only shows the like_error toast.
                        Toast.makeText(view.getContext(), R.string.like_error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enables onCreateOptionsMenu, which hides the refresh action on this page.
        setHasOptionsMenu(true);
        userPrefs = new PreferencesManager(getContext());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Saved for setUserVisibleHint, which may run while userPrefs is still null and needs a
        // context to create it.
        context = getContext();
        MenuItem item = menu.findItem(R.id.action_refresh);
        item.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void loadComments() {
        // This is a persistent listener, so every later change under the match reloads the whole
        // list. The one an earlier call added is removed first, and the last is removed when the
        // view is destroyed.
        if (commentsListener != null)
            database.child("World Cup Russia 2018").child("Obberex Technologies").child(matchId).child("User").removeEventListener(commentsListener);
        database.child("World Cup Russia 2018").child("Obberex Technologies").child(matchId).child("User").addValueEventListener(commentsListener = new com.google.firebase.database.ValueEventListener() {
            @Override
            public void onDataChange(com.google.firebase.database.DataSnapshot dataSnapshot) {
                // The same ArrayList the adapter was built with is cleared and refilled on every
                // snapshot, never replaced.
                comments.clear();
                for (com.google.firebase.database.DataSnapshot root : dataSnapshot.getChildren()) { // for each comment
                    Log.e(tag, "key: " + root.getKey());
                    Log.e(tag, "values: " + root.getValue());
                    Comment comment = root.getValue(Comment.class);
                    // The like count is the number of keys under userLiked, and liked is 1 when
                    // the current user's id is among them; for example, keys {u1, u2} seen by user
                    // u2 give "2" and 1.
                    int numberLike = (int) root.child("userLiked").getChildrenCount();
                    int liked = root.child("userLiked").hasChild(userPrefs.getUserId()) ? 1 : 0;
                    Log.e(tag, "liked: " + liked);
                    comment.setLiked(liked);
                    comment.setNumberLike(numberLike + "");
                    Log.e(tag, "commentId: " + comment.getCommentId());
                    comments.add(comment);
                }
                commentAdapter.notifyDataSetChanged();
                // Scrolls to the last comment only when the count changed: going from 5 to 6
                // comments jumps to index 5, while a like that keeps 5 leaves the position alone.
                if (comments.size() > 0 && comments.size() != lastCommentCount)
                    commentList.scrollToPosition(comments.size() - 1);
                lastCommentCount = comments.size();
                updateNoDataView();

            }

            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError error) {
                // On a failed read the list keeps what it held, and the empty view is updated from
                // it.
                updateNoDataView();
                Toast.makeText(getContext(), getResources().getString(R.string.comments_read_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * With network the spinner is shown and the listener is attached again. The
     * setRefreshing(false) at the end runs right after that registration, before any snapshot
     * arrives.
     */
    private void refreshComments() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            refreshLayout.setRefreshing(true);
            loadComments();
        } else {
            Toast.makeText(getContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            // Offline, the method returns early if no spinner is showing; otherwise it falls
            // through to hide the spinner a swipe started.
            if (!refreshLayout.isRefreshing())
                return;
        }
        refreshLayout.setRefreshing(false);

    }

    private void updateNoDataView() {
        // The no-data text is visible only when the list is empty.
        noDataView.setVisibility(comments.size() == 0 ? View.VISIBLE : View.GONE);
    }

    private void bindViews(View view) {
        renameButton = (ImageView) view.findViewById(R.id.btnRename);
        sendButton = (ImageView) view.findViewById(R.id.btnSend);
        contentInput = (EditText) view.findViewById(R.id.edtContent);
        noDataView = (TextViewRobotoRegular) view.findViewById(R.id.tvNoData);
        commentList = (RecyclerView) view.findViewById(R.id.rcvComment);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srlComment);

        // loadComments clears and refills this same list and then notifies commentAdapter, which
        // is built from it.
        comments = new ArrayList<>();
        commentAdapter = new CommentAdapter(getContext(), comments);

        commentList.setAdapter(commentAdapter);
        // vertical, not reversed
        commentList.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
    }

    /**
     * One dialog serves both creating and changing the name; the mode is chosen by comparing title
     * with the create_name string.
     */
    public void showNameDialog(String title) {
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.item_dialog, null, false);
        String currentName = userPrefs.getUsername();
        final TextView cancelButton, okButton;
        final TextView titleView;
        final EditText nameInput;
        cancelButton = (TextView) dialogView.findViewById(R.id.btnCancel);
        okButton = (TextView) dialogView.findViewById(R.id.btnOk);
        titleView = (TextView) dialogView.findViewById(R.id.tvTitle);
        nameInput = (EditText) dialogView.findViewById(R.id.edtRename);
        nameInput.setText(currentName);
        titleView.setText(title);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        // In create mode there is no cancel button and the dialog can't be dismissed by back or an
        // outside touch, so a name must be entered; change mode allows both.
        if (title.equals(getString(R.string.create_name))) {
            okButton.setText(getString(R.string.text_btn_ok));
            cancelButton.setVisibility(View.GONE);
            builder.setCancelable(false);
        } else {
            okButton.setText(getString(R.string.text_btn_change));
            cancelButton.setVisibility(View.VISIBLE);
            builder.setCancelable(true);
        }

        final AlertDialog dialog = builder.create();
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text gives the "blank" toast, and whitespace-only text such as "   "
                // matches this pattern and gives the "space" toast. Anything else is saved as the
                // username and closes the dialog.
                boolean match = nameInput.getText().toString().matches("^\\s*$");
                if (!nameInput.getText().toString().equals("")) {
                    if (!match) {
                        userPrefs.setUsername(nameInput.getText().toString());
                        dialog.dismiss();
                    } else
                        Toast.makeText(getActivity(), "Username can't be space", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "Username can't be blank", Toast.LENGTH_SHORT).show();
                }
            }

        });
        dialog.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Lets setUserVisibleHint act only while the fragment is started.
        started = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
    }

    @Override
    public void setUserVisibleHint(boolean isFragVisible) {
        super.setUserVisibleHint(isFragVisible);
        this.visibleToUser = isFragVisible;
        // This hint can arrive before onCreate or onCreateView. So the block runs only after
        // onStart, builds userPrefs from the saved context if needed, and reaches Firebase only
        // once rootView exists.
        if (this.visibleToUser && started) {
            if (userPrefs == null) {
                userPrefs = new PreferencesManager(context);
            }
            if (rootView != null) {
                String userId = PreferencesManager.getInstance(getActivity()).getUserId();
                String userName = PreferencesManager.getInstance(getActivity()).getUsername();
                // A missing user id gets a new random UUID, then the create-name dialog; an
                // existing id with an empty name only shows the dialog.
                if ("".equals(userId)) {
                    final String userID = UUID.randomUUID().toString();
                    userPrefs.setUserId(userID);
                    showNameDialog(getString(R.string.create_name));
                } else if ("".equals(userName)) {
                    showNameDialog(getString(R.string.create_name));
                }
                // Reads the match node once and writes matchName only if the node does not exist
                // yet, so an existing label is never overwritten.
                database
                        .child("World Cup Russia 2018")
                        .child("Obberex Technologies")
                        .child(matchId)
                        .addListenerForSingleValueEvent(new com.google.firebase.database.ValueEventListener() {
                            @Override
                            public void onDataChange(com.google.firebase.database.DataSnapshot dataSnapshot) {
                                if (!dataSnapshot.exists()) {
                                    database
                                            .child("World Cup Russia 2018")
                                            .child("Obberex Technologies")
                                            .child(matchId)
                                            .child("matchName")
                                            .setValue(matchName);
                                }
                            }

                            @Override
                            public void onCancelled(com.google.firebase.database.DatabaseError error) {
                            }
                        });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the identity check from setUserVisibleHint for a page that resumes while already
        // visible; it is skipped when detached or hidden.
        if (getContext() != null) {
            if (visibleToUser) {
                String userId = PreferencesManager.getInstance(getActivity()).getUserId();
                String userName = PreferencesManager.getInstance(getActivity()).getUsername();
                if ("".equals(userId)) {
                    final String userID = UUID.randomUUID().toString();
                    userPrefs.setUserId(userID);
                    showNameDialog(getString(R.string.create_name));
                } else if ("".equals(userName)) {
                    showNameDialog(getString(R.string.create_name));
                }
            }
        } else
            return;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (commentsListener != null)
            database.child("World Cup Russia 2018").child("Obberex Technologies").child(matchId).child("User").removeEventListener(commentsListener);
        // Clears any spinner still showing as the view goes away.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }
}
