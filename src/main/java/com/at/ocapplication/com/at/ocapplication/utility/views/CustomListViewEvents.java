package com.at.ocapplication.com.at.ocapplication.utility.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.at.ocapplication.R;
import com.at.ocapplication.com.at.ocapplication.data.Database;
import com.at.ocapplication.com.at.ocapplication.objects.Banners;
import com.at.ocapplication.com.at.ocapplication.objects.Events;
import com.at.ocapplication.com.at.ocapplication.utility.ViewPagerDragger;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Event list adapter. Rows for the given type are read from the database once, in the constructor,
 * so later database changes need a new adapter.
 */
public class CustomListViewEvents extends BaseAdapter {

    Context context;
    LayoutInflater layoutInflater;
    ArrayList<Events> eventsArrayList;
    ImageView imageView, locationPic;
    TextView name, time, location;
    RelativeLayout line;
    ViewPager banner;
    Database database;

    public CustomListViewEvents(Context context, int type) {
        database = new Database(context);
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        eventsArrayList = database.getEvents(type);
    }

    @Override
    public int getCount() {
        // The events plus a banner row before each further run of up to four events after the
        // first five.
        return eventsArrayList.size() + Math.max(0, eventsArrayList.size() - 2) / 4;
    }

    @Override
    public Object getItem(int position) {
        return eventsArrayList.get(position - position / 5);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // Every fifth position after 0 (5, 10, 15, and so on) shows a banner pager between the
        // events, so the event at a position is the one at position - position / 5.
        if (position % 5 == 0 && position != 0) {
            //Adding viewpager widget to list view
            v = layoutInflater.inflate(R.layout.view_pager, null);
            banner = (ViewPager) v.findViewById(R.id.banner);

            //fill viewpager and start auto slidder
            Database database = new Database(context);
            ArrayList<Banners> bannersArrayList = database.getBanners("SquareBannersEvents");
            int limit = bannersArrayList.size();
            banner.setAdapter(new CustomViewPagerBanners(context, bannersArrayList));
            // getView can run many times for the same position while scrolling. Each run inflates
            // a new pager with its own slide timer, which ends when that pager leaves the window.
            new ViewPagerDragger(banner, limit);

            banner.setVisibility(View.VISIBLE);
        } else {
            // Rows are always inflated fresh, so the visibility changes below never leak into
            // another row or into a banner row.
            v = layoutInflater.inflate(R.layout.custom_list_view_events, null);
            line = (RelativeLayout) v.findViewById(R.id.line);
            imageView = (ImageView) v.findViewById(R.id.imageView);
            locationPic = (ImageView) v.findViewById(R.id.locationpic);
            name = (TextView) v.findViewById(R.id.name);
            time = (TextView) v.findViewById(R.id.time);
            location = (TextView) v.findViewById(R.id.location);

            Events events = eventsArrayList.get(position - position / 5);

            Glide.with(context).load(events.getImage()).error(R.drawable.icon).into(imageView);
            name.setText(events.getTitle());
            time.setText(events.getTime());
            location.setText(events.getLocation());

            // An empty location hides the divider line, the pin icon and the location text.
            // getLocation must not return null here.
            if (events.getLocation().equals("")) {
                line.setVisibility(View.GONE);
                locationPic.setVisibility(View.GONE);
                location.setVisibility(View.GONE);
            }
        }

        return v;
    }
}
