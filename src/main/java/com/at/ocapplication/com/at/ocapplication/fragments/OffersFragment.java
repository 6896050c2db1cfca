/*
 * Shows offers in a pull-to-refresh list beneath a banner pager filled from stored "Offers"
 * banners. onCreateView reads the stored offers and banners once, sets up the pager and a
 * ViewPagerDragger given the banner count, and then calls fillData. With network,
 * VolleyParser.Offers loads the list. Offline, the offers read at creation are shown through
 * CustomListViewOffers. With neither, a retry snackbar stays up. Pulling calls refillData. No tap
 * handler is set on the list.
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
import android.widget.ListView;
import android.widget.ProgressBar;

import com.at.ocapplication.R;
import com.at.ocapplication.com.at.ocapplication.data.Database;
import com.at.ocapplication.com.at.ocapplication.data.VolleyParser;
import com.at.ocapplication.com.at.ocapplication.objects.Banners;
import com.at.ocapplication.com.at.ocapplication.objects.Offers;
import com.at.ocapplication.com.at.ocapplication.utility.Utility;
import com.at.ocapplication.com.at.ocapplication.utility.ViewPagerDragger;
import com.at.ocapplication.com.at.ocapplication.utility.views.CustomListViewOffers;
import com.at.ocapplication.com.at.ocapplication.utility.views.CustomViewPagerBanners;

import java.util.ArrayList;

public class OffersFragment extends Fragment {

    ListView listView;
    CoordinatorLayout coordinatorLayout;
    Database database;
    ProgressBar progressBar;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Snapshot of stored offers taken in onCreateView. The offline path shows this list, not a
     * fresh query.
     */
    ArrayList<Offers> offersArrayList;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_offers, container, false);

        listView = (ListView) view.findViewById(R.id.listView);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#f59331"), Color.parseColor("#3c444d"));

        database = new Database(getActivity());
        offersArrayList = database.getOffers();
        ArrayList<Banners> bannersArrayList = database.getBanners("Offers");
        // With no stored banners the count is 0, so the pager gets an empty adapter and the
        // dragger is told 0 pages.
        int pagesToSlide = bannersArrayList.size();

        ViewPager banner = (ViewPager) view.findViewById(R.id.banner);
        banner.setAdapter(new CustomViewPagerBanners(getActivity(), bannersArrayList));
        // The new object is not stored anywhere, so only what its constructor does to the pager
        // has effect.
        new ViewPagerDragger(banner, pagesToSlide);

        // Runs after the banners are set, so the banner pager is filled even when the list ends up
        // empty.
        fillData();


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                refillData();
            }
        });

        return view;
    }


    public void fillData() {

        if (Utility.isNetworkAvailable(getActivity())) {
            progressBar.setVisibility(View.VISIBLE);
            new VolleyParser(getActivity()).Offers(listView, progressBar, swipeRefreshLayout);

        } else if (!database.getOffers().isEmpty()) {
            // The emptiness check queries getOffers again, but the adapter gets the list read in
            // onCreateView. Both come from getOffers, so they match unless the stored offers
            // changed in between.
            listView.setAdapter(new CustomListViewOffers(getActivity(), offersArrayList));

        } else {
            // With no network and no stored offers, this snackbar stays until Try Again reruns
            // fillData.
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
     * Refresh path: it keeps the progress bar hidden since the spinner is showing, and offline it
     * never uses stored offers.
     */
    public void refillData() {

        if (Utility.isNetworkAvailable(getActivity())) new VolleyParser(getActivity()).Offers(listView, progressBar, swipeRefreshLayout);

        else {
            // Stops the pull's spinner, then offers a retry that calls refillData again.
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
