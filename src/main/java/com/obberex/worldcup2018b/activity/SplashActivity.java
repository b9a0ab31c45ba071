/*
 * Plays the logo and cup entry animations, then opens MainActivity and finishes itself. With a
 * network it first asks for pending notifications and fetches the opening ceremony time. It moves
 * on once that request ends, whether it succeeds or fails. Without a network it waits 2500 ms. On
 * destroy it sends a broadcast with the sync restart action.
 */
package com.obberex.worldcup2018b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.obberex.worldcup2018b.R;
import com.obberex.worldcup2018b.api.ApiCallback;
import com.obberex.worldcup2018b.api.ApiClient;
import com.obberex.worldcup2018b.api.JsonParser;
import com.obberex.worldcup2018b.gcm.GcmRegistrar;
import com.obberex.worldcup2018b.util.NetworkUtils;
import com.obberex.worldcup2018b.util.PreferencesManager;

public class SplashActivity extends AppCompatActivity {
    Animation logoAnimation;
    Animation cupAnimation;
    ImageView cupImage;
    ImageView logoImage;

    private void goToMain() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        intent.addFlags(532480);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left2);
        // Finishing keeps the splash out of the back stack, so back from MainActivity does not
        // return here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        cupImage = (ImageView) findViewById(R.id.imgCup);
        logoImage = (ImageView) findViewById(R.id.imgLogo);
        logoAnimation = AnimationUtils.loadAnimation(this,
                R.anim.frombottom);
        cupAnimation = AnimationUtils.loadAnimation(this,
                R.anim.fromtop);

        logoImage.setAnimation(logoAnimation);
        cupImage.setAnimation(cupAnimation);

        if (NetworkUtils.isNetworkAvailable(this)) {
            GcmRegistrar register = new GcmRegistrar(this);
            register.requestPendingNotifications();

            ApiClient.fetchOpeningTime(this, true, new ApiCallback<Object>() {
                @Override
                public void onSuccess(Object response) {

                    // The opening time is stored only for a success response; either way the app
                    // moves on to the main screen.
                    if (JsonParser.isSuccessResponse(response)) {
                        PreferencesManager
                                .getInstance(SplashActivity.this)
                                .setTimeOpeningCeremony(JsonParser.parseOpeningTime(response));
                    }

                    goToMain();
                }

                @Override
                public void onError(VolleyError error) {
                    goToMain();
                }
            });
        } else {
            // Without a network the splash still stays up for 2500 ms, so the animations can play.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    goToMain();
                }
            }, 2500);
        }
    }

    @Override
    protected void onDestroy() {
        Log.i("EXIT", "ondestroy!");
        // The broadcast goes out every time this activity is destroyed, including after the normal
        // hand-off to MainActivity.
        Intent broadcastIntent = new Intent("com.obberex.worldcup2018b.RestartSyncService");
        sendBroadcast(broadcastIntent);
        super.onDestroy();
    }
}
