/*
 * Shows a splash screen with a banner image and, after a fixed delay, opens MainActivity and
 * finishes itself. onCreate tints the status bar, loads the banner through declare, logs an
 * impression and schedules openMain on the handler. onStop and onRestart cancel and re-post that
 * same runnable. The banner's image and click target come from SharedPrefs, with a bundled
 * drawable and a fixed URL when nothing is stored. When a connection is up it also starts
 * VolleyParser requests without waiting for them.
 */
package com.at.ocapplication.com.at.ocapplication.activities;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.at.ocapplication.R;
import com.at.ocapplication.com.at.ocapplication.data.Database;
import com.at.ocapplication.com.at.ocapplication.data.SharedPrefs;
import com.at.ocapplication.com.at.ocapplication.data.VolleyParser;
import com.at.ocapplication.com.at.ocapplication.utility.Utility;
import com.at.ocapplication.com.at.ocapplication.utility.googleAnalytics.MyApplication;
import com.bumptech.glide.Glide;

public class SplashActivity extends AppCompatActivity {

    ImageView samsung;
    SharedPrefs sharedPrefs;
    Animation fadeIn, fadeOut;
    Database database;
    /**
     * Created while the activity is built on the main thread, so openMain runs on the UI thread,
     * where starting an activity is allowed.
     */
    Handler handler = new Handler();
    Runnable openMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(Color.parseColor("#30363e"));
        }

        declare();

        MyApplication.getInstance().trackEvent("Samsung", "Impression", "Home");

        // The 3000 ms delay is the splash duration. The runnable calls Finish() so that Back from
        // MainActivity does not return here. overridePendingTransition has to follow startActivity
        // to apply to that transition. It is held back while this screen is stopped, as when the
        // user leaves it with Back or the banner, and posted again when it comes back.
        openMain = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                Finish();
            }
        };
        handler.postDelayed(openMain, 3000);

        // Requests start only with a connection. Offline, the splash still leaves after its delay,
        // because the timer was posted first and does not depend on them.
        if (Utility.isNetworkAvailable(this)) {
            VolleyParser volleyParser = new VolleyParser(getApplicationContext());
            volleyParser.Banners();
            volleyParser.SquareBanners();
            volleyParser.Sponsors();
            volleyParser.News(-1, null, null, null);
        }

    }

    public void declare() {
        ImageView samsung_bar = (ImageView) findViewById(R.id.samsung);

        fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        fadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);

        samsung = (ImageView) findViewById(R.id.samsung);

        database = new Database(this);

        sharedPrefs = new SharedPrefs(this);
        // An empty string means no image was stored, since the getter defaults to "". Any
        // exception while choosing or starting the load also falls back to the bundled drawable.
        String samsungImage = sharedPrefs.getSamsungImage();
        try {
            if (samsungImage.equals("")) {
                Glide.with(this).load(R.drawable.samsung).into(samsung_bar);
            } else {
                Glide.with(this).load(samsungImage).into(samsung_bar);
            }
        } catch (Exception e) {
            Glide.with(this).load(R.drawable.samsung).into(samsung_bar);
        }
    }

    /**
     * Has the public void (View) shape that a layout onClick attribute needs. An empty stored link
     * opens the fixed default URL instead. Leaving for the browser stops this screen, so onStop
     * cancels the pending switch.
     */
    public void SamsungClick(View view) {
        Intent intent;
        String samsungLink = sharedPrefs.getSamsungLink();
        if (samsungLink.equals("")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.samsung.com/"));
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(samsungLink));
        }
        startActivity(intent);
        MyApplication.getInstance().trackEvent("Samsung", "Click", "Splash");
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(openMain);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The full 3000 ms starts over on return rather than resuming the time that was left.
        handler.postDelayed(openMain, 3000);
    }

    public void Finish() {
        finish();
    }

}
