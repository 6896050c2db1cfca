/*
 * Shows one event, chosen by type and list index from the local Database, with a title, an image,
 * an HTML body in a WebView and a clickable bar image. The bar image and its link come from
 * SharedPrefs, and each has a built-in fallback. When the stored details are empty,
 * VolleyParser.EventsDetails is given the event, the progress bar and the WebView to fetch and
 * show them. The bar's click handler opens the stored link and reports the click.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.at.ocapplication.R;
import com.at.ocapplication.com.at.ocapplication.data.Database;
import com.at.ocapplication.com.at.ocapplication.data.SharedPrefs;
import com.at.ocapplication.com.at.ocapplication.data.VolleyParser;
import com.at.ocapplication.com.at.ocapplication.objects.Events;
import com.at.ocapplication.com.at.ocapplication.utility.googleAnalytics.MyApplication;
import com.bumptech.glide.Glide;

public class EventsDetailsActivity extends AppCompatActivity {

    /**
     * This is kept as a field because the click handler reads the link from it after onCreate has
     * finished.
     */
    SharedPrefs sharedPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.parseColor("#30363e"));
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Intent intent = getIntent();
        int type = intent.getIntExtra("type", -1);
        int position = intent.getIntExtra("position", -1);

        TextView title = (TextView) findViewById(R.id.title);
        TextView newstitle = (TextView) findViewById(R.id.newstitle);
        ImageView imageView = (ImageView) findViewById(R.id.imageView);
        WebView webView = (WebView) findViewById(R.id.webView);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        ImageView samsung_bar = (ImageView) findViewById(R.id.samsung_bar);


        Database helper = new Database(this);
        sharedPrefs = new SharedPrefs(this);
        // type picks the event list and position indexes into it, so both must name an existing
        // entry.
        Events events = helper.getEvents(type).get(position);

        title.setText("تفاصيل الفعالية");
        String samsung = sharedPrefs.getSamsungImage();
        // Any exception falls back to the bundled drawable. A null stored image, for example,
        // makes equals throw and lands in the catch.
        try {
            if (samsung.equals("")) {
                Glide.with(this).load(R.drawable.samsung).into(samsung_bar);
            } else
                Glide.with(this).load(samsung).into(samsung_bar);
        } catch (Exception ex) {
            Glide.with(this).load(R.drawable.samsung).into(samsung_bar);
        }
        newstitle.setText(events.getTitle());
        // Loads with the application context and shows the app icon if the image fails to load.
        Glide.with(getApplicationContext())
                .load(events.getImage())
                .error(R.drawable.icon)
                .into(imageView);

        if (!events.getDetails().equals("")) {
            // With a null base URL, relative links in the HTML resolve against about:blank.
            webView.loadDataWithBaseURL(null, events.getDetails(), "text/html", "utf-8", null);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            VolleyParser volleyParser = new VolleyParser(EventsDetailsActivity.this);
            volleyParser.EventsDetails(events, progressBar, webView);
        }
    }

    public void SamsungClick(View view) {

        String samsung = sharedPrefs.getSamsungLink();
        Intent intent = null;

        // An empty stored link falls back to a fixed default address.
        if (samsung.equals(""))
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.samsung.com/"));
        else
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(samsung));

        startActivity(intent);

        // The "Events Details" label lets this click be told apart from the same click on the feed
        // screen.
        MyApplication.getInstance().trackEvent("Samsung", "Click", "Events Details");

    }
}
