/*
 * Binds each offer from a list supplied by the caller to a recycled row with two Glide-loaded
 * images, three text fields and two buttons. The link button opens the offer's link with
 * ACTION_VIEW, and the phone button opens the dialer on its number. Both buttons then log an
 * analytics event in the "Offers" category, labelled with the offer's title.
 */
package com.at.ocapplication.com.at.ocapplication.utility.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.at.ocapplication.R;
import com.at.ocapplication.com.at.ocapplication.data.Database;
import com.at.ocapplication.com.at.ocapplication.objects.Offers;
import com.at.ocapplication.com.at.ocapplication.utility.googleAnalytics.MyApplication;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class CustomListViewOffers extends BaseAdapter {

    Context context;
    LayoutInflater layoutInflater;
    ArrayList<Offers> offersArrayList;
    Database database;

    /**
     * The list is kept by reference, not copied, so getCount, getItem and getView all read the
     * caller's list.
     */
    public CustomListViewOffers(Context context, ArrayList<Offers> offersArrayList) {
        this.context = context;
        this.offersArrayList = offersArrayList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return offersArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return offersArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and every widget and both listeners are set again
        // below, so nothing from the offer it showed before is left.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.custom_list_view_offers, null);
        }

        // These widget fields are shared by the whole adapter and hold the current row only during
        // this call; the listeners below use the final offer rather than these fields.
        image = (ImageView) convertView.findViewById(R.id.image);
        smallimage = (ImageView) convertView.findViewById(R.id.smallimage);
        title = (TextView) convertView.findViewById(R.id.title);
        discount = (TextView) convertView.findViewById(R.id.discount);
        details = (TextView) convertView.findViewById(R.id.details);
        link = (Button) convertView.findViewById(R.id.link);
        phone = (Button) convertView.findViewById(R.id.phone);

        final Offers offers = offersArrayList.get(position);

            Glide.with(context)
                    .load(offers.getImage())
                    .into(image);

            Glide.with(context)
                    .load(offers.getSmallImage())
                    .into(smallimage);

        title.setText(offers.getTitle());
        discount.setText(offers.getDiscount());
        details.setText(offers.getDetails());

        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs an installed app that can view the link's URI, otherwise startActivity
                // throws before the event is tracked.
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(offers.getLink()));
                context.startActivity(intent);
                MyApplication.getInstance().trackEvent("Offers", "Link Click", offers.getTitle());
            }
        });

        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number, which needs no permission.
                final Intent intent = new Intent(Intent.ACTION_DIAL);
                // With the number 5550100, the data becomes tel:5550100.
                intent.setData(Uri.parse("tel:" + offers.getNumber()));
                context.startActivity(intent);
                MyApplication.getInstance().trackEvent("Offers", "Call Click", offers.getTitle());
            }
        });

        return convertView;
    }

    ImageView image;
    ImageView smallimage;
    TextView title;
    TextView discount;
    TextView details;
    Button link;
    Button phone;

}
