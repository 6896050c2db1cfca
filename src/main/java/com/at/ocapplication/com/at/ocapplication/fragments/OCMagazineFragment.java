/*
 * Shows one category of news, chosen by type, in a pull-to-refresh list, and opens a tapped item
 * in FeedsDetailsActivity. Loading starts during onCreateView with no login check. With network,
 * VolleyParser.News fetches the type's items. Offline, stored rows from getNews(type) are shown
 * through CustomListViewFeeds. With neither, a retry snackbar appears. A pull calls refillData,
 * which re-fetches or stops the spinner and offers a retry. Every load and every tap reads type,
 * so a constructor must set it before onCreateView runs.
 */
package com.at.ocapplication.com.at.ocapplication.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.at.ocapplication.R;
import com.at.ocapplication.com.at.ocapplication.activities.FeedsDetailsActivity;
import com.at.ocapplication.com.at.ocapplication.data.Database;
import com.at.ocapplication.com.at.ocapplication.data.VolleyParser;
import com.at.ocapplication.com.at.ocapplication.objects.News;
import com.at.ocapplication.com.at.ocapplication.utility.Utility;
import com.at.ocapplication.com.at.ocapplication.utility.googleAnalytics.MyApplication;
import com.at.ocapplication.com.at.ocapplication.utility.views.CustomListViewFeeds;

@SuppressLint("ValidFragment")
public class OCMagazineFragment extends Fragment {

    ListView listView;
    CoordinatorLayout coordinatorLayout;
    Database database;
    ProgressBar progressBar;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set only by the constructors and not put in the arguments. A fragment the framework
     * recreates through the no-argument constructor therefore gets 18.
     */
    int type;

    @SuppressLint("ValidFragment")
    public OCMagazineFragment(int type) {
        this.type = type;
    }

    public OCMagazineFragment() {
        // Fallback category used when no type is passed in.
        this.type = 18;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_list_view, container, false);

        listView = (ListView) view.findViewById(R.id.listView);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#f59331"), Color.parseColor("#3c444d"));

        database = new Database(getActivity());

        // Unlike the Facebook list, this loads without checking for a login.
        fillData();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // For example, position 12 maps to index 12 - 12/5 = 10 in the list returned for this
            // fragment's type. The list is fetched from the database on each tap.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position, less the banner rows before it, is mapped onto getNews(type), which
                // must list rows in the same order the adapter shows them.
                News news = database.getNews(type).get(position - position / 5);

                // Only these three values cross to the details screen. They go as string extras
                // under the keys "Title", "Image" and "Details", which FeedsDetailsActivity must
                // read by the same names.
                String Title = news.getTitle();
                String Image = news.getImage();
                String Details = news.getDetails();

                // Open Feed Details Panel
                Intent intent = new Intent(getActivity(), FeedsDetailsActivity.class);
                intent.putExtra("Title", Title);
                intent.putExtra("Image", Image);
                intent.putExtra("Details", Details);
                startActivity(intent);

                // Track Event using Google Analytics
                MyApplication.getInstance().trackEvent("OC Feeds Details", "Click", Title);
            }
        });


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // No login check here either, so every pull goes straight to refillData.
                refillData();
            }
        });

        return view;
    }


    public void fillData() {

        if (Utility.isNetworkAvailable(getActivity())) {
            progressBar.setVisibility(View.VISIBLE);
            // type picks which category VolleyParser fetches. The list, progress bar and refresh
            // layout are passed so the parser can work on this fragment's views.
            new VolleyParser(getActivity()).News(type, listView, progressBar, swipeRefreshLayout);

        } else if (!database.getNews(type).isEmpty()) {
            // Reached only when offline and getNews(type) has rows. The adapter gets the same
            // type, so it shows that category.
            listView.setAdapter(new CustomListViewFeeds(getActivity(), type));

        } else {
            // Indefinite, so it stays until Try Again reruns fillData, which checks the network
            // afresh.
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "No Internet Connection!", Snackbar.LENGTH_INDEFINITE).setAction("Try Again", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fillData();
                }
            });
            snackbar.setActionTextColor(Color.parseColor("#f59331"));
            snackbar.show();
        }
    }


    /**
     * Used by pulls. It leaves the progress bar hidden because the refresh spinner is already
     * visible, and offline it skips stored rows.
     */
    public void refillData() {

        if (Utility.isNetworkAvailable(getActivity())) new VolleyParser(getActivity()).News(type, listView, progressBar, swipeRefreshLayout);

        else {
            // Ends the spinner started by the pull before offering a retry through refillData.
            swipeRefreshLayout.setRefreshing(false);
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "No Internet Connection!", Snackbar.LENGTH_LONG).setAction("Try Again", new View.OnClickListener() {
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
