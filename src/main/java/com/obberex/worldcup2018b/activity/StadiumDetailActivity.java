/*
 * Shows the details of one stadium, which the launching intent passes as a Serializable Stadium
 * under the key "stadium". onCreate inflates the layout and then calls bindViews, populateViews
 * and setListeners in that order: populateViews writes into the views that bindViews looked up,
 * and the gallery listeners forward the stadium field that populateViews sets. Images are read
 * from the app's assets through Glide, with a placeholder shown while they load. Back navigation
 * checks the shared AppState flags, may start MainActivity first, and then shows an interstitial
 * ad.
 */
package com.obberex.worldcup2018b.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obberex.worldcup2018b.R;
import com.obberex.worldcup2018b.config.AppState;
import com.obberex.worldcup2018b.object.Stadium;
import com.obberex.worldcup2018b.util.AdManager;
import com.obberex.worldcup2018b.util.PreferencesManager;
import com.obberex.worldcup2018b.widget.TextViewRobotoBold;
import com.obberex.worldcup2018b.widget.TextViewRobotoRegular;

import java.util.ArrayList;
import java.util.Timer;

public class StadiumDetailActivity extends AppCompatActivity {

    private TextViewRobotoRegular nameText, detailsText, matchesText, cityText, populationText, capacityText,
            locationText,didYouKnowText, firstMatchesText,legacyText, statusText, clubText , openedText;
    private TextViewRobotoBold stadiumInfoText;
    private TextViewRobotoBold galleryText;
    private ImageView stadiumImage;
    private ImageView matchesImage;
    private ImageView galleryImage;
    private TabLayout tabLayout;
    private Timer timer;
    private PreferencesManager dbHelper;
    private ImageButton backButton;
    private Stadium stadium;
    private String infoHtml;

    private void bindViews() {
        galleryText = (TextViewRobotoBold) findViewById(R.id.txtViewGallery);
        galleryImage = (ImageView) findViewById(R.id.imgViewGallery);
        nameText = (TextViewRobotoRegular) findViewById(R.id.txtStadiumName);
        detailsText = (TextViewRobotoRegular) findViewById(R.id.txtStadiumDetails);
        matchesText = (TextViewRobotoRegular) findViewById(R.id.txtStadiumMatches);
        matchesImage = (ImageView) findViewById(R.id.imgStadiumMatches);
        cityText = (TextViewRobotoRegular) findViewById(R.id.city);
        populationText = (TextViewRobotoRegular) findViewById(R.id.cityPopulation);
        capacityText = (TextViewRobotoRegular) findViewById(R.id.stadiumCapacity);
        stadiumInfoText = (TextViewRobotoBold) findViewById(R.id.txtStadiumInfo);
        locationText = (TextViewRobotoRegular) findViewById(R.id.txtStadiumLocation);
        didYouKnowText = (TextViewRobotoRegular) findViewById(R.id.txtStadiumDid_you_know);
        firstMatchesText = (TextViewRobotoRegular) findViewById(R.id.txtStadiumFirstMatches);
        legacyText = (TextViewRobotoRegular) findViewById(R.id.txtStadiumLegacy);
        statusText = (TextViewRobotoRegular) findViewById(R.id.txtStadiumStatus);
        clubText = (TextViewRobotoRegular) findViewById(R.id.txtStadiumClub);
        openedText = (TextViewRobotoRegular) findViewById(R.id.txtStadiumOpened);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout_match_detail);
        stadiumImage = (ImageView) findViewById(R.id.imgStadium);
        backButton = (ImageButton) findViewById(R.id.btnBackMatchDetail);
    }

    private void populateViews() {
        // Precondition: the intent must carry extras with a Stadium under "stadium", because every
        // later line of this method dereferences the stadium.
        this.stadium = (Stadium) getIntent().getExtras().getSerializable("stadium");

        // The image path is relative to the "stadium" folder in the assets; R.mipmap.field is
        // shown until the image loads.
        Glide.with(this)
                .load(Uri.parse("file:///android_asset/stadium/" + stadium.getImagePath()))
                .placeholder(R.mipmap.field)
                .into(stadiumImage);

        nameText.setText(stadium.getName());

        galleryText.setText("View Gallery");

        // Stadium Info
        ArrayList<String> tempArrayList = new ArrayList<>();
        tempArrayList = stadium.getInfo();
        infoHtml = "";
        // Each info entry becomes one list item followed by a break; for example ["A", "B"] gives
        // "<li>A</li><br><li>B</li><br>". An empty list gives "" and so a blank text view.
        for (int i = 0; i < tempArrayList.size(); i++) {
            infoHtml = infoHtml + "<li>" + tempArrayList.get(i) + "</li><br>";
        }
        stadiumInfoText.setText(Html.fromHtml(infoHtml));

        detailsText.setText(stadium.getDetails());
        matchesText.setText(stadium.getMatches());

        // The matches picture is always the file matches.jpg inside the stadium's own asset
        // folder.
        Glide.with(this)
                .load(Uri.parse("file:///android_asset/stadium/" + stadium.getFolderName() + "/matches.jpg"))
                .placeholder(R.mipmap.field)
                .into(matchesImage);

        cityText.setText(stadium.getCity());
        populationText.setText(stadium.getCityPopulation());
        capacityText.setText(stadium.getCapacity());
        locationText.setText(stadium.getLocation());

        // HTML
        didYouKnowText.setText(Html.fromHtml(stadium.getDidYouKnow()));
        firstMatchesText.setText(Html.fromHtml(stadium.getFirstMatches()));
        legacyText.setText(stadium.getLegacy());

        statusText.setText(stadium.getStatus());
        clubText.setText(stadium.getClub());
        openedText.setText(stadium.getOpened());
    }

    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The gallery label and the gallery image both open the same slideshow.
        galleryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery();
            }
        });

        galleryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery();
            }
        });

    }

    /**
     * Passes the same Stadium object on under the same "stadium" key. overridePendingTransition
     * comes after startActivity so that the slide animation applies to this transition.
     */
    public void openGallery() {
        Intent sliderIntent = new Intent(this, SliderShowActivity.class);
        sliderIntent.putExtra("stadium", stadium);
        startActivity(sliderIntent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left2);
    }

    @Override
    public void onBackPressed() {
        // When a redirect is pending and the screen was not opened from a notification,
        // MainActivity is started before this activity finishes. The flag is cleared either way,
        // so the redirect happens only once.
        if (AppState.redirectPending) {
            if (!AppState.fromNotification) startActivity(new Intent(this, MainActivity.class));
            AppState.redirectPending = false;
        }
        super.onBackPressed();
        // The ad is requested after finishing has begun; the custom slide-out animation is then
        // set for the closing transition.
        AdManager.showInterstitialAd(this);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crashlytics is started before the layout and views are set up, so crashes during that
        // setup are reported too.
        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());
        setContentView(R.layout.activity_stadium_detail);
        dbHelper = new PreferencesManager(StadiumDetailActivity.this);
        bindViews();
        populateViews();
        setListeners();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
