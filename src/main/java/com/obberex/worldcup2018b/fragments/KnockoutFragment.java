/*
 * Fetches the knockout fixtures through ApiClient, parses them with JsonParser into the shared
 * matches list, and paints the first fifteen entries onto a fixed bracket of text and flag views.
 * onCreateView inflates the layout, caches every view in findViews, then calls loadMatches; the
 * refresh menu item instead runs reloadMatches, which differs in the boolean it passes and in
 * guarding against a detached fragment. Both hide every round, refill matches on success and hand
 * off to scheduleReveal, which binds and shows the rounds in 200 ms steps. The bind methods read
 * matches by position, so the list order fixes which fixture lands in which bracket slot.
 */
package com.obberex.worldcup2018b.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.obberex.worldcup2018b.R;
import com.obberex.worldcup2018b.api.ApiCallback;
import com.obberex.worldcup2018b.api.ApiClient;
import com.obberex.worldcup2018b.api.JsonParser;
import com.obberex.worldcup2018b.object.Fixture;
import com.obberex.worldcup2018b.widget.RoundedImageView;
import com.obberex.worldcup2018b.widget.TextViewRobotoBold;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * View references are kept as fields because the bind methods run later from Handler callbacks,
 * after onCreateView has already returned the root view.
 */
public class KnockoutFragment extends Fragment {
	
	/**
	 * Captured once in onCreateView and reused as the Glide context in every bind method; it is
	 * not refreshed by later callbacks.
	 */
	private Context context;
	/**
	 * Shared between the network callbacks, which clear and refill it, and the bind methods, which
	 * read fixed positions 0 to 14. It must hold at least fifteen fixtures by the time
	 * scheduleReveal's runnables run, or get() throws IndexOutOfBoundsException.
	 */
	private ArrayList<Fixture> matches = new ArrayList<Fixture>();
	
	/**
	 * Seven containers: a top and a bottom half for each of three rounds, plus the single final.
	 * They switch between INVISIBLE and VISIBLE, so the bracket keeps its space while hidden.
	 */
	private LinearLayout
	layoutEightTeamTop,
	layoutEightTeamBottom,
	layoutFourTeamTop,
	layoutFourTeamBottom,
	layoutTwoTeamTop,
	layoutTwoTeamBottom,
	layoutMatch15;
	
	/**
	 * In each pair, the A view gets the fixture's getKickoff value and the B view its getReferee
	 * value; both take the same status color.
	 */
	private TextViewRobotoBold
	txtEightTeamTop_Match1_A,
	txtEightTeamTop_Match1_B,
	txtEightTeamTop_Match2_A,
	txtEightTeamTop_Match2_B,
	txtEightTeamTop_Match3_A,
	txtEightTeamTop_Match3_B,
	txtEightTeamTop_Match4_A,
	txtEightTeamTop_Match4_B,
	txtFourTeamTop_Match9_A,
	txtFourTeamTop_Match9_B,
	txtFourTeamTop_Match10_B,
	txtFourTeamBottom_Match11_A,
	txtFourTeamBottom_Match11_B,
	txtFourTeamBottom_Match12_A,
	txtFourTeamBottom_Match12_B,
	txtFourTeamTop_Match10_A,
	txtEightTeamBottom_Match5_A,
	txtEightTeamBottom_Match5_B,
	txtEightTeamBottom_Match6_A,
	txtEightTeamBottom_Match6_B,
	txtEightTeamBottom_Match7_A,
	txtEightTeamBottom_Match7_B,
	txtEightTeamBottom_Match8_A,
	txtEightTeamBottom_Match8_B,
	txtTwoTeamBottom_Match14_A,
	txtTwoTeamBottom_Match14_B,
	txtTwoTeamTop_Match13_A,
	txtTwoTeamTop_Match13_B,
	txtMatch15_A,
	txtMatch15_B;
	/**
	 * For each fixture, A gets the home image and B gets the away image, both loaded through
	 * Glide.
	 */
	private RoundedImageView
	imgEightTeamTop_Match1_A,
	imgEightTeamTop_Match1_B,
	imgEightTeamTop_Match2_A,
	imgEightTeamTop_Match2_B,
	imgEightTeamTop_Match3_A,
	imgEightTeamTop_Match3_B,
	imgEightTeamTop_Match4_A,
	imgEightTeamTop_Match4_B,
	imgFourTeamTop_Match9_A,
	imgFourTeamTop_Match9_B,
	imgFourTeamTop_Match10_A,
	imgFourTeamTop_Match10_B,
	imgFourTeamBottom_Match12_A,
	imgFourTeamBottom_Match12_B,
	imgFourTeamBottom_Match11_A,
	imgFourTeamBottom_Match11_B,
	imgEightTeamBottom_Match8_A,
	imgEightTeamBottom_Match8_B,
	imgEightTeamBottom_Match7_A,
	imgEightTeamBottom_Match7_B,
	imgEightTeamBottom_Match6_A,
	imgEightTeamBottom_Match6_B,
	imgEightTeamBottom_Match5_A,
	imgEightTeamBottom_Match5_B,
	imgTwoTeamTop_Match13_A,
	imgTwoTeamTop_Match13_B,
	imgTwoTeamBottom_Match14_A,
	imgTwoTeamBottom_Match14_B,
	imgMatch15_A,
	imgMatch15_B;





	/**
	 * These hold color resource ids, not ARGB values, so every use goes through resolveColor
	 * before setTextColor.
	 */
	private final int
	colorPrimaryText = R.color.primary_text,
	colorBlue = R.color.text_color_blue,
	colorRed = R.color.red_custom;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates without attaching (false) because the fragment manager adds the returned view
		// to container itself.
		View v = inflater.inflate(R.layout.frm_knockout, container, false);
		// Stored so the later Glide calls have a context even when they run after this method.
		context = getContext();
		// Must run before loadMatches, which calls setVisibility on the layout fields that
		// findViews assigns.
		findViews(v);
		loadMatches();
		// Makes the host call onCreateOptionsMenu, which is where the refresh item comes from.
		setHasOptionsMenu(true);
		return v;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Removes items already in the menu before inflating menu_main, so the menu holds
		// menu_main's items without duplicates.
		menu.clear();
		inflater.inflate(R.menu.menu_main, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the refresh item triggers work; any other id falls through and is still reported as
        // handled.
        if (id == R.id.action_refresh) {
        // Posting defers the reload until the current menu event has finished dispatching on the
        // Handler's looper.
        new Handler().post(new Runnable() {
				@Override
				public void run() {
					reloadMatches();
				}});
		}
		// Reports every selection as handled, including ids this method ignores.
		return true;
	}

	private void reloadMatches() {
		// Hides all seven containers first, so the rounds reappear one by one when scheduleReveal
		// runs.
		layoutEightTeamTop.setVisibility(View.INVISIBLE);
		layoutFourTeamTop.setVisibility(View.INVISIBLE);
		layoutTwoTeamTop.setVisibility(View.INVISIBLE);
		layoutEightTeamBottom.setVisibility(View.INVISIBLE);
		layoutFourTeamBottom.setVisibility(View.INVISIBLE);
		layoutTwoTeamBottom.setVisibility(View.INVISIBLE);
		layoutMatch15.setVisibility(View.INVISIBLE);

		// Passes true where loadMatches passes false; that flag is the only difference in the
		// request itself.
		ApiClient.fetchKnockoutMatches(getContext(), true, new ApiCallback<Object>() {
				@Override
				public void onError(VolleyError e) {
					// The stack trace is printed only while the fragment is attached. Nothing is
					// shown to the user, and the bracket stays hidden.
					if(isAdded()) e.printStackTrace();
				}
				
				@Override
				public void onSuccess(Object response) throws JSONException {
					// These two checks keep the callback away from matches, resources and views if
					// the fragment was detached before the response arrived.
					if(isAdded()){
					if(getContext()!=null){
						// The list is emptied first, so a JSONException from the parse below
						// leaves matches empty and skips scheduleReveal; the layouts then stay
						// invisible.
						matches.clear();
						JSONObject json = new JSONObject(response.toString());
						// The parser's order becomes the bracket order: position 0 lands in Match1
						// and position 14 in Match15.
						matches.addAll(JsonParser.parseMatchResults(json, getContext()));
						// Reached only after a successful parse, so the runnables it posts read
						// the refreshed list.
						scheduleReveal();
                        }
                    }

				}
			});
		
	}

	/**
	 * Initial load from onCreateView; it follows the same flow as reloadMatches, without the
	 * isAdded and context checks.
	 */
	private void loadMatches() {
		layoutEightTeamTop.setVisibility(View.INVISIBLE);
		layoutFourTeamTop.setVisibility(View.INVISIBLE);
		layoutTwoTeamTop.setVisibility(View.INVISIBLE);
		layoutEightTeamBottom.setVisibility(View.INVISIBLE);
		layoutFourTeamBottom.setVisibility(View.INVISIBLE);
		layoutTwoTeamBottom.setVisibility(View.INVISIBLE);
		layoutMatch15.setVisibility(View.INVISIBLE);
		// As an anonymous inner class, the callback holds a reference to this fragment until the
		// request completes.
		ApiClient.fetchKnockoutMatches(getContext(), false, new ApiCallback<Object>() {
				@Override
				public void onError(VolleyError e) {
					// A failure is only logged; the layouts hidden above stay invisible.
					e.printStackTrace();
				}
				
				@Override
				public void onSuccess(Object response) throws JSONException {
					matches.clear();
					// getContext() is read at response time and passed to JsonParser along with
					// the parsed object.
					JSONObject json = new JSONObject(response.toString());
					matches.addAll(JsonParser.parseMatchResults(json, getContext()));
					// scheduleReveal's Handlers bind to the looper of whichever thread delivers
					// this callback.
					scheduleReveal();
				}
			});
	}
	// shows the bracket rounds one after another
	private void scheduleReveal() {
		// A no-argument Handler uses the calling thread's looper, so this method must be called on
		// a thread that has one. All view work happens inside the runnables on that thread.
		new Handler().post(new Runnable() {
				@Override
				public void run() {
					// Each stage binds its round before making the layout visible, so the layout
					// appears already filled.
					bindQuarterFinalMatches();
					layoutEightTeamTop.setVisibility(View.VISIBLE);
					layoutEightTeamBottom.setVisibility(View.VISIBLE);
				}
			});
		// The delays all count from this call and are not chained: the quarter-finals show at
		// once, the four-team round at 200 ms, the two-team round at 400 ms and the final at 600
		// ms.
		new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					bindFourTeamMatches();
					layoutFourTeamTop.setVisibility(View.VISIBLE);
					layoutFourTeamBottom.setVisibility(View.VISIBLE);
				}
			},200);
		// Like every stage, this one reads matches when it runs, not when it is posted. A refresh
		// that refills the list in between changes what gets bound.
		new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					bindTwoTeamMatches();
					layoutTwoTeamTop.setVisibility(View.VISIBLE);
					layoutTwoTeamBottom.setVisibility(View.VISIBLE);
				}
			},400);
		// Last stage; it needs matches.get(14). A list of exactly fourteen entries shows the first
		// three stages and then throws here.
		new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					bindFinalMatch();
					layoutMatch15.setVisibility(View.VISIBLE);
				}
			},600);
		
	}
	
	/**
	 * Casts each found view to its declared field type; every field must be assigned here before
	 * any bind method runs.
	 */
	private void findViews(View v) {
		// Container ids use digits (layout8Team…); the final's container id layoutFinalMatch is
		// stored in layoutMatch15.
		layoutEightTeamTop = (LinearLayout) v.findViewById(R.id.layout8TeamTop);
		layoutEightTeamBottom = (LinearLayout) v.findViewById(R.id.layout8TeamBottom);
		layoutFourTeamTop = (LinearLayout) v.findViewById(R.id.layout4TeamTop);
		layoutFourTeamBottom = (LinearLayout) v.findViewById(R.id.layout4TeamBottom);
		layoutTwoTeamTop = (LinearLayout) v.findViewById(R.id.layout2TeamTop);
		layoutTwoTeamBottom = (LinearLayout) v.findViewById(R.id.layout2TeamBottom);
		layoutMatch15 = (LinearLayout) v.findViewById(R.id.layoutFinalMatch);

		// Text ids spell counts as digits (txt8Team…), while the field names spell them out
		// (txtEightTeam…); only the id-to-field pairing matters.
		txtEightTeamTop_Match1_A = (TextViewRobotoBold) v.findViewById(R.id.txt8TeamTop_Match1_A);
		txtEightTeamTop_Match1_B = (TextViewRobotoBold) v.findViewById(R.id.txt8TeamTop_Match1_B);
		txtEightTeamTop_Match2_A = (TextViewRobotoBold) v.findViewById(R.id.txt8TeamTop_Match2_A);
		txtEightTeamTop_Match2_B = (TextViewRobotoBold) v.findViewById(R.id.txt8TeamTop_Match2_B);
		txtEightTeamTop_Match3_A = (TextViewRobotoBold) v.findViewById(R.id.txt8TeamTop_Match3_A);
		txtEightTeamTop_Match3_B = (TextViewRobotoBold) v.findViewById(R.id.txt8TeamTop_Match3_B);
		txtEightTeamTop_Match4_A = (TextViewRobotoBold) v.findViewById(R.id.txt8TeamTop_Match4_A);
		txtEightTeamTop_Match4_B = (TextViewRobotoBold) v.findViewById(R.id.txt8TeamTop_Match4_B);
		txtFourTeamTop_Match9_A = (TextViewRobotoBold) v.findViewById(R.id.txt4TeamTop_Match9_A);
		txtFourTeamTop_Match9_B = (TextViewRobotoBold) v.findViewById(R.id.txt4TeamTop_Match9_B);
		txtFourTeamTop_Match10_A = (TextViewRobotoBold) v.findViewById(R.id.txt4TeamTop_Match10_A);
		txtFourTeamTop_Match10_B = (TextViewRobotoBold) v.findViewById(R.id.txt4TeamTop_Match10_B);
		txtTwoTeamTop_Match13_A = (TextViewRobotoBold) v.findViewById(R.id.txt2TeamTop_Match13_A);
		txtTwoTeamTop_Match13_B = (TextViewRobotoBold) v.findViewById(R.id.txt2TeamTop_Match13_B);

		txtEightTeamBottom_Match5_A = (TextViewRobotoBold) v.findViewById(R.id.txt8TeamBottom_Match5_A);
		txtEightTeamBottom_Match5_B = (TextViewRobotoBold) v.findViewById(R.id.txt8TeamBottom_Match5_B);
		txtEightTeamBottom_Match6_A = (TextViewRobotoBold) v.findViewById(R.id.txt8TeamBottom_Match6_A);
		txtEightTeamBottom_Match6_B = (TextViewRobotoBold) v.findViewById(R.id.txt8TeamBottom_Match6_B);
		txtEightTeamBottom_Match7_A = (TextViewRobotoBold) v.findViewById(R.id.txt8TeamBottom_Match7_A);
		txtEightTeamBottom_Match7_B = (TextViewRobotoBold) v.findViewById(R.id.txt8TeamBottom_Match7_B);
		txtEightTeamBottom_Match8_A = (TextViewRobotoBold) v.findViewById(R.id.txt8TeamBottom_Match8_A);
		txtEightTeamBottom_Match8_B = (TextViewRobotoBold) v.findViewById(R.id.txt8TeamBottom_Match8_B);
		txtFourTeamBottom_Match12_A = (TextViewRobotoBold) v.findViewById(R.id.txt4TeamBottom_Match12_A);
		txtFourTeamBottom_Match12_B = (TextViewRobotoBold) v.findViewById(R.id.txt4TeamBottom_Match12_B);
		txtFourTeamBottom_Match11_A = (TextViewRobotoBold) v.findViewById(R.id.txt4TeamBottom_Match11_A);
		txtFourTeamBottom_Match11_B = (TextViewRobotoBold) v.findViewById(R.id.txt4TeamBottom_Match11_B);
		txtTwoTeamBottom_Match14_A = (TextViewRobotoBold) v.findViewById(R.id.txt2TeamBottom_Match14_A);
		txtTwoTeamBottom_Match14_B = (TextViewRobotoBold) v.findViewById(R.id.txt2TeamBottom_Match14_B);
		txtMatch15_A = (TextViewRobotoBold) v.findViewById(R.id.txt_Match15_A);
		txtMatch15_B = (TextViewRobotoBold) v.findViewById(R.id.txt_Match15_B);

		// Image views are looked up in a different order from their field declarations, which is
		// harmless because each assignment is independent.
		imgEightTeamTop_Match1_A = (RoundedImageView) v.findViewById(R.id.img8TeamTop_Match1_A);
		imgEightTeamTop_Match1_B = (RoundedImageView) v.findViewById(R.id.img8TeamTop_Match1_B);
		imgEightTeamTop_Match2_A = (RoundedImageView) v.findViewById(R.id.img8TeamTop_Match2_A);
		imgEightTeamTop_Match2_B = (RoundedImageView) v.findViewById(R.id.img8TeamTop_Match2_B);
		imgEightTeamTop_Match3_A = (RoundedImageView) v.findViewById(R.id.img8TeamTop_Match3_A);
		imgEightTeamTop_Match3_B = (RoundedImageView) v.findViewById(R.id.img8TeamTop_Match3_B);
		imgEightTeamTop_Match4_A = (RoundedImageView) v.findViewById(R.id.img8TeamTop_Match4_A);
		imgEightTeamTop_Match4_B = (RoundedImageView) v.findViewById(R.id.img8TeamTop_Match4_B);
		imgEightTeamBottom_Match5_A = (RoundedImageView) v.findViewById(R.id.img8TeamBottom_Match5_A);
		imgEightTeamBottom_Match5_B = (RoundedImageView) v.findViewById(R.id.img8TeamBottom_Match5_B);
		imgEightTeamBottom_Match6_A = (RoundedImageView) v.findViewById(R.id.img8TeamBottom_Match6_A);
		imgEightTeamBottom_Match6_B = (RoundedImageView) v.findViewById(R.id.img8TeamBottom_Match6_B);
		imgEightTeamBottom_Match7_A = (RoundedImageView) v.findViewById(R.id.img8TeamBottom_Match7_A);
		imgEightTeamBottom_Match7_B = (RoundedImageView) v.findViewById(R.id.img8TeamBottom_Match7_B);
		imgEightTeamBottom_Match8_A = (RoundedImageView) v.findViewById(R.id.img8TeamBottom_Match8_A);
		imgEightTeamBottom_Match8_B = (RoundedImageView) v.findViewById(R.id.img8TeamBottom_Match8_B);
		imgFourTeamTop_Match9_A = (RoundedImageView) v.findViewById(R.id.img4TeamTop_Match9_A);
		imgFourTeamTop_Match9_B = (RoundedImageView) v.findViewById(R.id.img4TeamTop_Match9_B);
		imgFourTeamTop_Match10_A = (RoundedImageView) v.findViewById(R.id.img4TeamTop_Match10_A);
		imgFourTeamTop_Match10_B = (RoundedImageView) v.findViewById(R.id.img4TeamTop_Match10_B);
		imgFourTeamBottom_Match11_A = (RoundedImageView) v.findViewById(R.id.img4TeamBottom_Match11_A);
		imgFourTeamBottom_Match11_B = (RoundedImageView) v.findViewById(R.id.img4TeamBottom_Match11_B);
		imgFourTeamBottom_Match12_A = (RoundedImageView) v.findViewById(R.id.img4TeamBottom_Match12_A);
		imgFourTeamBottom_Match12_B = (RoundedImageView) v.findViewById(R.id.img4TeamBottom_Match12_B);
		imgTwoTeamTop_Match13_A = (RoundedImageView) v.findViewById(R.id.img2TeamTop_Match13_A);
		imgTwoTeamTop_Match13_B = (RoundedImageView) v.findViewById(R.id.img2TeamTop_Match13_B);
		imgTwoTeamBottom_Match14_A = (RoundedImageView) v.findViewById(R.id.img2TeamBottom_Match14_A);
		imgTwoTeamBottom_Match14_B = (RoundedImageView) v.findViewById(R.id.img2TeamBottom_Match14_B);
		imgMatch15_A = (RoundedImageView) v.findViewById(R.id.imgMatch15_A);
		imgMatch15_B = (RoundedImageView) v.findViewById(R.id.imgMatch15_B);
	}
	
	/**
	 * Binds the first eight fixtures: positions 0 to 3 go to Match1 to Match4 in the top column,
	 * and positions 4 to 7 go to Match5 to Match8 in the bottom column.
	 */
	private void bindQuarterFinalMatches() {
		// f1 to f8 count from the start of the list, so f5 is matches.get(4) and feeds the Match5
		// views.
		Fixture f1 = matches.get(0);
		Fixture f2 = matches.get(1);
		Fixture f3 = matches.get(2);
		Fixture f4 = matches.get(3);
		Fixture f5 = matches.get(4);
		Fixture f6 = matches.get(5);
		Fixture f7 = matches.get(6);
		Fixture f8 = matches.get(7);
		
		// Each of the eight blocks below repeats the same steps: set both texts, color them by
		// status, then load the two flag images.
		txtEightTeamTop_Match1_A.setText(f1.getKickoff());
		txtEightTeamTop_Match1_B.setText(f1.getReferee());
		// A switch on a String compares with equals, so status must be non-null or the switch
		// throws NullPointerException. Any value other than 0, 1 or 2 leaves the current text
		// color unchanged.
		switch(f1.getStatus()){
			case "0" :
				txtEightTeamTop_Match1_A.setTextColor(resolveColor(colorRed));
				txtEightTeamTop_Match1_B.setTextColor(resolveColor(colorRed));
				break;
			case "1" :
				txtEightTeamTop_Match1_A.setTextColor(resolveColor(colorBlue));
				txtEightTeamTop_Match1_B.setTextColor(resolveColor(colorBlue));
				break;
			case "2" :
				txtEightTeamTop_Match1_A.setTextColor(resolveColor(colorPrimaryText));
				txtEightTeamTop_Match1_B.setTextColor(resolveColor(colorPrimaryText));
				break;
		}
		// Glide shows flag_noname while the image loads asynchronously into the view.
		Glide.with(context)
		.load(f1.getHomeImage())
		.placeholder(R.drawable.flag_noname)
		.into(imgEightTeamTop_Match1_A);
		Glide.with(context)
		.load(f1.getAwayImage())
		.placeholder(R.drawable.flag_noname)
		.into(imgEightTeamTop_Match1_B);
	
		// Same block for the second fixture, matches.get(1), in the top column.
		txtEightTeamTop_Match2_A.setText(f2.getKickoff());
		txtEightTeamTop_Match2_B.setText(f2.getReferee());
		switch(f2.getStatus()){
			case "0" :
				txtEightTeamTop_Match2_A.setTextColor(resolveColor(colorRed));
				txtEightTeamTop_Match2_B.setTextColor(resolveColor(colorRed));
				break;
			case "1" :
				txtEightTeamTop_Match2_A.setTextColor(resolveColor(colorBlue));
				txtEightTeamTop_Match2_B.setTextColor(resolveColor(colorBlue));
				break;
			case "2" :
				txtEightTeamTop_Match2_A.setTextColor(resolveColor(colorPrimaryText));
				txtEightTeamTop_Match2_B.setTextColor(resolveColor(colorPrimaryText));
				break;
		}
		Glide.with(context)
		.load(f2.getHomeImage())
		.placeholder(R.drawable.flag_noname)
		.into(imgEightTeamTop_Match2_A);
		Glide.with(context)
		.load(f2.getAwayImage())
		.placeholder(R.drawable.flag_noname)
		.into(imgEightTeamTop_Match2_B);
		
		
		txtEightTeamTop_Match3_A.setText(f3.getKickoff());
		txtEightTeamTop_Match3_B.setText(f3.getReferee());
		switch(f3.getStatus()){
			case "0" :
				txtEightTeamTop_Match3_A.setTextColor(resolveColor(colorRed));
				txtEightTeamTop_Match3_B.setTextColor(resolveColor(colorRed));
				break;
			case "1" :
				txtEightTeamTop_Match3_A.setTextColor(resolveColor(colorBlue));
				txtEightTeamTop_Match3_B.setTextColor(resolveColor(colorBlue));
				break;
			case "2" :
				txtEightTeamTop_Match3_A.setTextColor(resolveColor(colorPrimaryText));
				txtEightTeamTop_Match3_B.setTextColor(resolveColor(colorPrimaryText));
				break;
		}
		Glide.with(context)
		.load(f3.getHomeImage())
		.placeholder(R.drawable.flag_noname)
		.into(imgEightTeamTop_Match3_A);
		Glide.with(context)
		.load(f3.getAwayImage())
		.placeholder(R.drawable.flag_noname)
		.into(imgEightTeamTop_Match3_B);
		
		txtEightTeamTop_Match4_A.setText(f4.getKickoff());
		txtEightTeamTop_Match4_B.setText(f4.getReferee());
		switch(f4.getStatus()){
			case "0" :
				txtEightTeamTop_Match4_A.setTextColor(resolveColor(colorRed));
				txtEightTeamTop_Match4_B.setTextColor(resolveColor(colorRed));
				break;
			case "1" :
				txtEightTeamTop_Match4_A.setTextColor(resolveColor(colorBlue));
				txtEightTeamTop_Match4_B.setTextColor(resolveColor(colorBlue));
				break;
			case "2" :
				txtEightTeamTop_Match4_A.setTextColor(resolveColor(colorPrimaryText));
				txtEightTeamTop_Match4_B.setTextColor(resolveColor(colorPrimaryText));
				break;
		}
		Glide.with(context)
		.load(f4.getHomeImage())
		.placeholder(R.drawable.flag_noname)
		.into(imgEightTeamTop_Match4_A);
		Glide.with(context)
		.load(f4.getAwayImage())
		.placeholder(R.drawable.flag_noname)
		.into(imgEightTeamTop_Match4_B);
		

		// The bottom column starts with f5, which is matches.get(4).
		txtEightTeamBottom_Match5_A.setText(f5.getKickoff());
		txtEightTeamBottom_Match5_B.setText(f5.getReferee());
		switch(f5.getStatus()){
			case "0" :
				txtEightTeamBottom_Match5_A.setTextColor(resolveColor(colorRed));
				txtEightTeamBottom_Match5_B.setTextColor(resolveColor(colorRed));
				break;
			case "1" :
				txtEightTeamBottom_Match5_A.setTextColor(resolveColor(colorBlue));
				txtEightTeamBottom_Match5_B.setTextColor(resolveColor(colorBlue));
				break;
			case "2" :
				txtEightTeamBottom_Match5_A.setTextColor(resolveColor(colorPrimaryText));
				txtEightTeamBottom_Match5_B.setTextColor(resolveColor(colorPrimaryText));
				break;
		}
		Glide.with(context)
		.load(f5.getHomeImage())
		.placeholder(R.drawable.flag_noname)
		.into(imgEightTeamBottom_Match5_A);
		Glide.with(context)
		.load(f5.getAwayImage())
		.placeholder(R.drawable.flag_noname)
		.into(imgEightTeamBottom_Match5_B);
		
		txtEightTeamBottom_Match6_A.setText(f6.getKickoff());
		txtEightTeamBottom_Match6_B.setText(f6.getReferee());
		switch(f6.getStatus()){
			case "0" :
				txtEightTeamBottom_Match6_A.setTextColor(resolveColor(colorRed));
				txtEightTeamBottom_Match6_B.setTextColor(resolveColor(colorRed));
				break;
			case "1" :
				txtEightTeamBottom_Match6_A.setTextColor(resolveColor(colorBlue));
				txtEightTeamBottom_Match6_B.setTextColor(resolveColor(colorBlue));
				break;
			case "2" :
				txtEightTeamBottom_Match6_A.setTextColor(resolveColor(colorPrimaryText));
				txtEightTeamBottom_Match6_B.setTextColor(resolveColor(colorPrimaryText));
				break;
		}
		Glide.with(context)
		.load(f6.getHomeImage())
		.placeholder(R.drawable.flag_noname)
		.into(imgEightTeamBottom_Match6_A);
		Glide.with(context)
		.load(f6.getAwayImage())
		.placeholder(R.drawable.flag_noname)
		.into(imgEightTeamBottom_Match6_B);
		
		txtEightTeamBottom_Match7_A.setText(f7.getKickoff());
		txtEightTeamBottom_Match7_B.setText(f7.getReferee());
		switch(f7.getStatus()){
			case "0" :
				txtEightTeamBottom_Match7_A.setTextColor(resolveColor(colorRed));
				txtEightTeamBottom_Match7_B.setTextColor(resolveColor(colorRed));
				break;
			case "1" :
				txtEightTeamBottom_Match7_A.setTextColor(resolveColor(colorBlue));
				txtEightTeamBottom_Match7_B.setTextColor(resolveColor(colorBlue));
				break;
			case "2" :
				txtEightTeamBottom_Match7_A.setTextColor(resolveColor(colorPrimaryText));
				txtEightTeamBottom_Match7_B.setTextColor(resolveColor(colorPrimaryText));
				break;
		}
		Glide.with(context)
		.load(f7.getHomeImage())
		.placeholder(R.drawable.flag_noname)
		.into(imgEightTeamBottom_Match7_A);
		Glide.with(context)
		.load(f7.getAwayImage())
		.placeholder(R.drawable.flag_noname)
		.into(imgEightTeamBottom_Match7_B);
		
		txtEightTeamBottom_Match8_A.setText(f8.getKickoff());
		txtEightTeamBottom_Match8_B.setText(f8.getReferee());
		switch(f8.getStatus()){
			case "0" :
				txtEightTeamBottom_Match8_A.setTextColor(resolveColor(colorRed));
				txtEightTeamBottom_Match8_B.setTextColor(resolveColor(colorRed));
				break;
			case "1" :
				txtEightTeamBottom_Match8_A.setTextColor(resolveColor(colorBlue));
				txtEightTeamBottom_Match8_B.setTextColor(resolveColor(colorBlue));
				break;
			case "2" :
				txtEightTeamBottom_Match8_A.setTextColor(resolveColor(colorPrimaryText));
				txtEightTeamBottom_Match8_B.setTextColor(resolveColor(colorPrimaryText));
				break;
		}
		Glide.with(context)
		.load(f8.getHomeImage())
		.placeholder(R.drawable.flag_noname)
		.into(imgEightTeamBottom_Match8_A);
		Glide.with(context)
		.load(f8.getAwayImage())
		.placeholder(R.drawable.flag_noname)
		.into(imgEightTeamBottom_Match8_B);
		
		
	}
	/**
	 * Binds the second round from positions 8 to 11: Match9 and Match10 in the top four-team
	 * layout, Match11 and Match12 in the bottom one.
	 */
	private void bindFourTeamMatches() {
		
		// f1 to f4 restart at 1 here; for example, f3 is matches.get(10) and feeds the Match11
		// views.
		Fixture f1 = matches.get(8);
		Fixture f2 = matches.get(9);
		Fixture f3 = matches.get(10);
		Fixture f4 = matches.get(11);

		// As in the first round, text A gets the kickoff value and text B the referee value.
		txtFourTeamTop_Match9_A.setText(f1.getKickoff());
		txtFourTeamTop_Match9_B.setText(f1.getReferee());
		
		switch(f1.getStatus()){
			case "0" :
				txtFourTeamTop_Match9_A.setTextColor(resolveColor(colorRed));
				txtFourTeamTop_Match9_B.setTextColor(resolveColor(colorRed));
				break;
			case "1" :
				txtFourTeamTop_Match9_A.setTextColor(resolveColor(colorBlue));
				txtFourTeamTop_Match9_B.setTextColor(resolveColor(colorBlue));
				break;
			case "2" :
				txtFourTeamTop_Match9_A.setTextColor(resolveColor(colorPrimaryText));
				txtFourTeamTop_Match9_B.setTextColor(resolveColor(colorPrimaryText));
				break;
		}
		Glide.with(context)
		.load(f1.getHomeImage())
		.placeholder(R.drawable.flag_noname)
		.into(imgFourTeamTop_Match9_A);
		Glide.with(context)
		.load(f1.getAwayImage())
		.placeholder(R.drawable.flag_noname)
		.into(imgFourTeamTop_Match9_B);

		txtFourTeamTop_Match10_A.setText(f2.getKickoff());
		txtFourTeamTop_Match10_B.setText(f2.getReferee());
		switch(f2.getStatus()){
			case "0" :
				txtFourTeamTop_Match10_A.setTextColor(resolveColor(colorRed));
				txtFourTeamTop_Match10_B.setTextColor(resolveColor(colorRed));
				break;
			case "1" :
				txtFourTeamTop_Match10_A.setTextColor(resolveColor(colorBlue));
				txtFourTeamTop_Match10_B.setTextColor(resolveColor(colorBlue));
				break;
			case "2" :
				txtFourTeamTop_Match10_A.setTextColor(resolveColor(colorPrimaryText));
				txtFourTeamTop_Match10_B.setTextColor(resolveColor(colorPrimaryText));
				break;
		}
		Glide.with(context)
		.load(f2.getHomeImage())
		.placeholder(R.drawable.flag_noname)
		.into(imgFourTeamTop_Match10_A);
		Glide.with(context)
		.load(f2.getAwayImage())
		.placeholder(R.drawable.flag_noname)
		.into(imgFourTeamTop_Match10_B);
		
		
		// The bottom four-team half starts here; it becomes visible in the same 200 ms stage as
		// the top half.
		txtFourTeamBottom_Match11_A.setText(f3.getKickoff());
		txtFourTeamBottom_Match11_B.setText(f3.getReferee());
		switch(f3.getStatus()){
			case "0" :
				txtFourTeamBottom_Match11_A.setTextColor(resolveColor(colorRed));
				txtFourTeamBottom_Match11_B.setTextColor(resolveColor(colorRed));
				break;
			case "1" :
				txtFourTeamBottom_Match11_A.setTextColor(resolveColor(colorBlue));
				txtFourTeamBottom_Match11_B.setTextColor(resolveColor(colorBlue));
				break;
			case "2" :
				txtFourTeamBottom_Match11_A.setTextColor(resolveColor(colorPrimaryText));
				txtFourTeamBottom_Match11_B.setTextColor(resolveColor(colorPrimaryText));
				break;
		}
		Glide.with(context)
		.load(f3.getHomeImage())
		.placeholder(R.drawable.flag_noname)
		.into(imgFourTeamBottom_Match11_A);
		Glide.with(context)
		.load(f3.getAwayImage())
		.placeholder(R.drawable.flag_noname)
		.into(imgFourTeamBottom_Match11_B);
		
		txtFourTeamBottom_Match12_A.setText(f4.getKickoff());
		txtFourTeamBottom_Match12_B.setText(f4.getReferee());
		switch(f4.getStatus()){
			case "0" :
				txtFourTeamBottom_Match12_A.setTextColor(resolveColor(colorRed));
				txtFourTeamBottom_Match12_B.setTextColor(resolveColor(colorRed));
				break;
			case "1" :
				txtFourTeamBottom_Match12_A.setTextColor(resolveColor(colorBlue));
				txtFourTeamBottom_Match12_B.setTextColor(resolveColor(colorBlue));
				break;
			case "2" :
				txtFourTeamBottom_Match12_A.setTextColor(resolveColor(colorPrimaryText));
				txtFourTeamBottom_Match12_B.setTextColor(resolveColor(colorPrimaryText));
				break;
		}
		Glide.with(context)
		.load(f4.getHomeImage())
		.placeholder(R.drawable.flag_noname)
		.into(imgFourTeamBottom_Match12_A);
		Glide.with(context)
		.load(f4.getAwayImage())
		.placeholder(R.drawable.flag_noname)
		.into(imgFourTeamBottom_Match12_B);
		
		
	}
	/**
	 * Binds positions 12 and 13, one match to each two-team layout; both are revealed together at
	 * 400 ms.
	 */
	private void bindTwoTeamMatches() {
		
		// For example, matches.get(13) becomes f2 and fills the Match14 views in the bottom
		// two-team layout.
		Fixture f1 = matches.get(12);
		Fixture f2 = matches.get(13);
		
		txtTwoTeamTop_Match13_A.setText(f1.getKickoff());
		txtTwoTeamTop_Match13_B.setText(f1.getReferee());
		switch(f1.getStatus()){
			case "0" :
				txtTwoTeamTop_Match13_A.setTextColor(resolveColor(colorRed));
				txtTwoTeamTop_Match13_B.setTextColor(resolveColor(colorRed));
				break;
			case "1" :
				txtTwoTeamTop_Match13_A.setTextColor(resolveColor(colorBlue));
				txtTwoTeamTop_Match13_B.setTextColor(resolveColor(colorBlue));
				break;
			case "2" :
				txtTwoTeamTop_Match13_A.setTextColor(resolveColor(colorPrimaryText));
				txtTwoTeamTop_Match13_B.setTextColor(resolveColor(colorPrimaryText));
				break;
		}
		Glide.with(context)
		.load(f1.getHomeImage())
		.placeholder(R.drawable.flag_noname)
		.into(imgTwoTeamTop_Match13_A);
		Glide.with(context)
		.load(f1.getAwayImage())
		.placeholder(R.drawable.flag_noname)
		.into(imgTwoTeamTop_Match13_B);
		
		txtTwoTeamBottom_Match14_A.setText(f2.getKickoff());
		txtTwoTeamBottom_Match14_B.setText(f2.getReferee());
		switch(f2.getStatus()){
			case "0" :
				txtTwoTeamBottom_Match14_A.setTextColor(resolveColor(colorRed));
				txtTwoTeamBottom_Match14_B.setTextColor(resolveColor(colorRed));
				break;
			case "1" :
				txtTwoTeamBottom_Match14_A.setTextColor(resolveColor(colorBlue));
				txtTwoTeamBottom_Match14_B.setTextColor(resolveColor(colorBlue));
				break;
			case "2" :
				txtTwoTeamBottom_Match14_A.setTextColor(resolveColor(colorPrimaryText));
				txtTwoTeamBottom_Match14_B.setTextColor(resolveColor(colorPrimaryText));
				break;
		}
		Glide.with(context)
		.load(f2.getHomeImage())
		.placeholder(R.drawable.flag_noname)
		.into(imgTwoTeamBottom_Match14_A);
		Glide.with(context)
		.load(f2.getAwayImage())
		.placeholder(R.drawable.flag_noname)
		.into(imgTwoTeamBottom_Match14_B);
		
		
	}
	/**
	 * Binds the single fixture at position 14 into the layoutMatch15 views, the last stage, shown
	 * at 600 ms.
	 */
	private void bindFinalMatch() {
		
		Fixture f1 = matches.get(14);
		
		txtMatch15_A.setText(f1.getKickoff());
		txtMatch15_B.setText(f1.getReferee());
		// Uses the same status-to-color mapping as every other match: 0 red, 1 blue, 2 primary
		// text.
		switch(f1.getStatus()){
			case "0" :
				txtMatch15_A.setTextColor(resolveColor(colorRed));
				txtMatch15_B.setTextColor(resolveColor(colorRed));
				break;
			case "1" :
				txtMatch15_A.setTextColor(resolveColor(colorBlue));
				txtMatch15_B.setTextColor(resolveColor(colorBlue));
				break;
			case "2" :
				txtMatch15_A.setTextColor(resolveColor(colorPrimaryText));
				txtMatch15_B.setTextColor(resolveColor(colorPrimaryText));
				break;
		}

		// Uses the context field captured in onCreateView rather than calling getContext() when
		// this runnable runs.
		Glide.with(context)
		.load(f1.getHomeImage())
		.placeholder(R.drawable.flag_noname)
		.into(imgMatch15_A);
		Glide.with(context)
		.load(f1.getAwayImage())
		.placeholder(R.drawable.flag_noname)
		.into(imgMatch15_B);
		
		
		
	}
	
	/**
	 * Turns a color resource id into a color value and returns Color.RED whenever the lookup
	 * throws.
	 */
	public int resolveColor(int color) {

		// This default is what gets returned if anything below throws.
		int resolvedColor = Color.RED;
		try {
			// While attached, the fragment's own resources are used; otherwise the activity's
			// application context is used. A null activity throws NullPointerException here, which
			// the catch turns into red.
			Resources resources = isAdded() ? getResources() : (getActivity().getApplicationContext()).getResources();
			// The single-argument getColor throws Resources.NotFoundException for an unknown id;
			// that is caught as well.
			resolvedColor = resources.getColor(color);
		} catch (Exception e) {
			// falls back to red
		}
		// Every path returns a value, so callers never see an exception from the lookup.
		return resolvedColor;
	}
}
