/*
 * onCreateView fills the header from SharedPrefs, loads the Facebook profile picture for the
 * stored user id, and lists the labels from nav_drawer_labels. The host activity must call
 * setDrawerListener and setUp once the view exists. The item click handler uses both the listener
 * and the drawer layout, and a tap before these calls would find them null. setUp connects an
 * ActionBarDrawerToggle to the toolbar, so its icon opens and closes the drawer.
 */
package com.at.ocapplication.com.at.ocapplication.utility.navigationDrawer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.at.ocapplication.R;
import com.at.ocapplication.com.at.ocapplication.data.SharedPrefs;
import com.bumptech.glide.Glide;

/**
 * The navigation drawer: a header with the user's name, university and picture, and the list of
 * sections. A tap is handed to the listener with its position and closes the drawer.
 */
public class FragmentNavDrawer extends Fragment {

    /**
     * Receives the tapped row and its index in nav_drawer_labels.
     */
    public interface FragmentDrawerListener {
        void onDrawerItemSelected(View view, int position);
    }

    /**
     * Static so SelectUniActivity can fill the header after the university is picked.
     */
    public static TextView userName, uniName;
    /**
     * Follows the same static rule as the fields above. Each new view replaces the previous
     * reference.
     */
    public static ImageView imageView;

    DrawerLayout drawerLayout;
    /**
     * The drawer's own view, found in the activity by the id passed to setUp. closeDrawer needs
     * it.
     */
    View containerView;
    FragmentDrawerListener drawerListener;

    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

        userName = (TextView) view.findViewById(R.id.userName);
        uniName = (TextView) view.findViewById(R.id.uniName);
        imageView = (ImageView) view.findViewById(R.id.imageView);

        // The header shows the profile only once a name is stored.
        SharedPrefs sharedPrefs = new SharedPrefs(getActivity());
        // getName is compared with equals, so it must return a string, not null. When it is empty,
        // the picture keeps its layout default.
        if (!sharedPrefs.getName().equals("")) {
            userName.setText(sharedPrefs.getName());
            uniName.setText(sharedPrefs.getUniName());
            // The picture URL is built from the stored user id, asking the Graph API for that id's
            // large profile picture.
            Glide.with(getActivity()).load("https://graph.facebook.com/" + sharedPrefs.getUserID() + "/picture?type=large").into(imageView);
        } else {
            userName.setVisibility(View.GONE);
            uniName.setVisibility(View.GONE);
        }

        ListView listView = (ListView) view.findViewById(R.id.drawerList);
        listView.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.custom_tab, getResources().getStringArray(R.array.nav_drawer_labels)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener runs before the drawer starts closing, so the chosen section loads
                // while the drawer slides shut.
                drawerListener.onDrawerItemSelected(view, position);
                drawerLayout.closeDrawer(containerView);
            }
        });
        return view;
    }

    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        // findViewById on the activity needs its content view already set and this fragment
        // attached. That is why setUp must come after both.
        containerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        final ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState is posted so that it runs after the drawer layout has restored its open or
        // closed state, and the toggle icon then matches that state.
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });
    }
}
