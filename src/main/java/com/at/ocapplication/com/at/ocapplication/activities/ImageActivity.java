/*
 * Called once per launch: onCreate sets the layout before it looks up any view, tints the status
 * bar where the API allows, then fills the image and the two text views from the launching intent.
 */
package com.at.ocapplication.com.at.ocapplication.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.at.ocapplication.R;
import com.bumptech.glide.Glide;

/**
 * A post's image at full size with its description and counts, all from intent extras.
 */
public class ImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.parseColor("#30363e"));
        }

        Intent intent = getIntent();
        ImageView imageView = (ImageView) findViewById(R.id.imageView);
        TextView description = (TextView) findViewById(R.id.description);
        TextView details = (TextView) findViewById(R.id.details);

        // Glide loads the image asynchronously, and a failed load shows the app icon instead.
        Glide.with(this).load(intent.getStringExtra("image")).error(R.drawable.icon).into(imageView);
        // A missing extra gives null, which leaves the text view empty.
        description.setText(intent.getStringExtra("description"));
        details.setText(intent.getStringExtra("details"));
    }
}
