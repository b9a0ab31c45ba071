/*
 * Shows a stadium's photos in a pager with a dot indicator and advances one page every 3500 ms
 * while the screen is visible. initSlider reads the Stadium from the intent extras, builds the
 * pager, and creates a Runnable that moves it. onResume restarts from page 0 and schedules a timer
 * that posts that Runnable, and onPause cancels the timer. On destroy an interstitial ad is
 * requested through AdManager.
 */
package com.obberex.worldcup2018b.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.obberex.worldcup2018b.R;
import com.obberex.worldcup2018b.adapter.StadiumSlidePagerAdapter;
import com.obberex.worldcup2018b.object.Stadium;
import com.obberex.worldcup2018b.util.AdManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

public class SliderShowActivity extends AppCompatActivity {
    private Stadium stadium;
    private String stadiumName;
    private ArrayList<String> imageUrls = new ArrayList<String>();

    private ViewPager viewPager;
    /**
     * Index of the next page to show. It wraps to 0 once it reaches the number of images.
     */
    private int currentPage;
    Timer slideTimer;
    private Handler handler;
    private Runnable pageRunnable;

    private void initSlider() {
        stadium = (Stadium) getIntent().getExtras().getSerializable("stadium");

        imageUrls = stadium.getImageUrls();
        stadiumName = stadium.getName();

        viewPager = (ViewPager) findViewById(R.id.pager);
        StadiumSlidePagerAdapter slidePagerAdapter = new StadiumSlidePagerAdapter(this, imageUrls, stadiumName);
        viewPager.setAdapter(slidePagerAdapter);

        CircleIndicator indicator = (CircleIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);


        handler = new Handler();
        pageRunnable = new Runnable() {
            public void run() {
                // With three images the pages go 0, 1, 2; then currentPage reaches 3, resets, and
                // page 0 shows again. The post-increment shows the current index before advancing.
                if (currentPage == imageUrls.size()) {
                    currentPage = 0;
                }
                viewPager.setCurrentItem(currentPage++, true);
            }
        };

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider_show);
        initSlider();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdManager.showInterstitialAd(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (slideTimer != null) {
            slideTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting to 0 means the first tick after resuming shows page 0 again, so the first
        // visible move to page 1 comes at the second tick.
        currentPage=0;
        viewPager.setCurrentItem(currentPage, true);

        // The first advance comes after 3500 ms, then every 3500 ms. Page changes are posted to
        // the handler created on the main thread. onPause cancels this timer.
        slideTimer = new Timer();
        slideTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                handler.post(pageRunnable);
            }
        }, 3500, 3500);
    }
}
