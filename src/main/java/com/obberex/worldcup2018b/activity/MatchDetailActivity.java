/*
 * Shows one match. A header holds the date or live status, the score, stadium, team names and
 * flags, and three swiping pages hold the timeline, lineup and comments. onCreate reads a match id
 * from the "data" bundle and loads the match. The tabs and pager are created only after the first
 * load that succeeds, because the page arguments need the loaded Match. Later loads come from the
 * refresh button or from a timer started in onResume and cancelled in onPause; they only rebind
 * the header and ask the timeline and lineup fragments to reload. Pressing back may open
 * MainActivity first, depending on two shared AppState flags.
 */
package com.obberex.worldcup2018b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.obberex.worldcup2018b.R;
import com.obberex.worldcup2018b.adapter.FragmentListAdapter;
import com.obberex.worldcup2018b.api.ApiCallback;
import com.obberex.worldcup2018b.api.ApiClient;
import com.obberex.worldcup2018b.api.JsonParser;
import com.obberex.worldcup2018b.config.AppState;
import com.obberex.worldcup2018b.fragments.CommentFragment;
import com.obberex.worldcup2018b.fragments.LineupFragment;
import com.obberex.worldcup2018b.fragments.TimelineFragment;
import com.obberex.worldcup2018b.object.Match;
import com.obberex.worldcup2018b.util.NetworkUtils;
import com.obberex.worldcup2018b.util.PreferencesManager;
import com.obberex.worldcup2018b.util.TimeFormatter;
import com.obberex.worldcup2018b.widget.TextViewRobotoRegular;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchDetailActivity extends AppCompatActivity {

    /**
     * Taken from the intent. When it stays null, onCreate starts no load.
     */
    private String matchId;
    /**
     * Replaced on every successful load. setupViewPager reads it, so it must be set before that
     * runs.
     */
    private Match match;

    /**
     * Created fresh on each onResume when auto refresh is on, and cancelled in onPause.
     */
    private Timer refreshTimer;
    private PreferencesManager settings;

    private TextViewRobotoRegular dayText;
    private TextViewRobotoRegular statusText;
    private TextViewRobotoRegular scoreTeam1Text;
    private TextViewRobotoRegular scoreTeam2Text;
    private TextViewRobotoRegular stadiumText;

    private TextViewRobotoRegular team1Text;
    private TextViewRobotoRegular team2Text;
    private ImageButton backButton;
    private ImageButton refreshButton;

    private ImageView flag1;
    private ImageView flag2;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Null until the first successful load. The load callbacks use that null to decide whether
     * tabs and pages still need building.
     */
    private FragmentListAdapter pagerAdapter;

    private TimelineFragment matchTimelineFragment;
    private LineupFragment matchLineupFragment;
    private CommentFragment matchCommentFragment;
    private FloatingActionButton fab;

    /**
     * Fills the header from a parsed Match. The status string picks the date and status text, and
     * scores are shown as given except for upcoming matches. Names and flags come last, inside a
     * try block, so a failure there is printed without undoing the header fields already set.
     */
    private void bindMatch(Match result) {

        // status: "2" finished, "1" live, "0" upcoming
        switch (result.getStatus()) {
            case "2":
                dayText.setText(TimeFormatter.format(result.getTime(), "MMM dd, yyyy"));
                String status = getResources().getString(R.string.status_finish);
                statusText.setText(status);
                statusText.setVisibility(View.VISIBLE);
                break;
            case "1":
                String phase = null;

                try {
                    // The parse only tests whether the minute is a number; its result is not kept.
                    // A minute of "67" becomes "67'" here.
                    Integer.parseInt(result.getMinute());
                    phase = result.getMinute() + "\'";

                } catch (Exception e) {
                    // Non-numeric minutes land here. "halftime", in any case and with surrounding
                    // spaces, becomes the localized halftime text, and any other text is shown as
                    // it is. A null minute leaves phase null, because parseInt throws on null too.
                    phase = result.getMinute();
                    if (phase != null && phase.trim().equalsIgnoreCase("halftime")) {
                        phase = getResources().getString(R.string.status_halftime);
                    }
                    e.printStackTrace();
                    Log.d("MATCH", "Can't parse to minute");
                }

                // With minute "67" the header reads the live text followed by ", 67'". With no
                // minute it reads the live text alone.
                if (phase == null) {
                    status = getResources().getString(R.string.status_live);
                } else {
                    status = getResources().getString(R.string.status_live) + ", " + phase;
                }

                dayText.setText(status);
                // INVISIBLE rather than GONE keeps the status view's space in the layout for live
                // matches.
                statusText.setVisibility(View.INVISIBLE);
                break;

            default:
                dayText.setText(TimeFormatter.format(result.getTime(), "MMM dd, yyyy HH:mm"));
                statusText.setText("");
                break;
        }
        stadiumText.setText(result.getStadium());
        scoreTeam1Text.setText(result.getScore1());
        scoreTeam2Text.setText(result.getScore2());

        // Upcoming matches show "?" for both scores, overwriting the values set just above.
        if (result.getStatus().equals("0")) {
            scoreTeam1Text.setText("?");
            scoreTeam2Text.setText("?");
        }

        try {
            // A positive id is taken as a string resource for the team name; otherwise the raw
            // team name from the match is shown.
            team1Text.setText(result.getIdTeam1Name() > 0 ? getResources().getString(result.getIdTeam1Name()) : result.getTeam1());
            team2Text.setText(result.getIdTeam2Name() > 0 ? getResources().getString(result.getIdTeam2Name()) : result.getTeam2());

            // With a non-empty link, the flag is loaded from it and the no-name flag shows until
            // it arrives. With no link, the no-name drawable is loaded directly.
            if (result.getLinkFlag1() != null && result.getLinkFlag1().length() > 0) {
                Glide.with(this).load(result.getLinkFlag1()).placeholder(R.drawable.flag_noname).into(flag1);
            } else {
                Glide.with(this).load(Integer.valueOf(R.drawable.flag_noname)).into(flag1);
            }

            if (result.getLinkFlag2() != null && result.getLinkFlag2().length() > 0) {
                Glide.with(this).load(result.getLinkFlag2()).placeholder(R.drawable.flag_noname).into(flag2);
            } else {
                Glide.with(this).load(Integer.valueOf(R.drawable.flag_noname)).into(flag2);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        dayText = (TextViewRobotoRegular) findViewById(R.id.txtDayMatchDetail);
        statusText = (TextViewRobotoRegular) findViewById(R.id.txtStatusMatchDetail);
        scoreTeam1Text = (TextViewRobotoRegular) findViewById(R.id.txtScoreTeam1MatchDetail);
        scoreTeam2Text = (TextViewRobotoRegular) findViewById(R.id.txtScoreTeam2MatchDetail);
        team1Text = (TextViewRobotoRegular) findViewById(R.id.txtTeam1MatchDetail);
        team2Text = (TextViewRobotoRegular) findViewById(R.id.txtTeam2MatchDetail);
        stadiumText = (TextViewRobotoRegular) findViewById(R.id.txtStadiumMatchDetail);
        viewPager = (ViewPager) findViewById(R.id.pager_match_detail);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout_match_detail);
        flag1 = (ImageView) findViewById(R.id.imgFlagTeam1MatchDetail);
        flag2 = (ImageView) findViewById(R.id.imgFlagTeam2MatchDetail);
        backButton = (ImageButton) findViewById(R.id.btnBackMatchDetail);
        refreshButton = (ImageButton) findViewById(R.id.btnRefreshMatchDetail);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        // The floating button starts hidden and is hidden again on every tab selection.
        fab.hide();
    }

    private void loadMatchFromIntent() {
        Intent intent = getIntent();
        // Both the bundle and its "match_id" entry may be missing, and matchId then stays null.
        // When the bundle exists, the id is also stored in AppState.currentTag.
        Bundle data = intent.getBundleExtra("data");

        if (data != null) {
            matchId = data.getString("match_id");
            AppState.currentTag = matchId;
        }
        if (matchId != null) {
            fetchMatch();
        }
    }

    private void setupListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Swipes move the tab indicator and tab taps move the pager, so both stay in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());

                fab.hide();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // refreshMatch reloads the header. The fragment calls below reload their own pages
                // without waiting for its result.
                refreshMatch();
                // fragments exist only after the first successful load
                if (matchTimelineFragment != null) {
                    matchTimelineFragment.loadTimeline();
                }
                if (matchLineupFragment != null) {
                    matchLineupFragment.fetchLineup();
                }
            }
        });
    }

    private void setupTabs() {
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.tab_timeline)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.tab_lineup)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.tab_comment)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    }

    /**
     * Needs match to be non-null, so it is called only from a successful load. Page order
     * must match the tab order in setupTabs.
     */
    private void setupViewPager() {
        List<Fragment> listFragment = new Vector<>();
        matchTimelineFragment = new TimelineFragment(this);
        matchLineupFragment = new LineupFragment(this);
        matchCommentFragment = new CommentFragment();

        // All three fragments share this one Bundle: the match id, both team ids and names, and
        // the Match itself.
        Bundle b = new Bundle();
        b.putString("match_id", matchId);
        b.putString("id_team_a", match.getIdTeamA());
        b.putString("id_team_b", match.getIdTeamB());
        b.putString("name_team_a", match.getTeam1());
        b.putString("name_team_b", match.getTeam2());
        b.putSerializable("match", match);

        matchTimelineFragment.setArguments(b);
        matchLineupFragment.setArguments(b);
        matchCommentFragment.setArguments(b);

        listFragment.add(matchTimelineFragment);
        listFragment.add(matchLineupFragment);
        listFragment.add(matchCommentFragment);

        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), listFragment);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Loads the match by id when a network is available. On success it parses the response into a
     * Match, rebinds the header, and builds tabs and pages if they do not exist yet. On error, or
     * with no network, it shows a long toast.
     */
    private void fetchMatch() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            ApiClient.fetchMatchDetail(matchId, this, true, new ApiCallback<Object>() {

                @Override
                public void onSuccess(Object response) throws JSONException {
                    JSONObject resp = new JSONObject(response.toString());
                    match = JsonParser.parseMatchDetail(resp, MatchDetailActivity.this);
                    bindMatch(match);
                    // Tabs and pager are built on the first load that succeeds, this one or a
                    // refresh, so tabs are not added twice.
                    if (pagerAdapter == null) {
                        setupTabs();
                        setupViewPager();
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    Toast.makeText(MatchDetailActivity.this, getResources().getString(R.string.load_error), Toast.LENGTH_LONG).show();
                }
            });
        } else {
            Toast.makeText(MatchDetailActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Does nothing unless auto refresh is on with a positive period. The setting is in minutes: 5
     * gives 5 × 60 × 1000 = 300000 ms. The first delay is 0, so a refresh runs right after resume
     * and then once per period.
     */
    private void startAutoRefresh() {
        if (settings.isAutoRefresh()) {
            int timeAutoRefresh = settings.getTimeAutoRefresh();
            if (timeAutoRefresh > 0) {
                Long period_minute = timeAutoRefresh * 60 * 1000L;
                refreshTimer = new Timer();
                refreshTimer.schedule(new TimerTask() {
                    // The TimerTask runs on the timer's own thread, so the work is posted to the
                    // main looper, where views and fragments may be touched.
                    public void run() {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                refreshMatch();

                                if (matchLineupFragment != null) {
                                    matchLineupFragment.fetchLineup();
                                }

                                if (matchTimelineFragment != null) {
                                    matchTimelineFragment.loadTimeline();
                                }
                            }
                        });
                    }
                }, 0, period_minute);
            }
        }
    }

    /**
     * Same load as fetchMatch, but a failed request is ignored silently; only a missing network
     * shows a toast. It also builds the tabs and pages if no earlier load succeeded.
     */
    private void refreshMatch() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            ApiClient.fetchMatchDetail(matchId, this, true, new ApiCallback<Object>() {

                @Override
                public void onSuccess(Object response) throws JSONException {
                    JSONObject resp = new JSONObject(response.toString());
                    match = JsonParser.parseMatchDetail(resp, MatchDetailActivity.this);
                    bindMatch(match);
                    if (pagerAdapter == null) {
                        setupTabs();
                        setupViewPager();
                    }
                }

                @Override
                public void onError(VolleyError error) {

                }
            });
        } else {
            Toast.makeText(MatchDetailActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }


    }

    @Override
    public void onBackPressed() {
        // When a redirect is pending, MainActivity is started first unless fromNotification is
        // set. The pending flag is cleared either way, so it acts once.
        if (AppState.redirectPending) {
            if (!AppState.fromNotification) {
                startActivity(new Intent(this, MainActivity.class));
            }
            AppState.redirectPending = false;
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_match_detail);
        settings = new PreferencesManager(this);

        // initViews must run first, since loading and the listeners use the views it finds. The
        // load is asynchronous, so setupListeners still runs before the result arrives.
        initViews();
        loadMatchFromIntent();
        setupListeners();
    }

    @Override
    protected void onPause() {
        // Cancelling stops further refreshes while the screen is not visible; onResume creates a
        // new timer.
        super.onPause();
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startAutoRefresh();
    }
}
