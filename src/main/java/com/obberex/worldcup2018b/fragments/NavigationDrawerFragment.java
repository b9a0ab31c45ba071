/*
 * Runs the side drawer: it builds an eight-entry menu list and links the drawer toggle to the
 * toolbar. On a row tap it notifies the registered listener, closes the drawer, highlights the row
 * and shows the matching screen in R.id.container. Screens use tags "frag_0" to "frag_6" and are
 * reused while the fragment manager still holds them; entry 7 sends a share intent instead. setUp
 * and setMenuClickListener must both run before the first tap, because the click handler uses the
 * drawer and the listener without checks.
 */
package com.obberex.worldcup2018b.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obberex.worldcup2018b.R;
import com.obberex.worldcup2018b.adapter.NavigationAdapter;
import com.obberex.worldcup2018b.object.Standing;
import com.obberex.worldcup2018b.widget.ItemClickCallback;
import com.obberex.worldcup2018b.widget.MenuSelectionListener;
import com.obberex.worldcup2018b.widget.RecyclerItemClickListener;

import java.util.ArrayList;

public class NavigationDrawerFragment extends android.support.v4.app.Fragment {

	Bundle savedState;

	Context context;
	private View drawerContainer;
	private DrawerLayout drawerLayout;
	private RecyclerView menuList;
	private NavigationAdapter menuAdapter;
	private ArrayList<Standing> menuItems;
	private MenuSelectionListener menuClickListener;
	private android.support.v7.app.ActionBarDrawerToggle drawerToggle;

	/**
	 * Called from onCreateView after bindViews, since menuList must already exist.
	 */
	public void setupMenu() {
		menuAdapter = new NavigationAdapter(getActivity(), getMenuItems());
		menuList.setAdapter(menuAdapter);
		menuList.setLayoutManager(new LinearLayoutManager(getActivity()));
		menuList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), menuList, new ItemClickCallback() {
			@Override
			public void onItemClick(View v, int position) {
				menuClickListener.onItemClick(v, position);
				drawerLayout.closeDrawer(drawerContainer);
				highlightMenuItem(position);

				// The tag is also the back stack name, so Back returns to the screen shown before.
				// For example, position 2 gives "frag_2", and a fragment already stored under that
				// tag is reused rather than recreated.
				String tag = "frag_" + position;
				android.support.v4.app.Fragment fragment = getFragmentManager().findFragmentByTag(tag);
				if (fragment == null) {
					switch (position) {
						case 0:
							fragment = new HomeFragment();
							break;
						case 1:
							fragment = new GroupFragment();
							break;
						case 2:
							fragment = new ScheduleFragment();
							break;
						case 3:
							fragment = new TopScorersFragment();
							break;
						case 4:
							fragment = new StadiumFragment();
							break;
						case 5:
							fragment = new NewsFragment();
							break;
						case 6:
							fragment = new SettingFragment();
							break;
						case 7:
							// For sharing, fragment stays null, so no transaction or back stack
							// entry follows.
							Intent shareIntent = new Intent();
							shareIntent.setAction(Intent.ACTION_SEND);
							shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey! I recommend FullTimeGoal WorldCup 2018 App, A free app to Follow minute-by-minute action of every match, get Live scores, Fixtures, News, notifications at: http://share.example/worldcup2018");
							shareIntent.setType("text/plain");
							startActivity(shareIntent);
							break;
						default:
							break;
					}
				}
				// Position 7, and any position outside 0 to 7, leaves fragment null and skips the
				// transaction.
				if (fragment != null) {
					FragmentTransaction transaction = getFragmentManager().beginTransaction();
					transaction.replace(R.id.container, fragment, tag);
					transaction.addToBackStack(tag);
					transaction.commit();
				}
			}

			@Override
			public void onItemLongClick(View v, int position) {

			}
		}));
	}

	public boolean isDrawerOpen() {
		return drawerLayout.isDrawerOpen(drawerContainer);
	}

	public void closeDrawer() {
		drawerLayout.closeDrawer(drawerContainer);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.frm_navigation_drawer, container, false);
		savedState = savedInstanceState;
		context = getContext();
		bindViews(layout);
		setupMenu();
		return layout;
	}

	/**
	 * Entry i pairs an icon with label i of R.array.menu. The order must match the switch in
	 * setupMenu, and the array needs at least eight labels. Each call rebuilds menuItems.
	 */
	public ArrayList<Standing> getMenuItems() {
		menuItems = new ArrayList<>();

		menuItems.add(new Standing(R.mipmap.ic_home_black_24dp, context.getResources().getStringArray(R.array.menu)[0]));
		menuItems.add(new Standing(R.mipmap.ic_group_black_24dp, context.getResources().getStringArray(R.array.menu)[1]));
		menuItems.add(new Standing(R.mipmap.ic_schedule_black_24dp, context.getResources().getStringArray(R.array.menu)[2]));
		menuItems.add(new Standing(R.mipmap.ic_top_scorer_black_24dp, context.getResources().getStringArray(R.array.menu)[3]));
		menuItems.add(new Standing(R.mipmap.ic_stadium_black_24dp_96, context.getResources().getStringArray(R.array.menu)[4]));
		menuItems.add(new Standing(R.mipmap.ic_new_black_24dp, context.getResources().getStringArray(R.array.menu)[5]));
		menuItems.add(new Standing(R.mipmap.ic_settings_black_24dp, context.getResources().getStringArray(R.array.menu)[6]));
		menuItems.add(new Standing(R.mipmap.ic_share_black_48dp, context.getResources().getStringArray(R.array.menu)[7]));

		return menuItems;
	}

	public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
		// fragmentId names the drawer's own view in the activity; it is the view that is opened,
		// closed and tested.
		drawerContainer = getActivity().findViewById(fragmentId);
		this.drawerLayout = drawerLayout;
		drawerToggle = new android.support.v7.app.ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				// Invalidating on open and on close makes the activity rebuild its options menu
				// for the new drawer state.
				NavigationDrawerFragment.this.getActivity().invalidateOptionsMenu();
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				super.onDrawerSlide(drawerView, slideOffset);
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				NavigationDrawerFragment.this.getActivity().invalidateOptionsMenu();
			}
		};
		drawerLayout.setDrawerListener(drawerToggle);
		// Sets the toolbar's drawer icon to match whether the drawer is open right now.
		drawerToggle.syncState();

	}

	public void setMenuClickListener(MenuSelectionListener listener) {

		menuClickListener = listener;
	}

	public void bindViews(View view) {
		menuList = (RecyclerView) view.findViewById(R.id.rcvMenu);
	}

	/**
	 * Colors each child view now attached to the list by its child index; for example, position 2
	 * gives the third child the view2 color and every other child white.
	 */
	public void highlightMenuItem(int position) {
		int mDefault = getResources().getColor(R.color.white);
		int mSelect = getResources().getColor(R.color.view2);
		try {
			for (int i = 0; i < menuList.getChildCount(); i++) {
				if (position == i) {
					menuList.getChildAt(i).setBackgroundColor(mSelect);
				} else {

					menuList.getChildAt(i).setBackgroundColor(mDefault);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
