/*
 * Fills a list or grid with stadium cards, one card for each entry of a list of Stadium objects.
 * getView inflates a card only when no recycled view is passed in, and caches the card's child
 * views in a holder stored as the view's tag. On every call it then rebinds the image, name, info
 * lines and city from the entry at that position. Count, items and views all read the same list,
 * so it must not be null.
 */
package com.obberex.worldcup2018b.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.joooonho.SelectableRoundedImageView;
import com.obberex.worldcup2018b.R;
import com.obberex.worldcup2018b.object.Stadium;
import com.obberex.worldcup2018b.widget.TextViewRobotoRegular;

import java.util.ArrayList;

/**
 * Class StadiumAdapter represent the adapter of the
 * collection view to show the stadium
 */
public class StadiumAdapter extends BaseAdapter {

    private Context context = null;
    /**
     * Held by reference, not copied, and read directly by getCount, getItem and getView.
     */
    private ArrayList<Stadium> stadiums = null;

    public StadiumAdapter(Context context, ArrayList<Stadium> stadiums) {
        this.context = context;
        this.stadiums = stadiums;
    }


    /**
     * Function getCount
     * count the stadiums
     * in the collection
     * @return
     */
    @Override
    public int getCount() {
        return stadiums.size();
    }


    /**
     * Function getItem
     *
     * @param position
     * @return
     */
    @Override
    public Object getItem(int position) {
        return stadiums.get(position);
    }

    /**
     * Function getItemId
     *
     * @param position
     * @return
     */
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot rather than a particular stadium
        // and changes if the list is reordered.
        return position;
    }


    /**
     * Function getView
     * create the view of the
     * data
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StadiumViewHolder _stadiumViewHolder;
        View v = convertView;

        // A null convertView means no card can be reused, so one is inflated here and its child
        // views are looked up once.
        if (v == null) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_stadium_card, parent, false);

            _stadiumViewHolder = new StadiumViewHolder();
            _stadiumViewHolder.imageView = (SelectableRoundedImageView) v.findViewById(R.id.imgStadiumItem);
            _stadiumViewHolder.nameText = (TextViewRobotoRegular) v.findViewById(R.id.txtNameStadiumItem);
            _stadiumViewHolder.infoText = (TextViewRobotoRegular) v.findViewById(R.id.txtInfoStadiumItem);
            _stadiumViewHolder.cityText = (TextViewRobotoRegular) v.findViewById(R.id.txtCityItem);

            v.setTag(_stadiumViewHolder);
            // Besides the holder, each child view is also tagged on the card under its own id;
            // getView itself reads back only the holder.
            v.setTag(R.id.imgStadiumItem, _stadiumViewHolder.imageView);
            v.setTag(R.id.txtNameStadiumItem, _stadiumViewHolder.nameText);
            v.setTag(R.id.txtInfoStadiumItem, _stadiumViewHolder.infoText);
            v.setTag(R.id.txtCityItem, _stadiumViewHolder.cityText);
        } else {
            _stadiumViewHolder = (StadiumViewHolder) v.getTag();
        }

        // The image is loaded from the stadium folder in the app's assets under the entry's image
        // path, with the no_image placeholder shown until it loads.
        Glide
                .with(context)
                .load(Uri.parse("file:///android_asset/stadium/" + stadiums.get(position).getImagePath()))
                .placeholder(R.drawable.no_image)
                // The rounded image view cannot take a cross-fade.
                .dontAnimate()
                .into(_stadiumViewHolder.imageView);

        _stadiumViewHolder.nameText.setText(stadiums.get(position).getName());
        // The info entries are joined one per line, so entries "a" and "b" show as two lines.
        _stadiumViewHolder.infoText.setText(TextUtils.join("\n", stadiums.get(position).getInfo()));
        // The HTML string bolds the City label, and fromHtml turns it into styled text.
        String text = "<b>City: </b> " + stadiums.get(position).getCity();
        _stadiumViewHolder.cityText.setText(Html.fromHtml(text));
        getCount();

        return v;
    }

    /**
     * Class StadiumViewHolder
     * handle the view which
     * serve between the elements
     */
    static class StadiumViewHolder {

        private SelectableRoundedImageView imageView;
        private TextViewRobotoRegular nameText;
        private TextViewRobotoRegular infoText;
        private TextViewRobotoRegular cityText;
    }
}
