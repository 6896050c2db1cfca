/*
 * Grid adapter over a fixed array of 27 university logo drawables. The count is the array length,
 * each item is a drawable resource id, and getView reuses a recycled cell and loads the logo for
 * its position with Glide.
 */
package com.at.ocapplication.com.at.ocapplication.utility.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.at.ocapplication.R;
import com.bumptech.glide.Glide;

public class CustomGridViewUnis extends BaseAdapter {

    Context context;
    LayoutInflater layoutInflater;
    /**
     * Array order is grid order, so position 0 shows the first logo. Adding or removing an entry
     * changes getCount automatically.
     */
    Integer[] uniLogos = new Integer[]{
            R.drawable.jo1ju,
            R.drawable.jo2hu,
            R.drawable.jo3bau,
            R.drawable.jo4just,
            R.drawable.jo5yu,
            R.drawable.jo6mutahu,
            R.drawable.jo7ttu,
            R.drawable.jo8aabu,
            R.drawable.jo9ahu,
            R.drawable.jo10gju,
            R.drawable.jo11zu,
            R.drawable.jo12psut,
            R.drawable.jo13iu,
            R.drawable.jo14uop,
            R.drawable.jo15zuj,
            R.drawable.jo16aau,
            R.drawable.jo17philadelphiau,
            R.drawable.jo18aau,
            R.drawable.jo19meu,
            R.drawable.jo20jpu,
            R.drawable.jo21jadara,
            R.drawable.jo22asu,
            R.drawable.jo23inu,
            R.drawable.jo24anu,
            R.drawable.jo25aum,
            R.drawable.jo26wise,
            R.drawable.jo27jmi
    };

    public CustomGridViewUnis(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return uniLogos.length;
    }

    @Override
    public Object getItem(int position) {
        return uniLogos[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // A recycled cell can be reused because each call reloads the image, so nothing from its
        // old position stays.
        if (v == null) {
            v = layoutInflater.inflate(R.layout.custom_grid_view_unis, null);
        }
        ImageView imageView = (ImageView) v.findViewById(R.id.image);

        Glide.with(context).load(uniLogos[position]).into(imageView);

        return v;
    }
}
