/*
 * Lists universities read from the Database once, in the constructor, one row each with a
 * Glide-loaded logo and a name. Rows are recycled through convertView, and getCount, getItem and
 * getView all index the same list.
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
import com.at.ocapplication.com.at.ocapplication.data.Database;
import com.at.ocapplication.com.at.ocapplication.objects.Unis;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class CustomListViewUnis extends BaseAdapter {

    Context context;
    LayoutInflater layoutInflater;
    ArrayList<Unis> unisArrayList;


    public CustomListViewUnis(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);

        Database database = new Database(context);
        unisArrayList = database.getUnis();
    }

    @Override
    public int getCount() {
        return unisArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return unisArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled row is rebound fully below, so nothing of the university it showed before is
        // left.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.custom_list_view_unis, null);
        }

        imageView = (ImageView) convertView.findViewById(R.id.unilogo);
        textView = (TextView) convertView.findViewById(R.id.uniname);

        // A failed download shows the app icon through error(). An exception thrown while the load
        // starts, such as from getImage on a null entry, goes to the catch, which loads the same
        // icon directly.
        try {
            Glide.with(context)
                    .load(unisArrayList.get(position).getImage())
                    .error(R.drawable.icon)
                    .into(imageView);
        }catch (Exception e){
            Glide.with(context)
                    .load(R.drawable.icon)
                    .into(imageView);
        }

        textView.setText(unisArrayList.get(position).getName());

        return convertView;
    }

    ImageView imageView;
    TextView textView;

}
