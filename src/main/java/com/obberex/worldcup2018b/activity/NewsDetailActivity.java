/*
 * Fills the news detail screen from the "data" bundle of the launching intent: the message text,
 * the link text, and an image that Glide loads with the launcher icon shown until it arrives. A
 * tap on the link or on the image hands the url to whatever activity handles ACTION_VIEW. The post
 * is then deleted from the database by its post_id, turned into a string. Back navigation reads
 * and clears the AppState flags that are shared with the other detail screens.
 */
package com.obberex.worldcup2018b.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obberex.worldcup2018b.R;
import com.obberex.worldcup2018b.config.AppState;
import com.obberex.worldcup2018b.database.AppDataRepository;
import com.obberex.worldcup2018b.widget.TextViewRobotoRegular;

/**
 * Shows a news post opened from its notification and removes the stored post, so SyncService
 * stops showing it again.
 */
public class NewsDetailActivity extends AppCompatActivity {

    /**
     * Kept in a field so that the click listener, built later in onCreate, reads the same url that
     * the bundle supplied.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);

        // The intent must carry a "data" bundle; getBundleExtra returns null without it, and the
        // next line then throws.
        Bundle data = getIntent().getBundleExtra("data");
        url = data.getString("url");
        ImageView imageView = (ImageView) findViewById(R.id.imgNewsDetail);
        TextViewRobotoRegular messageText = (TextViewRobotoRegular) findViewById(R.id.txtMessageNewsDetail);
        TextView linkText = (TextView) findViewById(R.id.txtLinkNewsDetail);

        messageText.setText(data.getString("message"));
        linkText.setText(url);
        Glide.with(this).load(data.getString("imageURL")).placeholder(R.drawable.ic_launcher).into(imageView);

        // One listener serves both the link and the image, so both open the same url.
        View.OnClickListener openUrl = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        };
        linkText.setOnClickListener(openUrl);
        imageView.setOnClickListener(openUrl);

        // Bundle.getInt yields 0 when "post_id" is missing or is not an int, so deleteNews then
        // receives "0".
        new AppDataRepository(this).deleteNews(String.valueOf(data.getInt("post_id")));
    }

    @Override
    public void onBackPressed() {
        // Same as MatchDetailActivity: a pending redirect leads to MainActivity unless it already
        // runs, and is cleared either way.
        if (AppState.redirectPending) {
            if (!AppState.fromNotification) {
                startActivity(new Intent(this, MainActivity.class));
            }
            AppState.redirectPending = false;
        }
        super.onBackPressed();
    }
}
