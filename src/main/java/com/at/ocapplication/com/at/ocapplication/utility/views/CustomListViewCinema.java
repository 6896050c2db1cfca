/*
 * Turns one showtimes string into list rows. The constructor splits it on "CINEMA-SHOWTIMES", one
 * row per part. getView splits a row on "CINEMA-NAME" and shows the first piece, a newline, then
 * the second piece with each space turned into ", ". For example, "A CINEMA-NAME 10:00 13:00"
 * gives "A " and " 10:00 13:00", so the row reads "A " then ", 10:00, 13:00".
 */
package com.at.ocapplication.com.at.ocapplication.utility.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.at.ocapplication.R;

public class CustomListViewCinema extends BaseAdapter {

    Context context;
    LayoutInflater layoutInflater;
    String showTimesArray[], showTimesArrayDetails[];
    TextView showtimes;

    public CustomListViewCinema(Context context, String showTimes) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        // String.split drops trailing empty parts but keeps a leading one. A string with no marker
        // gives a single row.
        this.showTimesArray = showTimes.split("CINEMA-SHOWTIMES");
    }

    @Override
    public int getCount() {
        return showTimesArray.length;
    }

    @Override
    public Object getItem(int position) {
        return showTimesArray[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        if (v == null) {
            v = layoutInflater.inflate(R.layout.custom_list_view_cinema, null);
        }

        showtimes = (TextView) v.findViewById(R.id.showtimes);

        showTimesArrayDetails = showTimesArray[position].split("CINEMA-NAME");

        // Without a "CINEMA-NAME" marker the split has one element, so index 1 throws and the
        // catch shows just the first piece.
        try {
            showtimes.setText(showTimesArrayDetails[0] + "\n" + showTimesArrayDetails[1].replaceAll(" ", ", "));
        } catch (Exception e) {
            showtimes.setText(showTimesArrayDetails[0]);
        }

        return v;
    }

}
