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

import java.util.ArrayList;

/**
 * Adapter for the news list: every fifth row, except the first, is a banner pager and the rest are
 * news titles. The banner rows stand between the news, so the news item at a row is the one at
 * position - position / 5. With 12 items, rows 5 and 10 are banners and all 12 news are shown.
 */
public class CustomListViewFeedsFacebook extends BaseAdapter {

    Context context;
    LayoutInflater layoutInflater;
    ArrayList<News> newsArrayList;
    ViewPager banner;
    ImageView imageView;
    TextView textView;

    public CustomListViewFeedsFacebook(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);

        Database database = new Database(context);
        // News is read once here. Later database changes show only after a new adapter is built.
        newsArrayList = database.getNews(0);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        // Every fifth row (except the first) shows a banner pager between the news items
        if(position % 5 == 0 && position != 0){
            // A fresh view is inflated on every call and convertView is ignored. Rows alternate
            // between two layouts, so a recycled banner view could otherwise be handed to a news
            // row.
            view = layoutInflater.inflate(R.layout.view_pager, null);
            banner = (ViewPager) view.findViewById(R.id.banner);

            // Banners are re-read from the database each time a banner row is built.
            Database database = new Database(context);
            ArrayList<Banners> bannersArrayList = database.getBanners("SquareBannersFeeds");
            int size = bannersArrayList.size();
            banner.setAdapter(new CustomViewPagerBanners(context, bannersArrayList));
            new ViewPagerDragger(banner, size);
            banner.setVisibility(View.VISIBLE);
        }else {
            view = layoutInflater.inflate(R.layout.custom_list_view_facebook, null);
            imageView = (ImageView) view.findViewById(R.id.imageView);
            textView = (TextView) view.findViewById(R.id.textView);

            textView.setText(newsArrayList.get(position - position / 5).getTitle());
        }

        return view;
    }
}
