package com.at.ocapplication.com.at.ocapplication.utility.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.at.ocapplication.R;
import com.at.ocapplication.com.at.ocapplication.data.Database;
import com.at.ocapplication.com.at.ocapplication.objects.Banners;
import com.at.ocapplication.com.at.ocapplication.objects.News;
import com.at.ocapplication.com.at.ocapplication.utility.ViewPagerDragger;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * News feed adapter. It uses the same banner-every-fifth-row rule as the events list, with
 * "SquareBannersFeeds" banners between the news.
 */
public class CustomListViewFeeds extends BaseAdapter {

    Context context;
    LayoutInflater layoutInflater;
    ArrayList<News> newsArrayList;
    int type;
    ViewPager banner;
    TextView textView;
    ImageView imageView;

    public CustomListViewFeeds(Context context, int type) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        Database database = new Database(context);
        this.type = type;
        newsArrayList = database.getNews(type);
    }

    @Override
    public int getCount() {
        // The news plus a banner row before each further run of up to four news after the first
        // five.
        return newsArrayList.size() + Math.max(0, newsArrayList.size() - 2) / 4;
    }

    @Override
    public Object getItem(int position) {
        return newsArrayList.get(position - position / 5);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // Positions 5, 10, 15 and so on render a banner between the news, so the news item at a
        // position is the one at position - position / 5.
        if (position % 5 == 0 && position != 0) {
            //Adding viewpager widget to list view
            v = layoutInflater.inflate(R.layout.view_pager, null);
            banner = (ViewPager) v.findViewById(R.id.banner);

            //fill viewpager and start auto slidder
            Database database = new Database(context);
            ArrayList<Banners> bannersArrayList = database.getBanners("SquareBannersFeeds");
            int limit = bannersArrayList.size();
            banner.setAdapter(new CustomViewPagerBanners(context, bannersArrayList));
            // Each call for a banner position starts another slide timer on a newly inflated
            // pager.
            new ViewPagerDragger(banner, limit);

            //display banner
            banner.setVisibility(View.VISIBLE);
        } else {
            // Always inflated fresh, so a banner view is never handed back and rebound as a news
            // row.
            v = layoutInflater.inflate(R.layout.custom_list_view_feeds, null);
            textView = (TextView) v.findViewById(R.id.textView);
            imageView = (ImageView) v.findViewById(R.id.imageView);
            // If Glide throws while setting up the load, the app icon is shown instead.
            try {
                Glide.with(context).load(newsArrayList.get(position - position / 5).getImage()).error(R.drawable.icon).into(imageView);
            } catch (Exception e) {
                Glide.with(context).load(R.drawable.icon).into(imageView);
            }
            textView.setText(newsArrayList.get(position - position / 5).getTitle());
        }
        return v;
    }
}
