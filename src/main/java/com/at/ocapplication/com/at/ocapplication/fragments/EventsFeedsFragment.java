/*
 * Shows the events of one type in a list. fillData chooses between a network load through
 * VolleyParser.Events, the stored rows for the type through CustomListViewEvents, and a snackbar
 * with a retry. refillData, run by a swipe, only tries the network. A tap maps the list position
 * back to an index in database.getEvents(type) and opens EventsDetailsActivity with the type and
 * that index.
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
import android.widget.TextView;

import com.at.ocapplication.R;
import com.at.ocapplication.com.at.ocapplication.activities.EventsDetailsActivity;
import com.at.ocapplication.com.at.ocapplication.data.Database;
import com.at.ocapplication.com.at.ocapplication.data.VolleyParser;
import com.at.ocapplication.com.at.ocapplication.objects.Events;
import com.at.ocapplication.com.at.ocapplication.utility.Utility;
import com.at.ocapplication.com.at.ocapplication.utility.googleAnalytics.MyApplication;
import com.at.ocapplication.com.at.ocapplication.utility.views.CustomListViewEvents;

/**
 * One page of events for a single type. `type` selects both the stored rows and the network
 * request. It is kept in the arguments, so a page that Android recreates through the no-arg
 * constructor gets its type back.
 */
@SuppressLint("ValidFragment")
public class EventsFeedsFragment extends Fragment {
    ListView listView;
    ProgressBar progressBar;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * This page's own layout, so its snackbars show on the page that the user is looking at.
     */
    public CoordinatorLayout coordinatorLayout;
    /**
     * Index of the events category, 0 through 7 as EventsFragment creates the pages. It picks both
     * the stored rows that are read and the request that is sent.
     */
    int type;
    Database database;
    /**
     * Passed to VolleyParser.Events together with the list; this fragment never sets its contents
     * itself.
     */
    TextView textView;

    @SuppressLint("ValidFragment")
    public EventsFeedsFragment(int type) {
        this.type = type;
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        setArguments(arguments);
    }

    public EventsFeedsFragment() {
        // With no arguments, onCreateView leaves this at 0, so such a page shows type 0.
        type = 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_view, null);
        // Must run before fillData below, which reads type.
        if (getArguments() != null) type = getArguments().getInt("type");

        listView = (ListView) view.findViewById(R.id.listView);
        textView = (TextView) view.findViewById(R.id.textView);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#f59331"), Color.parseColor("#3c444d"));

        // Opened before fillData, whose offline branch reads the stored events.
        database = new Database(getActivity());

        fillData();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list is re-queried by type on each click. The position, less the banner rows
                // before it, must match the order returned by getEvents(type).
                position -= position / 5;
                // Worked example with integer division: position 12 gives 12 − 12/5 = 12 − 2 = 10,
                // and position 4 stays 4. The result indexes getEvents(type).
                Events events = database.getEvents(type).get(position);
                // Only empty details while offline are refused; otherwise the details screen
                // opens.
                if (events.getDetails().equals("") && !Utility.isNetworkAvailable(getActivity())) {
                    Snackbar.make(coordinatorLayout, "No Internet Connection!", Snackbar.LENGTH_SHORT).show();
                }
                else {
                    Intent intent = new Intent(getActivity(), EventsDetailsActivity.class);
                    intent.putExtra("type", type);
                    // The details screen gets the adjusted index, not the raw list position.
                    intent.putExtra("position", position);
                    startActivity(intent);
                    MyApplication.getInstance().trackEvent("Events Details", "Click", events.getTitle());
                }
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

    //=======================================================================================
    public void fillData() {
        if (Utility.isNetworkAvailable(getActivity())) {
            // No adapter is set here by the fragment. The list comes from the VolleyParser call,
            // which also receives textView.
            progressBar.setVisibility(View.VISIBLE);
            VolleyParser volleyParser = new VolleyParser(getActivity());
            volleyParser.Events(type, listView, textView, progressBar, swipeRefreshLayout);
        }
        else if (!database.getEvents(type).isEmpty()) {
            // The adapter is given the type rather than a list, unlike the cinema and development
            // pages.
            listView.setAdapter(new CustomListViewEvents(getActivity(), type));
        }
        else {
            // Stays until Try Again reruns fillData, which checks the network and the stored rows
            // again.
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

    //-----------------------------------------------------------------------------------------------------------
    public void refillData() {
        if (Utility.isNetworkAvailable(getActivity())) {
            VolleyParser volleyParser = new VolleyParser(getActivity());
            volleyParser.Events(type, listView, textView, progressBar, swipeRefreshLayout);
        }
        else {
            // Stops the swipe spinner, since no request will end it. The list keeps its current
            // rows.
            swipeRefreshLayout.setRefreshing(false);

            // Short, with a Try Again that calls refillData again.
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
    //=======================================================================================
}
