/*
 * Shows a grid of universities and saves the tapped one before returning to the main screen. The
 * tapped grid position indexes two parallel arrays, storing the full name and the short name in
 * SharedPrefs; a sign-up call follows, and the drawer's static header views are then filled with
 * name, university and profile picture. Without a network connection nothing is stored and a
 * snackbar is shown, and back is disabled, so the user can only leave by choosing.
 */
package com.at.ocapplication.com.at.ocapplication.activities;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.at.ocapplication.R;
import com.at.ocapplication.com.at.ocapplication.data.SharedPrefs;
import com.at.ocapplication.com.at.ocapplication.data.VolleyParser;
import com.at.ocapplication.com.at.ocapplication.utility.Utility;
import com.at.ocapplication.com.at.ocapplication.utility.navigationDrawer.FragmentNavDrawer;
import com.at.ocapplication.com.at.ocapplication.utility.views.CustomGridViewUnis;
import com.bumptech.glide.Glide;

public class SelectUniActivity extends AppCompatActivity{

    /**
     * Parallel to uniShortNames: both hold 27 entries in the same order, and the grid's item order
     * must match, since one position indexes both.
     */
    String[] uniNames = {
            "الجامعة الأردنية",
            "الجامعة الهاشمية",
            "جامعة البلقاء التطبيقية",
            "جامعةالعلوم والتكنولوجيا الأردنية",
            "جامعة اليرموك",
            "جامعة مؤتة",
            "جامعة الطفيلة",
            "جامعة آل البيت",
            "جامعة الحسين بن طلال",
            "الجامعة الألمانية الأردنية",
            "جامعة الزرقاء",
            "جامعة الأميرة سمية",
            "جامعة الإسراء",
            "جامعة البتراء",
            "جامعة الزيتونة",
            "جامعة عمان الأهلية",
            "جامعة فيلادلفيا",
            "جامعة عمان العربية",
            "جامعة الشرق الأوسط",
            "جامعة جرش",
            "جامعة جدارا",
            "جامعة العلوم التطبيقية الخاصة",
            "جامعة إربد الأهلية",
            "جامعة عجلون الوطنية",
            "الجامعة الأمريكية في مادبا",
            "جامعة العلوم الإسلامية العالمية",
            "معهد الإعلام الأردني"
    };

    String[] uniShortNames = {
            "JU",
            "HU",
            "BAU",
            "JUST",
            "YU",
            "MUTAHU",
            "TTU",
            "AABU",
            "AHU",
            "GJU",
            "ZU",
            "PSUT",
            "IU",
            "UOP",
            "ZUJ",
            "AMMANU",
            "PHILADELPHIAU",
            "AAU",
            "MEU",
            "JPU",
            "JADARAU",
            "ASU",
            "INU",
            "ANU",
            "AUM",
            "WISE",
            "JMI"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_uni);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor("#30363e"));
        }

        GridView gridView = (GridView) findViewById(R.id.gridview);
        gridView.setAdapter(new CustomGridViewUnis(this));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // Nothing is saved while offline; the user stays on this screen and can tap again.
                if (Utility.isNetworkAvailable(getApplicationContext())) {

                    SharedPrefs sharedPrefs = new SharedPrefs(getApplicationContext());
                    // A position beyond the 27 entries would throw ArrayIndexOutOfBoundsException.
                    sharedPrefs.setUniName(uniNames[position]);
                    sharedPrefs.setUniShortName(uniShortNames[position]);

                    // Called after both university values are stored.
                    new VolleyParser(getApplicationContext()).SignUp();

                    // Writes straight to FragmentNavDrawer's static views, so the drawer shows the
                    // new name and university as soon as this screen finishes.
                    FragmentNavDrawer.userName.setText(sharedPrefs.getName());
                    FragmentNavDrawer.uniName.setText(sharedPrefs.getUniName());

                    FragmentNavDrawer.userName.setVisibility(View.VISIBLE);
                    FragmentNavDrawer.uniName.setVisibility(View.VISIBLE);

                    // Builds the Graph picture address from the user ID saved at login.
                    Glide.with(getApplicationContext()).load("https://graph.facebook.com/" + sharedPrefs.getUserID() + "/picture?type=large").into(FragmentNavDrawer.imageView);

                    Finish();

                }else {
                    Snackbar.make(findViewById(R.id.coordinatorLayout), "No Internet Connection!", Snackbar.LENGTH_LONG).show();
                }
            }
        });
    }

    public void Finish(){
        finish();
    }

    /**
     * Left empty so back does nothing; a university must be chosen to leave this screen.
     */
    @Override
    public void onBackPressed(){
    }
}
