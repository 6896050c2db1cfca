/*
 * Shows one news item built entirely from intent extras (a title, an image and an HTML body)
 * without using the database or the network. The bar image and its click link are read from
 * SharedPrefs with built-in fallbacks. Clicks on the bar open the link and are reported with the
 * label "Feeds Details".
 */
package com.at.ocapplication.com.at.ocapplication.activities;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.at.ocapplication.R;
import com.at.ocapplication.com.at.ocapplication.data.SharedPrefs;
import com.at.ocapplication.com.at.ocapplication.utility.googleAnalytics.MyApplication;
import com.bumptech.glide.Glide;

public class FeedsDetailsActivity extends AppCompatActivity {

    SharedPrefs sharedPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeds);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.parseColor("#30363e"));
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Intent intent = getIntent();
        // Callers must supply all three extras, because a missing one arrives as null.
        String Title = intent.getStringExtra("Title");
        String Image = intent.getStringExtra("Image");
        String Details = intent.getStringExtra("Details");

        TextView title = (TextView) findViewById(R.id.title);
        TextView newstitle = (TextView) findViewById(R.id.newstitle);
        ImageView imageView = (ImageView) findViewById(R.id.imageView);
        WebView webView = (WebView) findViewById(R.id.webView);
        ImageView samsung_bar = (ImageView) findViewById(R.id.samsung_bar);
        sharedPrefs = new SharedPrefs(this);

        title.setText("تفاصيل الخبر");
        String samsung = sharedPrefs.getSamsungImage();
        // A null stored image makes equals throw, and the catch then loads the bundled drawable,
        // just as the empty case does.
        try {
            if (samsung.equals("")) {
                Glide.with(this).load(R.drawable.samsung).into(samsung_bar);
            } else
                Glide.with(this).load(samsung).into(samsung_bar);
        } catch (Exception ex) {
            Glide.with(this).load(R.drawable.samsung).into(samsung_bar);
        }
        newstitle.setText(Title);
        // Glide shows the app icon if loading Image fails.
        Glide.with(getApplicationContext())
                .load(Image)
                .error(R.drawable.icon)
                .into(imageView);
        // Details is rendered as HTML with no base URL, so relative links resolve against
        // about:blank.
        webView.loadDataWithBaseURL(null, Details, "text/html", "utf-8", null);
    }

    public void SamsungClick(View view) {

        String samsung = sharedPrefs.getSamsungLink();
        Intent intent = null;

        // An empty stored link falls back to a fixed default address before the view intent is
        // started.
        if (samsung.equals(""))
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.samsung.com/"));
        else
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(samsung));

        startActivity(intent);

        MyApplication.getInstance().trackEvent("Samsung", "Click", "Feeds Details");

    }
}
