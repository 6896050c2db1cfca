/*
 * Feeds a ViewPager with one image page per Banners entry. instantiateItem builds an ImageView,
 * loads the banner image into it through Glide, and gives it a tap handler that opens the banner
 * link and records an analytics event. The ImageView itself is the page key: isViewFromObject
 * compares it by identity, and destroyItem removes it from the container.
 */
package com.at.ocapplication.com.at.ocapplication.utility.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.at.ocapplication.R;
import com.at.ocapplication.com.at.ocapplication.objects.Banners;
import com.at.ocapplication.com.at.ocapplication.utility.googleAnalytics.MyApplication;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * One image page per banner. A tap opens the banner's link.
 */
public class CustomViewPagerBanners extends PagerAdapter {

    Context context;
    ArrayList<Banners> bannersArrayList;

    public CustomViewPagerBanners(Context context, ArrayList<Banners> bannersArrayList) {
        this.context = context;
        // The list is kept by reference, not copied, so getCount and instantiateItem always read
        // its current contents.
        this.bannersArrayList = bannersArrayList;
    }

    @Override
    public int getCount() {
        return bannersArrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Banners banners = bannersArrayList.get(position);
        ImageView imageView = new ImageView(context);
        // FIT_XY stretches the image to fill the whole page, whatever its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // If the image cannot be loaded, R.drawable.icon is shown in its place.
        Glide.with(context).load(banners.getImage()).error(R.drawable.icon).into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(banners.getLink())));
                // The event is recorded after the view intent is started, with category "Banners",
                // action "Click" and the link as its label.
                MyApplication.getInstance().trackEvent("Banners", "Click", banners.getLink());
            }
        });

        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
