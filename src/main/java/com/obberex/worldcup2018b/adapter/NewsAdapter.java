package com.obberex.worldcup2018b.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.joooonho.SelectableRoundedImageView;
import com.obberex.worldcup2018b.R;
import com.obberex.worldcup2018b.listener.ItemClickListener;
import com.obberex.worldcup2018b.object.Goal;
import com.obberex.worldcup2018b.widget.TextViewRobotoRegular;

import java.util.ArrayList;

/**
 * Class NewsAdapter represent the adapter of the recycle view
 * show the news
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {

    /**
     * Must be set through setOnNewsClickListener before a card is tapped; the click handler calls
     * it without a null check.
     */
    private ItemClickListener listener;
    private ArrayList<Goal> news = null;
    private Context context;

    public NewsAdapter(Context context, ArrayList<Goal> news) {
        this.context = context;
        this.news = news;
    }


    /**
     * Function getItemCount
     * count the number of items in the list
     * collection
     * @return
     */
    @Override
    public int getItemCount() {
        return news.size();
    }


    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createNewsViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(NewsViewHolder newsViewHolder, final int position) {
        bindNewsViewHolder(newsViewHolder, position);
    }


    /**
     * Function bindNewsViewHolder
     * bind the data to the view holder
     * @param holder
     * @param position
     */
    public void bindNewsViewHolder(final NewsViewHolder holder, int position) {
        // Goal fields are reused for news: team is the image URL, assist is the title, type is an
        // HTML description and time is the publication date.
        final Goal news = this.news.get(position);

        Glide
                .with(context)
                .load(news.getImage())
                .placeholder(R.drawable.no_image)
                // The rounded image view cannot take a cross-fade.
                .dontAnimate()
                .into(holder.imageView);

        holder.titleText.setText(news.getTitle());
        // The description is rendered as HTML, so markup in the type field is shown styled rather
        // than as raw tags.
        holder.descriptionText.setText(Html.fromHtml(news.getDescription()));
        holder.pubDateText.setText(news.getPubDate());
    }


    /**
     * Function setOnNewsClickListener
     * handle the click event from an item
     * @param listener
     */
    public void setOnNewsClickListener(ItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * Function createNewsViewHolder
     * create the view holder
     * for the data
     * @param parent
     * @param viewType
     * @return
     */
    public NewsViewHolder createNewsViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_news_card, parent, false);
        return new NewsViewHolder(v);
    }

    /**
     * Class NewsViewHolder
     * handle the view for the cardViews
     */
    public class NewsViewHolder extends RecyclerView.ViewHolder {

        private SelectableRoundedImageView imageView;
        private TextViewRobotoRegular titleText, descriptionText, pubDateText;

        /**
         * Constructor method
         * init the view for news card view
         * @param v
         */
        public NewsViewHolder(View v) {
            super(v);
            imageView = (SelectableRoundedImageView) v.findViewById(R.id.imgNewsItem);
            titleText = (TextViewRobotoRegular) v.findViewById(R.id.txtTitleNewsItem);
            descriptionText = (TextViewRobotoRegular) v.findViewById(R.id.txtDesNewsItem);
            pubDateText = (TextViewRobotoRegular) v.findViewById(R.id.txtPubdateNewsItem);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the value returned by getAdapterPosition() as the clicked position.
                    listener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }

}
