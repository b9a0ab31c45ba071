/*
 * Hosts the home screen: a toolbar, a navigation drawer fragment and a container that starts with
 * the home fragment. onCreate first attempts push registration, then builds the views, downloads
 * the team list if none is stored, and starts the listener and sync services. onDestroy stops the
 * sync service again. The back key closes an open drawer first; otherwise it needs two presses
 * within 1500 ms to leave to the home screen. onCreate sets the shared AppState.fromNotification
 * flag to true, which MatchDetailActivity reads when its back key is pressed.
 */
package com.obberex.worldcup2018b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.obberex.worldcup2018b.R;
import com.obberex.worldcup2018b.api.ApiCallback;
import com.obberex.worldcup2018b.api.ApiClient;
import com.obberex.worldcup2018b.api.JsonParser;
import com.obberex.worldcup2018b.config.AppState;
import com.obberex.worldcup2018b.fragments.HomeFragment;
import com.obberex.worldcup2018b.fragments.NavigationDrawerFragment;
import com.obberex.worldcup2018b.gcm.GcmListenerService;
import com.obberex.worldcup2018b.gcm.GcmRegistrar;
import com.obberex.worldcup2018b.gcm.SyncService;
import com.obberex.worldcup2018b.util.NetworkUtils;
import com.obberex.worldcup2018b.util.PreferencesManager;
import com.obberex.worldcup2018b.widget.MenuSelectionListener;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements MenuSelectionListener {

    private Toolbar toolbar;
    private NavigationDrawerFragment navigationDrawer;
    /**
     * Set by the first back press and cleared 1500 ms later by a posted Runnable. While it is
     * true, a second press leaves.
     */
    private boolean backPressedOnce = false; //Check if back key is pressed
    private void initPlaceholder() {

    }

    private void checkAndLoadData() {
        final PreferencesManager prefs = new PreferencesManager(this);
        // Runs only when no teams are saved and a network is available, so the fetch repeats only
        // until teams are stored. The response is turned into a string, parsed to a JSONObject and
        // converted by JsonParser before saving. Errors are only printed.
        if (!prefs.hasTeams() && NetworkUtils.isNetworkAvailable(this)) {
            ApiClient.fetchTeams(this, false, new ApiCallback<Object>() {
                @Override
                public void onSuccess(Object response) throws JSONException {
                    prefs.setTeams(JsonParser.parseTeams(new JSONObject(response.toString())));
                }

                @Override
                public void onError(VolleyError error) {
                    error.printStackTrace();
                }
            });
        }
    }

    private void registerGcm(){
        GcmRegistrar register = new GcmRegistrar(this);
        // Any exception from registration is caught and printed, so onCreate still goes on to
        // build the views and start the services.
        try{
            register.ensureRegistered();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onItemClick(View view, int position) {

    }

    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    public void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_menu);
        // The initial title is the first entry of the menu string array.
        getSupportActionBar().setTitle(getResources().getStringArray(R.array.menu)[0]);

        // get nav drawer fragment and setup
        navigationDrawer = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.frm_navigation);
        // setUp ties the drawer to the drawer layout and the toolbar. This activity then receives
        // menu clicks through MenuSelectionListener.
        navigationDrawer.setUp(R.id.frm_navigation, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        navigationDrawer.setMenuClickListener(this);

        // A recreated activity gets its fragment back in the container, so none is added then.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            HomeFragment homeFragment = new HomeFragment(this);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.container, homeFragment);
            ft.commit();
        }

    }

    @Override
    public void onBackPressed() {
        if (navigationDrawer.isDrawerOpen()) {
            navigationDrawer.closeDrawer();
        } else {
            // A second press within the window starts the launcher home screen as a new task, then
            // finishes this activity.
            if (backPressedOnce) {
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                finish();
            } else {
                backPressedOnce = true;
                Toast.makeText(this, getResources().getString(R.string.measage_exit), Toast.LENGTH_SHORT).show();

                // The Handler is created on the main thread, so the reset runs there and
                // backPressedOnce is only touched from the main thread.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        backPressedOnce = false;
                    }
                }, 1500);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        registerGcm();
        initViews();
        initPlaceholder();
        checkAndLoadData();
        AppState.fromNotification = true;
        Log.d("GCM", "starting service  ");
        startService(new Intent(this, GcmListenerService.class));


        startService(new Intent(this, SyncService.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning false tells Android not to show the inflated menu.
        return false;
    }
    @Override
    protected void onDestroy() {
        // Stops the sync service started in onCreate before the activity goes away.
        stopService(new Intent(this, SyncService.class));
        Log.i("MAINACT", "onDestroy!");
        super.onDestroy();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
