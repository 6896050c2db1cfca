/*
 * Grid adapter over a list of Cinema entries. Each cell shows a poster, a title and three badge
 * images. getView inflates a fresh cell on every call and loads the poster with Glide, using the
 * app icon on failure. A badge gets its "no" background when the matching flag string is empty.
 * The view fields are overwritten for each cell.
 */
package com.at.ocapplication.com.at.ocapplication.utility.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.at.ocapplication.R;
import com.at.ocapplication.com.at.ocapplication.objects.Cinema;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class CustomGridViewCinema extends BaseAdapter {

    Context context;
    LayoutInflater layoutInflater;
    ArrayList<Cinema> cinemaArrayList;
    ImageView poster, newmovie, imaxmovie, threedmovie;
    TextView title;

    public CustomGridViewCinema(Context context, ArrayList<Cinema> cinemaArrayList) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.cinemaArrayList = cinemaArrayList;
    }

    @Override
    public int getCount() {
        return cinemaArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return cinemaArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // The recycled view is replaced, so every cell starts from the layout's default badges.
        // Because of this, a badge switched to "no" for one film never carries over to another.
        v = layoutInflater.inflate(R.layout.custom_grid_view_cinema, null);
        poster = (ImageView) v.findViewById(R.id.poster);
        newmovie = (ImageView) v.findViewById(R.id.newmovie);
        imaxmovie = (ImageView) v.findViewById(R.id.imaxmovie);
        threedmovie = (ImageView) v.findViewById(R.id.threedmovie);
        title = (TextView) v.findViewById(R.id.title);

        Cinema cinema = cinemaArrayList.get(position);

        // The error drawable covers a load that fails later. The catch covers an exception thrown
        // while starting the load, showing the icon instead.
        try {
            Glide.with(context).load(cinema.getImage()).error(R.drawable.icon).into(poster);
        } catch (Exception e) {
            Glide.with(context).load(R.drawable.icon).into(poster);
        }
        title.setText(cinema.getName());
        // The flag getters must not return null here. Only an exact empty string counts as absent;
        // any other value, even " ", keeps the layout's default background.
        if (cinema.getNew().equals("")) {
            newmovie.setBackgroundResource(R.drawable.cinema_newno);
        }
        if (cinema.getIMAX().equals("")) {
            imaxmovie.setBackgroundResource(R.drawable.cinema_imaxno);
        }
        if (cinema.getThreeD().equals("")) {
            threedmovie.setBackgroundResource(R.drawable.cinema_3dno);
        }
        return v;
    }

}
