/*
 * Shows a list of universities under an auto-sliding banner pager. onCreateView builds the views,
 * reads the "Unis" banners from the local Database for the pager and calls fillData. With a
 * network, fillData and refillData pass the list, progress bar and refresh layout to
 * VolleyParser.Unis1. Offline, fillData falls back to the stored universities, while refillData
 * only stops the refresh spinner and offers a retry. A row tap looks up that row's university in
 * the database by position and opens its link.
 */
package com.at.ocapplication.com.at.ocapplication.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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
import android.widget.ListView;
import android.widget.ProgressBar;

import com.at.ocapplication.R;
import com.at.ocapplication.com.at.ocapplication.data.Database;
import com.at.ocapplication.com.at.ocapplication.data.VolleyParser;
import com.at.ocapplication.com.at.ocapplication.objects.Banners;
import com.at.ocapplication.com.at.ocapplication.objects.Unis;
import com.at.ocapplication.com.at.ocapplication.utility.Utility;
import com.at.ocapplication.com.at.ocapplication.utility.ViewPagerDragger;
import com.at.ocapplication.com.at.ocapplication.utility.googleAnalytics.MyApplication;
import com.at.ocapplication.com.at.ocapplication.utility.views.CustomListViewUnis;
import com.at.ocapplication.com.at.ocapplication.utility.views.CustomViewPagerBanners;

import java.util.ArrayList;

public class UnisFragment extends Fragment {

    ListView listView;
    ProgressBar progressBar;
    CoordinatorLayout coordinatorLayout;
    SwipeRefreshLayout swipeRefreshLayout;
    Database database;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_unis, container, false);
        listView = (ListView) view.findViewById(R.id.listView);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#f59331"), Color.parseColor("#3c444d"));

        // Kept in a field so the click listener and fillData can read the stored universities
        // after onCreateView returns.
        database = new Database(getActivity());
        ArrayList<Banners> bannersArrayList = database.getBanners("Unis");
        // ViewPagerDragger wraps from limit - 1 back to 0, so with 3 banners the pager shows pages
        // 0, 1, 2, 0 and so on.
        int limit = bannersArrayList.size();
        ViewPager banner = (ViewPager) view.findViewById(R.id.banner);
        banner.setAdapter(new CustomViewPagerBanners(getActivity(), bannersArrayList));
        // The dragger is not stored; its own posted callbacks keep the slides moving.
        new ViewPagerDragger(banner, limit);

        fillData();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes a fresh database.getUnis() read, so this relies on the
                // rows showing that stored list in the same order.
                Unis unis = database.getUnis().get(position);
                // ACTION_VIEW lets whichever installed app handles the link's scheme open it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(unis.getLink()));
                startActivity(intent);
                MyApplication.getInstance().trackEvent("Universities Details", "Click", unis.getName());
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refillData();
            }
        });
        return view;
    }

    //fill listview with unis
    public void fillData() {
        if (Utility.isNetworkAvailable(getActivity())) {
            // Only fillData shows the progress bar; during a pull-to-refresh the swipe spinner is
            // already visible.
            progressBar.setVisibility(View.VISIBLE);
            VolleyParser volleyParser = new VolleyParser(getActivity());
            // On this path the method sets no adapter itself; the three views are handed to Unis1.
            volleyParser.Unis1(listView, progressBar, swipeRefreshLayout);
        } else {
            // CustomListViewUnis is built from the context alone, so it reads its rows without
            // being passed this list.
            if (!database.getUnis().isEmpty()) {
                listView.setAdapter(new CustomListViewUnis(getActivity()));
            } else {
                // LENGTH_INDEFINITE keeps the message up until it is acted on. "Try Again" reruns
                // fillData, which checks the network again, so tapping it while still offline
                // shows a new snackbar.
                Snackbar snackbar = Snackbar
                        .make(coordinatorLayout, "No Internet Connection!", Snackbar.LENGTH_INDEFINITE)
                        .setAction("Try Again", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                fillData();
                            }
                        });

                snackbar.setActionTextColor(Color.parseColor("#f59331"));
                snackbar.show();
            }
        }
    }

    /**
     * Pull-to-refresh handler. Unlike fillData it has no offline fallback to stored rows and never
     * shows the progress bar.
     */
    public void refillData() {
        if (Utility.isNetworkAvailable(getActivity())) {
            VolleyParser volleyParser = new VolleyParser(getActivity());
            volleyParser.Unis1(listView, progressBar, swipeRefreshLayout);
        } else {
            // No request runs on this path to end the refresh, so the spinner must be stopped here
            // or it keeps spinning.
            swipeRefreshLayout.setRefreshing(false);
            // LENGTH_LONG lets this message time out on its own. Its retry calls refillData again
            // without restarting the spinner.
            Snackbar snackbar = Snackbar
                    .make(coordinatorLayout, "No Internet Connection!", Snackbar.LENGTH_LONG)
                    .setAction("Try Again", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            refillData();
                        }
                    });

            snackbar.setActionTextColor(Color.parseColor("#f59331"));
            snackbar.show();
        }
    }
}
