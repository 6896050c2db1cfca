/*
 * Shows one cinema, taken from the local Database by the list index passed in the intent, with its
 * image, its show times in a list and its rating. When the stored show times are empty, the data
 * is fetched instead: VolleyParser.CinemaDetails is handed the cinema, the progress bar, the list
 * and the rating bar to fill in.
 */
package com.at.ocapplication.com.at.ocapplication.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;

import com.at.ocapplication.R;
import com.at.ocapplication.com.at.ocapplication.data.Database;
import com.at.ocapplication.com.at.ocapplication.data.VolleyParser;
import com.at.ocapplication.com.at.ocapplication.objects.Cinema;
import com.at.ocapplication.com.at.ocapplication.utility.views.CustomListViewCinema;
import com.bumptech.glide.Glide;

public class CinemaDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cinema_details);

        // Setting the status bar colour is only available from Lollipop on, so older devices keep
        // the theme default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.parseColor("#30363e"));
        }

        Intent intent = getIntent();

        // The caller must pass an index that exists in the cinema list; the -1 default is not a
        // valid index.
        int position = intent.getIntExtra("position", -1);

        ImageView imageView = (ImageView) findViewById(R.id.imageView);
        ListView listView = (ListView) findViewById(R.id.listView);
        RatingBar ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);

        Database helper = new Database(this);
        Cinema cinema = helper.getCinema().get(position);

        Glide.with(this).load(cinema.getImage()).into(imageView);

        // An empty show-times string marks a cinema whose details are not stored yet, and only
        // then is the network used. On the stored path, the rating must parse as a float, as "4.5"
        // does.
        if (!cinema.getShowTimes().equals("")) {
            listView.setAdapter(new CustomListViewCinema(this, cinema.getShowTimes()));
            ratingBar.setRating(Float.parseFloat(cinema.getRating()));
        } else {
            progressBar.setVisibility(View.VISIBLE);
            VolleyParser volleyParser = new VolleyParser(this);
            volleyParser.CinemaDetails(cinema, progressBar, listView, ratingBar);
        }
    }
}
