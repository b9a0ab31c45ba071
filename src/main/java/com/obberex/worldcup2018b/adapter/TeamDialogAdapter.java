/*
 * Supplies BaseAdapter rows, one per Team, each showing the team's flag loaded through Glide with
 * a placeholder and the team's name. getView reuses a recycled row when one is passed in. The
 * row's views are kept in a TeamViewHolder stored as the row's tag, so the view lookups run only
 * once per inflated row.
 */
package com.obberex.worldcup2018b.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obberex.worldcup2018b.R;
import com.obberex.worldcup2018b.object.Team;
import com.obberex.worldcup2018b.widget.TextViewRobotoRegular;

import java.util.ArrayList;

public class TeamDialogAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<Team> teams;
    private Activity activity;

    int selectedPosition = -1;

    public TeamDialogAdapter(ArrayList<Team> team, Activity activity) {
        this.teams = team;
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return teams.size();
    }

    @Override
    public Object getItem(int position) {
        return teams.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so ids do not tell rows apart; getItem returns the Team
        // itself.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TeamViewHolder holder;


        // A new row is inflated and its holder is attached as the tag. Otherwise the tag from the
        // first inflation is read back, which requires every passed-in convertView to have come
        // from this adapter.
        if (null == convertView) {
            holder = new TeamViewHolder();
            convertView = inflater.inflate(R.layout.cusom_item_team_dialog, null);
            holder.title = (TextViewRobotoRegular) convertView.findViewById(R.id.txtTitleSettingItem);
            holder.flagIcon = (ImageView) convertView.findViewById(R.id.imgSettingIcon);

            convertView.setTag(holder);
        } else {
            // view already defined, retrieve view holder
            holder = (TeamViewHolder) convertView.getTag();
        }

        Team team = teams.get(position);

        // A null team sets neither flag nor title, so a recycled row keeps whatever it last
        // showed.
        if (team != null) {
            Glide.with(activity).load(team.getFlag()).placeholder(R.drawable.flag_noname).into(holder.flagIcon);
            holder.title.setText(team.getName());
        }
        return convertView;
    }

    class TeamViewHolder {
        ImageView flagIcon;
        TextViewRobotoRegular title;
    }
}
