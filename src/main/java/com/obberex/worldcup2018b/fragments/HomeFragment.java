/*
 * Builds the home screen in one of two ways, depending on whether the stored opening ceremony time
 * has passed. Once it has, onCreateView adds three tabs and a ViewPager over three child fragments
 * and links the two in both directions. Before that time, it swaps a countdown fragment into the
 * activity's container instead. The tab order in setupTabs must match the page order in
 * setupPages, because a tab's position is used directly as the page index.
 */
package com.obberex.worldcup2018b.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obberex.worldcup2018b.R;
import com.obberex.worldcup2018b.activity.MainActivity;
import com.obberex.worldcup2018b.adapter.FragmentListAdapter;
import com.obberex.worldcup2018b.util.PreferencesManager;

import java.util.List;
import java.util.Vector;

public class HomeFragment extends Fragment{

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentListAdapter pagerAdapter;

    private CountdownFragment comingFragment;

    View rootView;
    Context context;


    /**
     * The system recreates fragments through this no-argument constructor.
     */
    public HomeFragment() {
    }

    public HomeFragment(Context context){
        this.context = context;
    }

    private void setupPages() {
        List<Fragment> fragments = new Vector<>();
        RecentMatchesFragment recentMatchesFragment = new RecentMatchesFragment();
        NextMatchesFragment nextMatchesFragment = new NextMatchesFragment();
        KnockoutFragment knockoutFragment = new KnockoutFragment();
        fragments.add(recentMatchesFragment);
        fragments.add(nextMatchesFragment);
        fragments.add(knockoutFragment);
        // Pages are managed by the child fragment manager, so they belong to this fragment rather
        // than to the activity.
        pagerAdapter = new FragmentListAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
    }

    private void setupTabListener() {
        // Page swipes move the tab indicator, and the listener below moves the pager when a tab is
        // tapped, which keeps both in sync.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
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
    }

    // True once the stored opening ceremony time (in seconds) has been reached
    private boolean isSessionExpired(){
        try {
            // The stored value is read as whole seconds and compared with the current time in
            // seconds. Any failure, such as a missing or non-numeric value, is caught and gives
            // false, so the countdown is shown. For example, a stored 1000 with a current time of
            // 999 gives 1, which is not expired; a current time of 1000 gives 0, which is expired.
            Long openingTime = Long.valueOf(PreferencesManager.getInstance(getContext()).getTimeOpeningCeremony());
            Long currentTime = System.currentTimeMillis()/1000;
            if(openingTime - currentTime <=0){
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    private void setupTabs(){
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.tab_recent_matches)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.tab_next_matches)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.tab_tree_map)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    /**
     * Tabs are added before setupPages attaches the adapter, and setupTabListener relies on both
     * fields being set here.
     */
    private void bindViews(View view){
        LinearLayout mAdViewLayout = (LinearLayout) view.findViewById(R.id.layout_adView);

        tabLayout = view.findViewById(R.id.tab_layout_home);
        viewPager = view.findViewById(R.id.pager_home);
        setupTabs();
        setupPages();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frm_home, container, false);
        ((MainActivity) getActivity()).setActionBarTitle(getResources().getStringArray(R.array.menu)[0]);
        if(isSessionExpired()){
            bindViews(rootView);
            setupTabListener();
        } else{
            // Before the opening ceremony, show the countdown screen instead of the tabs
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The activity-level manager is used, so the countdown replaces whatever fills
            // R.id.container. A fragment already tagged "coming" is reused rather than added a
            // second time.
            if (fragmentManager.findFragmentByTag("coming")!=null) {
                comingFragment = (CountdownFragment) fragmentManager.findFragmentByTag("coming");
                fragmentTransaction
                        .replace(R.id.container, comingFragment);
            } else {
                comingFragment = new CountdownFragment();
                fragmentTransaction
                        .replace(R.id.container, comingFragment, "coming");
            }
            fragmentTransaction.commit();
        }

        // The inflated root is returned in both branches; in the countdown branch its tabs and
        // pager are never set up.
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
