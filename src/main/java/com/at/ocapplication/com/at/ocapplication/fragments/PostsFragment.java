/*
 * Shows the posts board as a pager of two pages, each a PostsFeedsFragment, given group 1 or group
 * 2, with a tab strip linked to it. The constructor decides which page opens first. Every page
 * change is written back to the static selectedPage, so the next board built from it reopens on
 * that page. The root view is also published in a static field for snackbars.
 */
package com.at.ocapplication.com.at.ocapplication.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.at.ocapplication.R;
import com.at.ocapplication.com.at.ocapplication.utility.navigationDrawer.ViewPagerAdapter;

/**
 * The posts board: one tab per group. The framework recreates fragments through the no-argument
 * constructor, so a restored board opens on the first group.
 */
@SuppressLint("ValidFragment")
public class PostsFragment extends Fragment {

    /**
     * The tab on show, kept when the user changes tab so that a rebuilt board opens on it.
     */
    public static int selectedPage = 0;
    /**
     * The root of the board's layout. Every posts snackbar is anchored to it.
     */
    public static CoordinatorLayout coordinatorLayout;
    /**
     * Index of the tab to open first: 0 opens group 1 and 1 opens group 2.
     */
    int page;

    @SuppressLint("ValidFragment")
    public PostsFragment(int page) {
        this.page = page;
    }

    public PostsFragment() {
        this.page = 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_posts, container, false);
        // The cast works only while the layout's root is a CoordinatorLayout. Each new view
        // replaces the static reference.
        coordinatorLayout = (CoordinatorLayout) view;

        // This board can be a page of the home tabs, so its own pages are child fragments.
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        // The tab index is one less than the group number, so page 0 shows group 1.
        adapter.addFragment(new PostsFeedsFragment(1), "معروض");
        adapter.addFragment(new PostsFeedsFragment(2), "مطلوب");
        viewPager.setAdapter(adapter);
        // This runs before the listener is added, so the initial selection does not rewrite
        // selectedPage.
        viewPager.setCurrentItem(page);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectedPage = position;
            }
        });

        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }
}
