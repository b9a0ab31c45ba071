/*
 * Builds menu rows from a list of Standing items in a RecyclerView, each row showing an icon and a
 * title from custom_navigation_drawer. The constructor creates the LayoutInflater once from its
 * context, and createMenuViewHolder reuses it for every row. bindMenuItem then sets the row's
 * background, icon and text from the item at that position.
 */
package com.obberex.worldcup2018b.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obberex.worldcup2018b.R;
import com.obberex.worldcup2018b.object.Standing;
import com.obberex.worldcup2018b.widget.TextViewRobotoMedium;

import java.util.ArrayList;

public class NavigationAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<Standing> items = null;
    private LayoutInflater inflater;

    public class MenuViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout container;
        private ImageView icon;
        private TextViewRobotoMedium title;

        public MenuViewHolder(View itemView) {
            super(itemView);
            this.icon = (ImageView) itemView.findViewById(R.id.imgMenu);
            this.title = (TextViewRobotoMedium) itemView.findViewById(R.id.titleMenu);
            this.container = (RelativeLayout) itemView.findViewById(R.id.containerItem);
        }
    }

    public NavigationAdapter(Context context, ArrayList<Standing> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // The list is held by reference from the constructor, so the count reflects the caller's
        // list.
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMenuViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMenuItem((MenuViewHolder) holder, position);
    }

    public void bindMenuItem(MenuViewHolder holder, int i) {
        Standing item = this.items.get(i);
        // Only the first row gets the view2 background. Every other row is set back to white,
        // which also clears that color from a recycled holder that last showed row 0.
        if (i == 0) {
            holder.container.setBackgroundColor(this.context.getResources().getColor(R.color.view2));
        } else {
            holder.container.setBackgroundColor(this.context.getResources().getColor(R.color.white));
        }

        // The item's rank is used as a drawable resource id, not as a number, so it must hold a
        // valid drawable reference.
        holder.icon.setImageResource(item.getRank());
        // Alpha 0.54 draws the icon at 54 percent opacity, set on every bind.
        holder.icon.setAlpha(0.54f);
        holder.title.setText(item.getName());
    }

    public MenuViewHolder createMenuViewHolder(ViewGroup parent, int viewType) {
        // Uses the inflater built from the adapter's context rather than the parent's, with
        // attachToRoot false so RecyclerView adds the view.
        View itemView = this.inflater.inflate(R.layout.custom_navigation_drawer, parent, false);
        return new MenuViewHolder(itemView);
    }
}
