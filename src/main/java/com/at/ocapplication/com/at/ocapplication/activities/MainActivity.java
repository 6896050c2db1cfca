/*
 * Runs the app's main screen: a toolbar title, a navigation drawer whose selections swap fragments
 * into one content container, a banner image, and a Facebook login button. onCreate calls
 * declare() first, which creates the preferences, login button, callback manager, toolbar and
 * drawer and shows the home fragment; the login callback and the logout listener are attached only
 * afterwards because they use those fields. A successful login opens SelectUniActivity at once,
 * while a Graph request fills SharedPrefs with the profile in the background. A result whose
 * request and result codes are both 1 rebuilds the drawer and sets flag, which onResumeFragments
 * consumes to show the posts fragment.
 */
package com.at.ocapplication.com.at.ocapplication.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.at.ocapplication.R;
import com.at.ocapplication.com.at.ocapplication.data.SharedPrefs;
import com.at.ocapplication.com.at.ocapplication.fragments.CinemaFragment;
import com.at.ocapplication.com.at.ocapplication.fragments.DevelopmentFragment;
import com.at.ocapplication.com.at.ocapplication.fragments.EventsFragment;
import com.at.ocapplication.com.at.ocapplication.fragments.MainFragment;
import com.at.ocapplication.com.at.ocapplication.fragments.OffersFragment;
import com.at.ocapplication.com.at.ocapplication.fragments.PostsFragment;
import com.at.ocapplication.com.at.ocapplication.fragments.TrainingFragment;
import com.at.ocapplication.com.at.ocapplication.fragments.UnisFragment;
import com.at.ocapplication.com.at.ocapplication.utility.googleAnalytics.MyApplication;
import com.at.ocapplication.com.at.ocapplication.utility.navigationDrawer.FragmentNavDrawer;
import com.bumptech.glide.Glide;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements FragmentNavDrawer.FragmentDrawerListener, ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Created in declare(); onCreate attaches both the login callback and the logout click
     * listener to this same button.
     */
    LoginButton loginButton;

    Toolbar mToolbar;
    TextView title;
    /**
     * Used both when registering the login callback and in onActivityResult, which forwards every
     * result to it so the login outcome reaches that callback.
     */
    CallbackManager callbackManager;
    SharedPrefs sharedPrefs;
    LinearLayout nav_header;
    /**
     * One-shot signal: set in onActivityResult when both codes are 1, cleared by the next
     * onResumeFragments after it shows the posts fragment.
     */
    boolean flag = false;
    FragmentNavDrawer drawerFragment;

    /**
     * This activity's drawer layout, assigned in declare() and onActivityResult.
     */
    public DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialised before setContentView so the SDK is ready when the layout's LoginButton is
        // inflated.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_main);
        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor("#30363e"));
        }

        // Must run before the checks and listeners below, since it creates sharedPrefs,
        // loginButton and callbackManager.
        declare();

        MyApplication.getInstance().trackEvent("Samsung","Impression","Home");

        // A stored name with an empty university means the profile was saved but no university
        // chosen, so the selection screen is reopened; with both empty, nothing happens here.
        if(!sharedPrefs.getName().equals("") && sharedPrefs.getUniName().equals("")){
            Intent intent = new Intent(getApplicationContext(), SelectUniActivity.class);
            startActivity(intent);
        }

            loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {

                    // Started before the Graph request below, so the selection screen can appear
                    // before the profile fields are saved.
                    Intent intent = new Intent(getApplicationContext(), SelectUniActivity.class);
                    startActivity(intent);

                    GraphRequest request = GraphRequest.newMeRequest(
                            loginResult.getAccessToken(),
                            new GraphRequest.GraphJSONObjectCallback() {
                                @Override
                                public void onCompleted(
                                        JSONObject object,
                                        GraphResponse response) {

                                    // getString throws JSONException when id, name, email or
                                    // gender is missing; the catch below then skips every later
                                    // write, so those fields keep their old values.
                                    try {
                                        SharedPrefs sharedPrefs = new SharedPrefs(getApplicationContext());
                                        sharedPrefs.setUserID(object.getString("id"));
                                        sharedPrefs.setName(object.getString("name"));
                                        sharedPrefs.setEmail(object.getString("email"));
                                        sharedPrefs.setToken(AccessToken.getCurrentAccessToken().getToken());

                                        // Gender is stored as a code: "male" gives "1", any other
                                        // value gives "2".
                                        if (object.getString("gender").equals("male")) {
                                            sharedPrefs.setGender("1");
                                        } else {
                                            sharedPrefs.setGender("2");
                                        }

                                        // Has its own try so a missing birthday stores "0" instead
                                        // of aborting the remaining writes.
                                        try {
                                            sharedPrefs.setBirthday(object.getString("birthday"));
                                        }catch (Exception e){
                                            sharedPrefs.setBirthday("0");
                                        }

                                        String NetworkName = "";
                                        String SIMNumber = "";
                                        TelephonyManager telephonyManager =
                                                (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

                                        // Each telephony read has its own try, so a failure (such
                                        // as a SecurityException from getLine1Number without
                                        // permission) leaves that value as the empty default.
                                        try {
                                            NetworkName = telephonyManager.getNetworkOperatorName();
                                        } catch (Exception e) {

                                            e.printStackTrace();
                                        }

                                        try {
                                            SIMNumber = telephonyManager.getLine1Number();
                                        } catch (Exception e) {

                                            e.printStackTrace();
                                        }

                                        // Map the carrier name to its numeric id
                                        if(NetworkName.equalsIgnoreCase("Orange")){
                                            NetworkName = "70";
                                        }else if(NetworkName.equalsIgnoreCase("Umniah")){
                                            NetworkName = "71";
                                        }else{
                                            // Any other carrier name, including the empty string
                                            // left by a failed read, gets this default code.
                                            NetworkName = "69";
                                        }

                                        sharedPrefs.setSIMNumber(SIMNumber);
                                        sharedPrefs.setNetworkName(NetworkName);

                                        String manufacturer = Build.MANUFACTURER;
                                        String model = Build.MODEL;
                                        manufacturer =manufacturer.toUpperCase();
                                        model = model.toUpperCase();

                                        // Avoids repeating the maker: manufacturer "acme" with
                                        // model "Acme X1" stores "ACME X1", while "acme" with "X1"
                                        // stores "ACME X1" by joining the two.
                                        if (model.startsWith(manufacturer)) {
                                            sharedPrefs.setDevice(model);
                                        }
                                        else {
                                            sharedPrefs.setDevice(manufacturer + " " + model);
                                        }

                                        ConnectivityManager connManager = (ConnectivityManager) getApplicationContext()
                                                .getSystemService(Context.CONNECTIVITY_SERVICE);
                                        // Only a connected Wi-Fi or mobile network writes a code;
                                        // with no active network, a disconnected one or another
                                        // type, the stored connection value is left unchanged.
                                        NetworkInfo mWifi = connManager.getActiveNetworkInfo();
                                        if (mWifi != null) {
                                            if (mWifi.isConnectedOrConnecting()) {
                                                if(mWifi.getType() == ConnectivityManager.TYPE_WIFI){
                                                    sharedPrefs.setConnection("58");
                                                }else if(mWifi.getType() == ConnectivityManager.TYPE_MOBILE){
                                                    sharedPrefs.setConnection("59");
                                                }
                                            }
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                    Bundle parameters = new Bundle();
                    // Limits the /me response to these fields; email and birthday can be absent,
                    // which the callback above handles differently.
                    parameters.putString("fields", "id,name,email,gender,birthday");
                    request.setParameters(parameters);
                    // Runs off the main thread; onCompleted fires later, possibly after
                    // SelectUniActivity is already showing.
                    request.executeAsync();


                }

                // Cancel and error are ignored, so the user simply stays on this screen.
                @Override
                public void onCancel() {

                }

                @Override
                public void onError(FacebookException error) {

                }
            });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only acts when an access token exists; it clears the profile and university
                // fields but leaves SIM, network, device and connection values as stored.
                if(isLoggedIn()){
                    LoginManager.getInstance().logOut();
                    sharedPrefs.setUserID("");
                    sharedPrefs.setMobileUserId("");
                    sharedPrefs.setName("");
                    sharedPrefs.setEmail("");
                    sharedPrefs.setGender("");
                    sharedPrefs.setBirthday("");
                    sharedPrefs.setToken("");
                    sharedPrefs.setUniName("");

                    // Finishing first keeps this activity off the back stack, so back from the
                    // splash screen does not return here.
                    Finish();

                    Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes must equal 1; any other result only goes on to super and the callback
        // manager.
        if (requestCode == resultCode && resultCode ==1) {
            flag = true;
            drawerFragment = (FragmentNavDrawer)
                    getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
            // Repeats the drawer setup from declare() against the current views.
            drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);
            drawerFragment.setDrawerListener(this);
            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        }

        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result, including the login result, to the SDK so the registered
        // FacebookCallback runs.
        callbackManager.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onResumeFragments() {

        super.onResumeFragments();

        // Deferred from onActivityResult to here because committing a fragment transaction before
        // fragments resume can throw IllegalStateException once state has been saved.
        if (flag) {

            flag = false;

            // Reads the static PostsFragment.selectedPage at this moment.
            Fragment fragment = new PostsFragment(PostsFragment.selectedPage);
            title.setText("معروض / مطلوب");

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();


            fragmentTransaction.replace(R.id.container_body, fragment);
            fragmentTransaction.commit();
        }

    }

    @Override
    public void onBackPressed() {
        // Looks the drawer up again rather than using the field; back first closes an open drawer
        // and only otherwise leaves the activity.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Binds views and shared objects and sets up the drawer, then opens it and shows the home
     * fragment; the banner shows the stored image address, or the bundled drawable when that
     * address is empty or loading it throws. The title view is assigned before displayView(0),
     * which writes to it, and the drawer fragment must already be in the layout under
     * fragment_navigation_drawer.
     */
    public void declare(){

        sharedPrefs = new SharedPrefs(MainActivity.this);
        ImageView samsung_bar = (ImageView) findViewById(R.id.samsung_bar);
        String image = sharedPrefs.getSamsungImage();

        try{
            if(image.equals("")){
                Glide.with(MainActivity.this).load(R.drawable.samsung).into(samsung_bar);
            }else{
                Glide.with(MainActivity.this).load(image).into(samsung_bar);
            }
        }catch (Exception e){
            Glide.with(MainActivity.this).load(R.drawable.samsung).into(samsung_bar);
        }

        loginButton = (LoginButton) findViewById(R.id.login_button);
        loginButton.setReadPermissions(Arrays.asList("public_profile, email, user_birthday"));
        callbackManager = CallbackManager.Factory.create();

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        title = (TextView) findViewById(R.id.title);
        setSupportActionBar(mToolbar);

        // getSupportActionBar() is non-null here because setSupportActionBar was just called.
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        drawerFragment = (FragmentNavDrawer)  getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);
        drawerFragment.setDrawerListener(this);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // The drawer opens on every launch of this activity.
        drawer.openDrawer(GravityCompat.START);

        displayView(0);

        nav_header = (LinearLayout) findViewById(R.id.nav_header);

        // An empty listener makes the header clickable, so taps on it are consumed rather than
        // passing to views beneath.
        nav_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Checks only that a token exists, not whether it has expired.
     */
    public boolean isLoggedIn() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null;
    }

    public void Finish(){
        finish();
    }

    /**
     * Opens the stored banner link in a browser, or a fixed default address when none is stored,
     * then logs the click event.
     */
    public void SamsungClick(View view) {

        Intent intent;
        String link = sharedPrefs.getSamsungLink();

        if(link.equals("")){
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.samsung.com/"));
        }else{
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        }
        startActivity(intent);

        MyApplication.getInstance().trackEvent("Samsung", "Click", "Home");
    }

    /**
     * Maps a drawer position to a fragment, title and tracked screen name, then replaces the
     * content container with it: positions 0 to 6 each give a fragment; 7 opens an external page
     * in a browser and leaves the current content and title; any other position does nothing.
     */
    public  void displayView(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new MainFragment();
                title.setText("الرئيسية");
                MyApplication.getInstance().trackScreenView("Home");
                break;
            case 1:
                fragment = new UnisFragment();
                title.setText("الجامعات");
                MyApplication.getInstance().trackScreenView("Universities");
                break;
            case 2:
                fragment = new EventsFragment();
                title.setText("فعاليات");
                MyApplication.getInstance().trackScreenView("Events");
                break;
            case 3:
                fragment = new CinemaFragment();
                title.setText("سينما");
                MyApplication.getInstance().trackScreenView("Cinema");
                break;
            case 4:
                fragment = new OffersFragment();
                title.setText("عروض");
                MyApplication.getInstance().trackScreenView("Offers");
                break;
            case 5:
                fragment = new TrainingFragment();
                title.setText("تدريب");
                MyApplication.getInstance().trackScreenView("Training");
                break;
            case 6:
                fragment = new DevelopmentFragment();
                title.setText("تطوير");
                MyApplication.getInstance().trackScreenView("Development");
                break;
            case 7:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://campusguide.example/"));
                startActivity(intent);
                MyApplication.getInstance().trackEvent("CampusGuide.example", "Click", "Home");

            default:
                break;
        }

        // fragment stays null for position 7 and unknown positions, so no transaction is made.
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container_body, fragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        // Drawer selections go straight to displayView with the same position numbering.
        displayView(position);
    }

}
