/*
 * Shows groups as RecyclerView rows, each with a group label and four team slots that hold a code
 * and a flag. onCreateViewHolder delegates to createGroupViewHolder, which inflates
 * custom_group_item and sends row taps to the ItemClickListener. onBindViewHolder passes the
 * holder to bindGroup, which reads one Bracket and fills the label and the four slots. Flags load
 * through Glide into the holder's ImageViews. flag_noname serves as the placeholder while a flag
 * loads and as the image for an empty slot.
 */
package com.obberex.worldcup2018b.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obberex.worldcup2018b.R;
import com.obberex.worldcup2018b.listener.ItemClickListener;
import com.obberex.worldcup2018b.object.Bracket;
import com.obberex.worldcup2018b.widget.TextViewRobotoMedium;
import com.obberex.worldcup2018b.widget.TextViewRobotoRegular;

import java.util.ArrayList;

public class GroupAdapter  extends RecyclerView.Adapter {
    private ItemClickListener listener;
    ArrayList<Bracket> groups = null;
    Context context;

    public GroupAdapter(Context context, ArrayList<Bracket> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the caller's list, which is held by reference and not
        // copied.
        return groups.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createGroupViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createGroupViewHolder is the only factory and there is one view
        // type.
        bindGroup((GroupViewHolder)holder, position);
    }

    public void bindGroup(GroupViewHolder groupViewHolder, int position) {
        Bracket item = groups.get(position);
        // When the entry is null, nothing in the holder is reset.
        if(item != null){
            // The label is the group string resource, a space, and then one letter taken from the
            // subtitle below.
            String groupText = context.getResources().getString(R.string.group) + " ";

            // Keeps only the last character of the trimmed subtitle, so "Group A" yields "A". An
            // empty or blank subtitle gives index -1 and throws.
            groupText += item.getName().trim().substring(
                    item.getName().trim().length()-1);

            groupViewHolder.groupName.setText(groupText);
            // Each of the four slots follows the same pattern. A present team shows its FIFA code
            // and its flag, with flag_noname shown while the flag loads. A missing team shows "?"
            // and flag_noname.
            if(item.getTeamOne() != null) {
                groupViewHolder.code1.setText(item.getTeamOne().getFifaCode());
                Glide.with(context).load(item.getTeamOne().getFlag())
                        .placeholder(R.drawable.flag_noname)
                        .into(groupViewHolder.flag1);
            } else {
                groupViewHolder.code1.setText("?");
                // The empty slot still goes through Glide rather than setImageResource. Glide then
                // replaces any flag request still pending for this recycled ImageView, so an
                // earlier team's flag cannot arrive late.
                Glide.with(context).load(Integer.valueOf(R.drawable.flag_noname))
                        .into(groupViewHolder.flag1);
            }
            if(item.getTeamTwo() != null) {
                groupViewHolder.code2.setText(item.getTeamTwo().getFifaCode());

                Glide.with(context).load(item.getTeamTwo().getFlag())
                        .placeholder(R.drawable.flag_noname)
                        .into(groupViewHolder.flag2);
            } else {
                groupViewHolder.code2.setText("?");
                Glide.with(context).load(Integer.valueOf(R.drawable.flag_noname))
                        .into(groupViewHolder.flag2);
            }
            // The slots are checked independently, so a group can show, for example, two teams
            // followed by two "?" slots.
            if(item.getTeamThree() != null) {
                groupViewHolder.code3.setText(item.getTeamThree().getFifaCode());

                Glide.with(context).load(item.getTeamThree().getFlag())
                        .placeholder(R.drawable.flag_noname)
                        .into(groupViewHolder.flag3);
            } else {
                groupViewHolder.code3.setText("?");
                Glide.with(context).load(Integer.valueOf(R.drawable.flag_noname))
                        .into(groupViewHolder.flag3);
            }
            if(item.getTeamFour() != null) {
                groupViewHolder.code4.setText(item.getTeamFour().getFifaCode());
                Glide.with(context).load(item.getTeamFour().getFlag())
                        .placeholder(R.drawable.flag_noname)
                        .into(groupViewHolder.flag4);
            } else {
                groupViewHolder.code4.setText("?");
                Glide.with(context).load(Integer.valueOf(R.drawable.flag_noname))
                        .into(groupViewHolder.flag4);
            }
        }
    }


    /**
     * Stores the callback that each row's click handler reads at tap time, so replacing it also
     * affects rows that already exist.
     */
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * The holder is an inner, non-static class, so its click handler can reach the adapter's
     * listener field.
     */
    public class GroupViewHolder extends RecyclerView.ViewHolder {
        private ImageView flag1;
        private ImageView flag2;
        private ImageView flag3;
        private ImageView flag4;
        private TextViewRobotoMedium groupName;
        private TextViewRobotoRegular code1;
        private TextViewRobotoRegular code2;
        private TextViewRobotoRegular code3;
        private TextViewRobotoRegular code4;

        public GroupViewHolder(View itemView) {
            super(itemView);

            flag1 = (ImageView) itemView.findViewById(R.id.imgTeam1GroupItem);
            flag2 = (ImageView) itemView.findViewById(R.id.imgTeam2GroupItem);
            flag3 = (ImageView) itemView.findViewById(R.id.imgTeam3GroupItem);
            flag4 = (ImageView) itemView.findViewById(R.id.imgTeam4GroupItem);
            groupName = (TextViewRobotoMedium) itemView.findViewById(R.id.txtGroupNameItem);
            code1 = (TextViewRobotoRegular) itemView.findViewById(R.id.txtTeam1CodeGroupItem);
            code2 = (TextViewRobotoRegular) itemView.findViewById(R.id.txtTeam2CodeGroupItem);
            code3 = (TextViewRobotoRegular) itemView.findViewById(R.id.txtTeam3CodeGroupItem);
            code4 = (TextViewRobotoRegular) itemView.findViewById(R.id.txtTeam4CodeGroupItem);

            // The click handler is attached once per holder here, not on each bind, and a recycled
            // holder keeps it.
            itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reports the holder's current adapter position from getAdapterPosition() rather than a
                            // captured one. setListener must have been called before any click or
                            // this throws.
                            listener.onItemClick(view, getAdapterPosition());
                        }
                    }
            );

        }
    }

    /**
     * Inflates with attachToRoot false, so RecyclerView attaches the row while the parent still
     * supplies the layout params.
     */
    public GroupViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
        return new GroupViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.custom_group_item, parent,false)
        );
    }
}
