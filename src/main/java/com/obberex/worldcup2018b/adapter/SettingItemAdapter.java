/*
 * Shows teams as rows with a flag, a name and a checkbox, and keeps a running count of checked
 * rows. Each Selection in the list holds a team and its checked state. onBindViewHolder fills a
 * row from its Selection and gives the checkbox a click handler. A click flips the stored state,
 * adjusts the count through notifySelectionChanged, reports the team name and new state to the
 * ValueChangeListener, then updates the checkbox. The count starts at zero unless setSelectedCount
 * seeds it, and getSelectedCount reads it back.
 */
package com.obberex.worldcup2018b.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obberex.worldcup2018b.R;
import com.obberex.worldcup2018b.object.Selection;
import com.obberex.worldcup2018b.object.ValueChangeListener;
import com.obberex.worldcup2018b.widget.TextViewRobotoRegular;

import java.util.ArrayList;

/**
 * Team Setting Item Adapter
 */
public class SettingItemAdapter extends RecyclerView.Adapter<SettingItemAdapter.SettingViewHolder> {

    public class SettingViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;

        private TextViewRobotoRegular title;

        private CheckBox checkBox;


        public SettingViewHolder(View v) {
            super(v);
            icon = (ImageView) v.findViewById(R.id.imgSettingIcon);
            title = (TextViewRobotoRegular) v.findViewById(R.id.txtTitleSettingItem);
            checkBox = (CheckBox) v.findViewById(R.id.chkboxSettingItem);

        }
    }

    private ArrayList<Selection> items = new ArrayList<>();
    private Context context;

    /**
     * Must be set through setListener before any checkbox is clicked, because
     * notifySelectionChanged calls it with no null check.
     */
    private ValueChangeListener listener;

    /*constructor*/
    public SettingItemAdapter(Context context, ArrayList<Selection> items) {
        this.context = context;
        // The caller's list itself is kept, so the click handler's setSelected calls change the
        // caller's Selection objects.
        this.items = items;
    }

    /*number of selected teams*/
    private int count = 0;


    /* update the selected count and notify the listener*/
    private void notifySelectionChanged(String value, boolean isChecked) {

        // The count stays within 0 and items.size(). With 3 items and a count of 3, another check
        // leaves it at 3; with a count of 0, an uncheck leaves it at 0. The listener is called
        // either way.
        if (isChecked) {
            if (count < items.size()) {
                count++;
            }
            /*notify that the team become an interested team*/
            listener.onValueChanged(value, true);
        } else {
            if (count > 0) {
                count--;
            }
            /*notify that the team become a team that is not interested*/
            listener.onValueChanged(value, false);
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public SettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(SettingViewHolder holder, int position) {
        bindSettingItem(holder, position);
    }

    public void bindSettingItem(final SettingViewHolder holder, final int position) {

        final Selection selection = items.get(position);

        /*load flag icon of interest team*/
        Glide.with(context)
                .load(selection.getTeam().getFlag())
                .placeholder(R.drawable.flag_noname)
                .into(holder.icon);

        /*set interest state*/
        holder.checkBox.setChecked(selection.getSelected());
        holder.title.setText(selection.getTeam().getName());

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new state is the inverse of the stored one, not the checkbox's own state.
                // The listener is told before setSelected runs, so during the callback the item
                // still holds its old state.
                boolean isChecked = !selection.getSelected();
                notifySelectionChanged(items.get(position).getTeam().getName(), isChecked);
                items.get(position).setSelected(isChecked);
                holder.checkBox.setChecked(isChecked);
            }
        });
    }

    public void setListener(ValueChangeListener listener) {
        this.listener = listener;
    }

    /**
     * viewType is ignored, since every row uses one layout, and the row is inflated without being
     * attached because RecyclerView attaches it itself.
     */
    public SettingViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_setting_item, parent, false);
        return new SettingViewHolder(itemView);
    }

    /**
     * Replaces the count as given. Later clicks move it up or down from this value, clamped at 0
     * and items.size().
     */
    public void setSelectedCount(int count) {
        this.count = count;
    }

    public int getSelectedCount() {
        return this.count;
    }
}
