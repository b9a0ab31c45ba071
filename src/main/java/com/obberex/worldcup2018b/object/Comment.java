package com.obberex.worldcup2018b.object;

/**
 * A match comment as stored in the comment tree; the fields are filled by name from the stored
 * values, so their names must match the stored keys.
 */
public class Comment {

    /**
     * The field names are the stored keys. A renamed field stays null.
     */
    private String commentId;
    private String content;
    private String datePost;
    private String senderId;
    private String senderName;
    /**
     * The like count is text, and liked is an int flag that defaults to 0.
     */
    private String numberLike;
    private int liked;

    public Comment() {
    }

    public String getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public String getDatePost() {
        return datePost;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getNumberLike() {
        return numberLike;
    }

    /**
     * Only the like count and the liked flag can change after loading.
     */
    public void setNumberLike(String numberLike) {
        this.numberLike = numberLike;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }
}
