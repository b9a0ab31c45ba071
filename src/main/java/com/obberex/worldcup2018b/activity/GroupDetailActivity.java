/*
 * Shows one group, passed in the launching intent, as two swiping pages: standings and schedule.
 * The pages sit under a toolbar with a back arrow. onCreate reads the Bracket from the "data"
 * bundle, builds the views and pager, sets the title from the group name, and links tabs and pager
 * both ways. initViews must run before bindTabListeners, because the listeners use the tabLayout
 * and viewPager fields it assigns. Leaving by the back key or by the toolbar arrow plays a
 * slide-out-right transition.
 */
package com.obberex.worldcup2018b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.obberex.worldcup2018b.R;
import com.obberex.worldcup2018b.adapter.FragmentListAdapter;
import com.obberex.worldcup2018b.config.AppState;
import com.obberex.worldcup2018b.fragments.ScheduleGroupFragment;
import com.obberex.worldcup2018b.fragments.StandingFragment;
import com.obberex.worldcup2018b.object.Bracket;

import java.util.List;
import java.util.Vector;

public class GroupDetailActivity extends AppCompatActivity {
    private Bracket group;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Both fragments get the same Bundle, with the group stored under "group". When group is null
     * they get no arguments at all. Pages are added standings first, then schedule, which matches
     * the tab order set in initViews.
     */
    private void setupViewPager() {
        List<Fragment> listFragment = new Vector<>();
        StandingFragment standingFragment = new StandingFragment(this);
        ScheduleGroupFragment scheduleGroupFragment = new ScheduleGroupFragment(this);

        if (group != null) {
            Bundle b = new Bundle();
            b.putSerializable("group", group);
            standingFragment.setArguments(b);
            scheduleGroupFragment.setArguments(b);
        }

        listFragment.add(standingFragment);
        listFragment.add(scheduleGroupFragment);

        FragmentListAdapter mPagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), listFragment);
        viewPager.setAdapter(mPagerAdapter);
    }

    public void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarGroupDetail);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.mipmap.ic_back);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout_group_detail);
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.tab_standing)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.tab_schedule)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = (ViewPager) findViewById(R.id.pager_group_detail);
        setupViewPager();
    }

    /**
     * The title suffix is the last character of the trimmed group name. A name of "Group A " trims
     * to "Group A", so the title becomes the group string plus " A". group must be non-null here.
     */
    public void setGroupTitle() {
        String groupNameSource = group.getName();
        String title = getResources().getString(R.string.group) + " ";
        title += groupNameSource.trim().substring(groupNameSource.trim().length() - 1);
        getSupportActionBar().setTitle(title);
    }

    public void bindTabListeners() {
        // Tab taps move the pager, and the page listener added below moves the tab indicator on
        // swipes, so the two stay in step.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);

        // get params
        Intent intent = getIntent();
        Bundle b = intent.getBundleExtra("data");
        // The intent must carry a "data" bundle; the Bracket is read from it under "group".
        group = (Bracket) b.getSerializable("group");

        initViews();
        setGroupTitle();
        bindTabListeners();
        AppState.fromNotification = true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar arrow goes through onBackPressed so it plays the same slide animation as
            // the back key.
            case android.R.id.home:
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
