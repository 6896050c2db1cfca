/*
 * Builds the events screen from three parts. The first is a pager of eight EventsFeedsFragment
 * pages, one for each type 0 to 7. The second is a tab bar linked to that pager. The third is a
 * strip of "Events" banners. setupViewPager must run before setupWithViewPager and setupTabIcons,
 * because the tabs are created from the adapter's pages and setupTabIcons fetches tabs 0 to 7 by
 * index. Each tab's label is then replaced by an inflated custom_tab view holding the same text
 * that the adapter was given.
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
import android.widget.TextView;

import com.at.ocapplication.R;
import com.at.ocapplication.com.at.ocapplication.data.Database;
import com.at.ocapplication.com.at.ocapplication.objects.Banners;
import com.at.ocapplication.com.at.ocapplication.utility.ViewPagerDragger;
import com.at.ocapplication.com.at.ocapplication.utility.navigationDrawer.ViewPagerAdapter;
import com.at.ocapplication.com.at.ocapplication.utility.views.CustomViewPagerBanners;

import java.util.ArrayList;

public class EventsFragment extends Fragment {
    Database database;
    ViewPager viewPager;
    TabLayout tabLayout;
    ViewPager banner;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_events, container, false);

        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // Must come before setupWithViewPager below, which creates one tab for each adapter page.
        setupViewPager(viewPager);
        database = new Database(getActivity());

        tabLayout = (TabLayout) view.findViewById(R.id.tabsscrollable);
        tabLayout.setupWithViewPager(viewPager);
        // Runs after the tabs are linked, when all eight exist. With fewer pages, getTabAt would
        // return null and setCustomView would throw.
        setupTabIcons();

        //-------------------------------------------------------Banner-----------------------------------------------------------------
        database = new Database(getActivity());
        ArrayList<Banners> bannersArrayList = database.getBanners("Events");
        final int len = bannersArrayList.size();
        // Kept in a field here, while the other fragments hold their banner pager in a local.
        banner = (ViewPager) view.findViewById(R.id.banner);
        banner.setAdapter(new CustomViewPagerBanners(getActivity(), bannersArrayList));
        // Receives the pager and the banner count, which is 0 if no banners are stored.
        new ViewPagerDragger(banner, len);
        //--------------------------------------------------------------------------------------------------------------------------------

        return view;
    }

    //-----------------------------------------------------------------------------
    private void setupTabIcons() {
        // Each tab gets its own inflated view, because one view cannot have two parents. Its text
        // must match the title given to the same index in setupViewPager.
        TextView textView1 = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
        textView1.setText("فعاليات ثقافية");
        tabLayout.getTabAt(0).setCustomView(textView1);
        TextView textView2 = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
        textView2.setText("رياضة وفعاليات خارجية");
        tabLayout.getTabAt(1).setCustomView(textView2);
        TextView textView3 = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
        textView3.setText("فعاليات فنية");
        tabLayout.getTabAt(2).setCustomView(textView3);
        TextView textView4 = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
        textView4.setText("بينجو ومسابقات");
        tabLayout.getTabAt(3).setCustomView(textView4);
        TextView textView5 = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
        textView5.setText("حفلات وكاريوكي");
        tabLayout.getTabAt(4).setCustomView(textView5);
        TextView textView6 = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
        textView6.setText("للأطفال");
        tabLayout.getTabAt(5).setCustomView(textView6);
        TextView textView7 = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
        textView7.setText("طعام وشراب");
        tabLayout.getTabAt(6).setCustomView(textView7);
        TextView textView8 = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
        textView8.setText("تسوق وبازارات");
        tabLayout.getTabAt(7).setCustomView(textView8);
    }

    //---------------------------------------------------------------------------
    private void setupViewPager(ViewPager viewPager) {
        // Pages are registered with this fragment's child fragment manager, so they leave with it
        // and a later visit builds them anew.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        // The number given to each page is its events type and equals its tab index. setupTabIcons
        // relies on this when it labels tabs by position, so this order fixes which type appears
        // under which tab.
        adapter.addFragment(new EventsFeedsFragment(0), "فعاليات ثقافية");
        adapter.addFragment(new EventsFeedsFragment(1), "رياضة وفعاليات خارجية");
        adapter.addFragment(new EventsFeedsFragment(2), "فعاليات فنية");
        adapter.addFragment(new EventsFeedsFragment(3), "بينجو ومسابقات");
        adapter.addFragment(new EventsFeedsFragment(4), "حفلات وكاريوكي");
        adapter.addFragment(new EventsFeedsFragment(5), "للأطفال");
        adapter.addFragment(new EventsFeedsFragment(6), "طعام وشراب");
        adapter.addFragment(new EventsFeedsFragment(7), "تسوق وبازارات");
        viewPager.setAdapter(adapter);
    }
}
