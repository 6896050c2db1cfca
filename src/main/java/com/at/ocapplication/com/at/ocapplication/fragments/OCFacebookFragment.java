/*
 * Shows Facebook news items in a pull-to-refresh list, using the network when it can and the
 * locally stored type 0 news otherwise. onCreateView binds the views and a Database, but loads
 * data only if the user is logged in. For the network path, fillData and refillData both hand the
 * list, progress bar and refresh layout to VolleyParser.Facebook. A tap looks the item up in
 * getNews(0) and opens its details string as a URI. A pull re-fetches, or asks the user to log in.
 * Every field is set in onCreateView, so that must run before fillData or refillData.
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
import com.at.ocapplication.com.at.ocapplication.objects.News;
import com.at.ocapplication.com.at.ocapplication.utility.Utility;
import com.at.ocapplication.com.at.ocapplication.utility.googleAnalytics.MyApplication;
import com.at.ocapplication.com.at.ocapplication.utility.views.CustomListViewFeedsFacebook;

public class OCFacebookFragment extends Fragment {

    ListView listView;
    CoordinatorLayout coordinatorLayout;
    /**
     * Opened on the fragment's activity in onCreateView. The offline check and every tap query it
     * again rather than keeping the rows in a field.
     */
    Database database;
    ProgressBar progressBar;
    SwipeRefreshLayout swipeRefreshLayout;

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


        // Without a login the list stays empty and the progress bar is never shown. Until the user
        // logs in, a pull only shows the login message.
        if (Utility.isLoggedIn()) fillData();


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // As a worked case with the offset used below, position 7 maps to index 7 - 7/5 = 6,
            // and position 4 maps to index 4. The rows are read from the database again on each
            // tap.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position, less the banner rows before it, is used as an index into getNews(0), so
                // the adapter must show rows in the same order as that query.
                News news = database.getNews(0).get(position - position / 5);

                Intent intent;
                // getPackageInfo throws when the named package is not installed, which sends
                // control to the catch branch. Both branches build the same ACTION_VIEW intent on
                // the item's details string.
                try {
                    getActivity().getPackageManager().getPackageInfo("com.facebook.katana", 0);
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(news.getDetails()));
                } catch (Exception e) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(news.getDetails()));
                }

                // If no installed app handles the parsed URI, startActivity throws and the
                // analytics event below is not sent.
                startActivity(intent);

                // Track Event using Google Analytics
                MyApplication.getInstance().trackEvent("OC Facebook Details", "Click", news.getTitle());
            }
        });


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The refresh spinner is started by the gesture. In the logged-out branch it must
                // be stopped by hand, or it keeps spinning.
                if (Utility.isLoggedIn()) refillData();
                else {
                    Snackbar.make(coordinatorLayout, "You have to log in using your Facebook account", Snackbar.LENGTH_LONG).show();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });


        return view;
    }


    public void fillData() {

        // Takes one of three paths: network fetch, stored rows, or a retry prompt. Only the
        // network path shows the progress bar.
        if (Utility.isNetworkAvailable(getActivity())) {
            progressBar.setVisibility(View.VISIBLE);
            new VolleyParser(getActivity()).Facebook(listView, progressBar, swipeRefreshLayout);

        } else if (!database.getNews(0).isEmpty()) {
            // Reached only when offline and getNews(0) has rows. The adapter is given just the
            // activity, so it must find those rows itself.
            listView.setAdapter(new CustomListViewFeedsFacebook(getActivity()));

        } else {
            // With neither network nor stored rows, this snackbar stays until Try Again is tapped.
            // That reruns the whole check, so a device that has reconnected takes the network
            // path.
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
     * Pull-to-refresh counterpart of fillData. It leaves the progress bar alone because the
     * refresh spinner is already showing, and offline it never falls back to stored rows.
     */
    public void refillData() {

        if (Utility.isNetworkAvailable(getActivity())) new VolleyParser(getActivity()).Facebook(listView, progressBar, swipeRefreshLayout);

        else {
            // Stopped first so the pull's spinner ends. The Try Again action on the LENGTH_LONG
            // snackbar calls refillData again.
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
