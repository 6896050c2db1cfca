/*
 * Builds the home screen each time its view is created. It makes a tab pager with three pages and
 * links a tab strip to it. It also fills a banner pager with the local database's "Main" banners.
 * The tab pager gets its adapter before the strip is linked, so the strip can read the page
 * titles. ViewPagerDragger is given the banner pager and the number of banners.
 */
package com.at.ocapplication.com.at.ocapplication.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.at.ocapplication.R;
import com.at.ocapplication.com.at.ocapplication.data.Database;
import com.at.ocapplication.com.at.ocapplication.objects.Banners;
import com.at.ocapplication.com.at.ocapplication.utility.ViewPagerDragger;
import com.at.ocapplication.com.at.ocapplication.utility.navigationDrawer.ViewPagerAdapter;
import com.at.ocapplication.com.at.ocapplication.utility.views.CustomViewPagerBanners;

import java.util.ArrayList;

/**
 * Home: "Main" banners above three tabs, the news feed (type 18), the page's Facebook feed and the
 * posts board.
 */
public class MainFragment extends Fragment {
    /**
     * Both are reassigned on every onCreateView, so they always point at the latest view.
     */
    ViewPager viewPager;
    TabLayout tabLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_events, container, false);

        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // The pages are this fragment's children, so they leave with it and a later visit builds
        // them anew.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new OCMagazineFragment(18), "أخبار");
        adapter.addFragment(new OCFacebookFragment(), "فيسبوك");
        // selectedPage is static, so the posts board opens on the group tab last chosen, even
        // after this fragment is rebuilt.
        adapter.addFragment(new PostsFragment(PostsFragment.selectedPage), "معروض / مطلوب");
        viewPager.setAdapter(adapter);

        tabLayout = (TabLayout) view.findViewById(R.id.tabsscrollable);
        // setupWithViewPager takes the titles from the adapter, so the adapter must be set first.
        // The tabs follow the order of the addFragment calls.
        tabLayout.setupWithViewPager(viewPager);

        //-------------------------------------------------------Banner-----------------------------------------------------------------
        Database database = new Database(getActivity());
        // The database is opened each time the view is created. The list read here is shared by
        // the banner adapter and the dragger.
        ArrayList<Banners> bannersArrayList = database.getBanners("Main");
        ViewPager banner = (ViewPager) view.findViewById(R.id.banner);
        banner.setAdapter(new CustomViewPagerBanners(getActivity(), bannersArrayList));
        // The dragger object is not kept anywhere. It gets the banner count as it is at this
        // moment.
        new ViewPagerDragger(banner, bannersArrayList.size());
        //--------------------------------------------------------------------------------------------------------------------------------

        return view;
    }
}
