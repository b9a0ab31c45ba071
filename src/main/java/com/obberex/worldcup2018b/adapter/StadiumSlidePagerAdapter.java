/*
 * Pages through a stadium's photo gallery, one slide per image name. instantiateItem builds each
 * slide by reading a JPEG from the app's assets and adds it to the pager's container. It returns
 * the slide as that page's key. destroyItem removes the slide, and isViewFromObject matches a page
 * to its key.
 */
package com.obberex.worldcup2018b.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obberex.worldcup2018b.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Class StadiumSlidePagerAdapter
 * Manage the view from stadium gallery
 */
public class StadiumSlidePagerAdapter extends PagerAdapter {

    private ArrayList<String> imagePaths;
    private LayoutInflater inflater;
    private Context context;
    private AssetManager assets;
    private String folder;

    /**
     * Constructor Method
     * @param context
     * @param imagePaths
     * @param folder
     */
    public StadiumSlidePagerAdapter(Context context, ArrayList<String> imagePaths, String folder) {
        this.context = context;
        this.imagePaths = imagePaths;
        this.folder = folder;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.slide, container, false);
        ImageView imgDisplay = (ImageView) view.findViewById(R.id.image);
        // Folder f and name p give stadium/f/p.jpg, so names are passed without the .jpg ending.
        String filePath = "stadium/" + folder + "/" + imagePaths.get(position) + ".jpg";

        assets = context.getAssets();

        InputStream ims = null;
        try {
            ims = assets.open(filePath);
            // If opening the asset throws an IOException, the slide is still added, with no image
            // set.
            imgDisplay.setImageDrawable(Drawable.createFromStream(ims, null));
            ims.close();
        } catch (IOException e1) {
        }

        //Add the view to the container
        container.addView(view, 0);
        // Returning the view makes it the key that the pager later passes to destroyItem and
        // isViewFromObject.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        try {
            collection.removeView((View) view);
        } catch (Exception e) {
        }
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }
}
