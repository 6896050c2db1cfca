/*
 * Shows a grid of cinemas below a strip of banners. The cinema list and the "Cinema" banners are
 * both read from the local Database when the view is created. fillData picks how the grid is
 * filled: with a connection it hands the grid, progress bar and refresh layout to
 * VolleyParser.Cinema; offline it shows the stored list; with neither it offers a retry. A swipe
 * runs refillData, which only tries the network. A tap passes the grid position to
 * CinemaDetailsActivity, so the grid must keep the order that database.getCinema() returns.
 */
package com.at.ocapplication.com.at.ocapplication.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.at.ocapplication.R;
import com.at.ocapplication.com.at.ocapplication.activities.CinemaDetailsActivity;
import com.at.ocapplication.com.at.ocapplication.data.Database;
import com.at.ocapplication.com.at.ocapplication.data.VolleyParser;
import com.at.ocapplication.com.at.ocapplication.objects.Banners;
import com.at.ocapplication.com.at.ocapplication.objects.Cinema;
import com.at.ocapplication.com.at.ocapplication.utility.Utility;
import com.at.ocapplication.com.at.ocapplication.utility.ViewPagerDragger;
import com.at.ocapplication.com.at.ocapplication.utility.googleAnalytics.MyApplication;
import com.at.ocapplication.com.at.ocapplication.utility.views.CustomGridViewCinema;
import com.at.ocapplication.com.at.ocapplication.utility.views.CustomViewPagerBanners;

import java.util.ArrayList;

public class CinemaFragment extends Fragment {
    GridView gridView;
    ProgressBar progressBar;
    CoordinatorLayout coordinatorLayout;
    Database database;
    /**
     * Read once in onCreateView and shown by fillData's offline branch. The click handler queries
     * the database again instead of using this list.
     */
    ArrayList<Cinema> cinemaArrayList;
    SwipeRefreshLayout swipeRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cinema, container, false);

        gridView = (GridView) view.findViewById(R.id.gridview);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#f59331"), Color.parseColor("#3c444d"));

        database = new Database(getActivity());
        // Must be loaded before fillData runs, because its offline branch builds the adapter from
        // this list.
        cinemaArrayList = database.getCinema();

        final ArrayList<Banners> bannersArrayList = database.getBanners("Cinema");
        final int len = bannersArrayList.size();
        //-------------------------------------------------------Banner-----------------------------------------------------------------
        ViewPager banner = (ViewPager) view.findViewById(R.id.banner);
        banner.setAdapter(new CustomViewPagerBanners(getActivity(), bannersArrayList));
        // Receives the banner pager and the banner count, which is 0 when no banners are stored.
        // The new object is not kept, so whatever it does starts in its constructor.
        new ViewPagerDragger(banner, len);
        //--------------------------------------------------------------------------------------------------------------------------------

        fillData();
        //------------------------------------------------------Listeners--------------------------------------------------------------------
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes a fresh query of the table, not the adapter, so the grid
                // must list cinemas in the order that getCinema returns them.
                Cinema cinema = database.getCinema().get(position);
                // Only an empty show-times string while offline is refused. A cinema with stored
                // show-times still opens offline, and an empty one opens when a connection exists.
                if (cinema.getShowTimes().equals("") && !Utility.isNetworkAvailable(getActivity())) {
                    Snackbar.make(coordinatorLayout, "No Internet Connection!", Snackbar.LENGTH_SHORT).show();
                }
                else {
                    Intent intent = new Intent(getActivity(), CinemaDetailsActivity.class);
                    intent.putExtra("position", position);
                    startActivity(intent);
                    MyApplication.getInstance().trackEvent("Cinema Details", "Click", cinema.getName());
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refillData();
            }
        });
        //----------------------------------------------------------------------------------------------------------------------------------
        return view;
    }

    //========================================================================================
    public void fillData() {
        if (Utility.isNetworkAvailable(getActivity())) {
            // The fragment sets no adapter on this branch. What the grid shows comes from the
            // VolleyParser call, which also receives the progress bar and the refresh layout.
            progressBar.setVisibility(View.VISIBLE);
            VolleyParser volleyParser = new VolleyParser(getActivity());
            volleyParser.Cinema(gridView, progressBar, swipeRefreshLayout);
        }
        else if (!database.getCinema().isEmpty()) {
            // Offline with rows stored: the adapter gets cinemaArrayList, the snapshot taken in
            // onCreateView.
            gridView.setAdapter(new CustomGridViewCinema(getActivity(), cinemaArrayList));
        }
        else {
            // Stays until the user acts. Try Again reruns fillData, which checks the network and
            // the stored rows again.
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "No Internet Connection!", Snackbar.LENGTH_INDEFINITE).setAction("Try Again", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fillData();
                }
            });
            snackbar.setActionTextColor(Color.parseColor("#f59331"));
            snackbar.show();
        }
    }

    //---------------------------------------------------------------------------------------------------------
    public void refillData() {
        if (Utility.isNetworkAvailable(getActivity())) {
            // No progress bar is shown here, because the swipe spinner already shows that a load
            // is running.
            VolleyParser volleyParser = new VolleyParser(getActivity());
            volleyParser.Cinema(gridView, progressBar, swipeRefreshLayout);
        }
        else {
            // No request will end the swipe spinner, so it has to be stopped here. The grid keeps
            // what it showed before.
            swipeRefreshLayout.setRefreshing(false);
            // Try Again calls refillData, not fillData, so a retry never falls back to the stored
            // rows.
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "No Internet Connection!", Snackbar.LENGTH_SHORT).setAction("Try Again", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refillData();
                }
            });
            snackbar.setActionTextColor(Color.parseColor("#f59331"));
            snackbar.show();
        }
    }
    //======================================================================================
}
