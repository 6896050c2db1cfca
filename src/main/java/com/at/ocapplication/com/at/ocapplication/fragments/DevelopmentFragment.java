/*
 * Shows development entries in an expandable list below a strip of "Development" banners, using
 * the same fill and refresh rules as the cinema grid. fillData runs as soon as the Database is
 * open, before the banners are set up. With a connection it hands the list, progress bar and
 * refresh layout to VolleyParser.Development. Offline it shows the rows stored when the view was
 * created, or, if there are none, a snackbar with a retry that stays until used. A swipe runs
 * refillData, which only tries the network. No item click handler is set.
 */
package com.at.ocapplication.com.at.ocapplication.fragments;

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
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import com.at.ocapplication.R;
import com.at.ocapplication.com.at.ocapplication.data.Database;
import com.at.ocapplication.com.at.ocapplication.data.VolleyParser;
import com.at.ocapplication.com.at.ocapplication.objects.Banners;
import com.at.ocapplication.com.at.ocapplication.objects.Development;
import com.at.ocapplication.com.at.ocapplication.utility.Utility;
import com.at.ocapplication.com.at.ocapplication.utility.ViewPagerDragger;
import com.at.ocapplication.com.at.ocapplication.utility.views.CustomExpandableListView;
import com.at.ocapplication.com.at.ocapplication.utility.views.CustomViewPagerBanners;

import java.util.ArrayList;

public class DevelopmentFragment extends Fragment {
    ExpandableListView expandableListView;
    ProgressBar progressBar;
    CoordinatorLayout coordinatorLayout;
    Database database;
    /**
     * A snapshot read once in onCreateView and used only by fillData's offline branch; a swipe
     * refresh does not change it.
     */
    ArrayList<Development> developmentArrayList;
    SwipeRefreshLayout swipeRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_development, container, false);

        expandableListView = (ExpandableListView) view.findViewById(R.id.expandableListView);
        progressBar=(ProgressBar)view.findViewById(R.id.progressBar);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#f59331"), Color.parseColor("#3c444d"));

        database = new Database(getActivity());
        developmentArrayList = database.getDevelopment();

        // Must come after database is assigned, because the offline branch reads it.
        fillData();
        //-------------------------------------------------------Banner-----------------------------------------------------------------
        ArrayList<Banners> bannersArrayList = database.getBanners("Development");
        final int len = bannersArrayList.size();
        //----------------------------------------------------------viewPager------------------------------------------------------
        ViewPager banner = (ViewPager) view.findViewById(R.id.banner);
        banner.setAdapter(new CustomViewPagerBanners(getActivity(), bannersArrayList));
        // Gets the banner pager and the banner count; the instance is not kept.
        new ViewPagerDragger(banner, len);


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refillData();
            }
        });
        return view;
    }

    //========================================================================================
    public void fillData() {
        if (Utility.isNetworkAvailable(getActivity())) {
            progressBar.setVisibility(View.VISIBLE);
            VolleyParser volleyParser = new VolleyParser(getActivity());
            // The fragment sets no adapter here; the list is filled by this call.
            volleyParser.Development(expandableListView, progressBar, swipeRefreshLayout);
        }
        else if (!database.getDevelopment().isEmpty()) {
            // The emptiness test queries the table again, but the adapter uses
            // developmentArrayList from onCreateView.
            expandableListView.setAdapter(new CustomExpandableListView(getActivity(), developmentArrayList));
        }
        else {
            // Stays until Try Again is tapped, which reruns all three checks in fillData.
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

    //---------------------------------------------------------------------------------------------------
    public void refillData() {
        if (Utility.isNetworkAvailable(getActivity())) {
            VolleyParser volleyParser = new VolleyParser(getActivity());
            volleyParser.Development(expandableListView, progressBar, swipeRefreshLayout);
        }
        else {
            // Stops the spinner the user's swipe started, since no request will end it; the list
            // is left as it was.
            swipeRefreshLayout.setRefreshing(false);

            // Try Again reruns refillData, so while still offline it shows this snackbar again.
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
