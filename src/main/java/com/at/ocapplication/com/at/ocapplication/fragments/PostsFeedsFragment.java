/*
 * Lists posts of one type and lets a logged-in user add a post through AddPostDialog. The list is
 * fetched through VolleyParser.GetPosts when the view is created and again on each pull. All
 * messages go to the static PostsFragment.coordinatorLayout, so that field must be set before this
 * view is created or before any button press or pull is handled. There is no offline fallback: a
 * first load without network only shows a message and leaves the list empty. The final GetPosts
 * argument is false for the first load and true for a pull.
 */
package com.at.ocapplication.com.at.ocapplication.fragments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import com.at.ocapplication.com.at.ocapplication.utility.AddPostDialog;
import com.at.ocapplication.com.at.ocapplication.utility.Utility;

/**
 * The framework recreates fragments through the no-argument constructor, so the type is kept in
 * the arguments, which a restored fragment gets back.
 */
@SuppressLint("ValidFragment")
public class PostsFeedsFragment extends Fragment {

    ListView listView;
    ProgressBar progressBar;
    Database database;
    FloatingActionButton floatingActionButton;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set by a constructor, then overwritten in onCreateView from the arguments when there are
     * any.
     */
    int type;

    @SuppressLint("ValidFragment")
    public PostsFeedsFragment(int type) {
        this.type = type;
        // Stored under the key "type", the same key onCreateView reads back.
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        setArguments(arguments);
    }

    public PostsFeedsFragment() {
        this.type = 1;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_list_view_posts, container, false);
        // Read before the first GetPosts call below, so a restored fragment fetches its own type
        // rather than 1.
        if (getArguments() != null) type = getArguments().getInt("type");


        listView = (ListView) view.findViewById(R.id.listView);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#f59331"), Color.parseColor("#3c444d"));
        floatingActionButton = (FloatingActionButton) view.findViewById(R.id.floatingActionButton);


        // Nothing is read from the database here. Offline, the list stays empty until a pull
        // succeeds.
        if (Utility.isNetworkAvailable(getActivity())) {
            progressBar.setVisibility(View.VISIBLE);
            // Passes false to mark the first load. The pull handler below passes true.
            new VolleyParser(getActivity()).GetPosts(type, listView, progressBar, swipeRefreshLayout, false);
        } else Snackbar.make(PostsFragment.coordinatorLayout, "No Internet Connection!", Snackbar.LENGTH_LONG).show();


        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked before network, so a logged-out user who is also offline sees
                // the login message.
                if (Utility.isLoggedIn()) {
                    if (Utility.isNetworkAvailable(getActivity())) {

                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        // The dialog is handed this tab's type, list and progress bar rather than
                        // the fragment itself, and is shown with an empty tag.
                        AddPostDialog alertDialog = new AddPostDialog(type, listView, progressBar);
                        alertDialog.show(fm, "");

                    } else
                        Snackbar.make(PostsFragment.coordinatorLayout, "No Internet Connection!", Snackbar.LENGTH_LONG).show();
                } else
                    Snackbar.make(PostsFragment.coordinatorLayout, "You have to log in using your Facebook account", Snackbar.LENGTH_LONG).show();
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Each pull re-checks the network, because conditions may have changed since the
                // first load.
                if (Utility.isNetworkAvailable(getActivity()))
                    new VolleyParser(getActivity()).GetPosts(type, listView, progressBar, swipeRefreshLayout, true);
                else {
                    // The pull's spinner is stopped by hand after the message, since no fetch will
                    // end it.
                    Snackbar.make(PostsFragment.coordinatorLayout, "No Internet Connection!", Snackbar.LENGTH_LONG).show();
                    swipeRefreshLayout.setRefreshing(false);
                }

            }
        });

        return view;
    }


    /**
     * Returns 1 when the fragment was built through the no-argument constructor and not restored.
     */
    public int getType() {
        return type;
    }
}
