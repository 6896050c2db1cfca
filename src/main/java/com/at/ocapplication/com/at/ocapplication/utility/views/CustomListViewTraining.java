/*
 * Binds a list of Training items to rows that each show one image. getView reuses convertView when
 * one is passed in and loads the image with Glide. It then sets a new click listener that opens
 * the item's link in a viewing app and sends an analytics event.
 */
package com.at.ocapplication.com.at.ocapplication.utility.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.at.ocapplication.R;
import com.at.ocapplication.com.at.ocapplication.objects.Training;
import com.at.ocapplication.com.at.ocapplication.utility.googleAnalytics.MyApplication;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * One image row per training item. The row itself opens the item's link, since TrainingFragment
 * sets no item listener.
 */
public class CustomListViewTraining extends BaseAdapter {

    Context context;
    LayoutInflater layoutInflater;
    ArrayList<Training> trainingArrayList;

    public CustomListViewTraining(Context context, ArrayList<Training> trainingArrayList) {
        this.context = context;
        this.trainingArrayList = trainingArrayList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return trainingArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return trainingArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions are used as ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent without attaching to it, so the layout params from the
            // XML are kept.
            convertView = layoutInflater.inflate(R.layout.custom_list_view_training, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.image);

        // final so the click listener captures this row's item. A reused view gets a new listener
        // on every bind, so a tap never opens the previous item's link.
        final Training training = trainingArrayList.get(position);
        Glide.with(context).load(training.getImage()).error(R.drawable.icon).into(image);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends an ACTION_VIEW intent for the link, and the system picks the app that
                // handles it.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(training.getLink())));
                // The event is sent after the activity is started and is labelled with the link,
                // so clicks can be counted per item.
                MyApplication.getInstance().trackEvent("Training", "Click", training.getLink());
            }
        });
        return convertView;
    }
}
