/*
 * Shows a list of Comment objects in a RecyclerView, one custom_item_comment row per comment.
 * onCreateViewHolder delegates to createCommentViewHolder, which inflates the row and looks up its
 * five views. onBindViewHolder casts the holder and passes it to bindComment, which fills in the
 * sender, text, like count, relative time and like icon. A tap on the like icon goes to the
 * OnLikeClickListener stored by setListener, together with the row's position, so the caller
 * decides what a like does.
 */
package com.obberex.worldcup2018b.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obberex.worldcup2018b.R;
import com.obberex.worldcup2018b.object.Comment;
import com.obberex.worldcup2018b.widget.TextViewRobotoRegular;

import java.util.ArrayList;

public class CommentAdapter extends RecyclerView.Adapter {
    private ArrayList<Comment> comments = null;
    private Context context;
    private com.google.firebase.database.DatabaseReference database;
    private OnLikeClickListener listener;
    private int selectedPosition = 0;

    public CommentAdapter(Context context, ArrayList<Comment> comments) {
        this.database = com.google.firebase.database.FirebaseDatabase.getInstance().getReference();
        this.context = context;
        this.comments = comments;
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so this count follows the caller's list; RecyclerView
        // sees changes only after the adapter is notified.
        return this.comments.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCommentViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because there is one view type and createCommentViewHolder is the only
        // factory.
        bindComment((CommentViewHolder) holder, position);
    }

    public void setListener(OnLikeClickListener listener) {
        this.listener = listener;
    }

    public void bindComment(CommentViewHolder holder, int position) {
        Comment item = this.comments.get(position);
        if (item != null) {
            holder.nameText.setText(item.getSenderName());
            holder.contentText.setText(item.getContent());
            // Adding the empty string turns the int into text; passing the int to setText alone
            // would be read as a string resource id.
            holder.likeCountText.setText("" + item.getNumberLike());
            try {
                // getDatePost is taken as epoch seconds, so it is scaled to milliseconds:
                // "1528000000" becomes 1528000000000. A non-numeric or null date is caught and
                // logged, and the time text is cleared.
                holder.timeText.setText(DateUtils.getRelativeTimeSpanString(Long.parseLong(item.getDatePost()) * 1000, System.currentTimeMillis(), 0, 524288));
            } catch (Exception e) {
                holder.timeText.setText("");
                e.printStackTrace();
            }
            // Only a value of exactly 1 shows the filled icon, and any other value shows the
            // outline. Both branches set the image, so a recycled row never keeps the previous
            // comment's icon.
            if (item.getLiked() == 1) {
                holder.likeButton.setImageResource(R.drawable.ic_like_fill);
            } else {
                holder.likeButton.setImageResource(R.drawable.ic_like_outline);
            }
            // A new click listener replaces the old one on each bind, so the button always refers
            // to the comment now bound.
            holder.likeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Passes the position this bind was called with, captured by the anonymous
                    // class, along with the tapped button view.
                    CommentAdapter.this.listener.onLikeClick(v, position);
                }
            });

        }
    }


    public interface OnLikeClickListener {
        /**
         * Receives the tapped like button and the row position of its comment.
         */
        void onLikeClick(View view, int i);
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {
        private TextViewRobotoRegular contentText;
        private TextViewRobotoRegular likeCountText;
        private ImageView likeButton;
        private TextViewRobotoRegular nameText;
        private TextViewRobotoRegular timeText;

        public CommentViewHolder(View itemView) {
            super(itemView);
            this.nameText = (TextViewRobotoRegular) itemView.findViewById(R.id.tvName);
            this.contentText = (TextViewRobotoRegular) itemView.findViewById(R.id.tvContent);
            this.timeText = (TextViewRobotoRegular) itemView.findViewById(R.id.tvTime);
            this.likeCountText = (TextViewRobotoRegular) itemView.findViewById(R.id.tvNumberLike);
            this.likeButton = (ImageView) itemView.findViewById(R.id.btnLike);
        }
    }

    public CommentViewHolder createCommentViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so RecyclerView adds the row itself, while the parent
        // still supplies the layout params.
        return new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_item_comment, parent, false));
    }

}
