/*
 * Stores a static reference to itself in onCreate, so other classes can reach the tracker through
 * getInstance. The tracker is created on first use and reused after that. Both track methods go
 * through getTracker.
 */
package com.at.ocapplication.com.at.ocapplication.utility.googleAnalytics;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * The application object. Screen views and events go to one analytics tracker.
 */
public class MyApplication extends Application {

    private static MyApplication mInstance;
    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    /**
     * Returns null until the framework calls onCreate, which happens before any activity starts.
     */
    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    /**
     * synchronized, so two threads cannot each create a tracker on first use.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker("UA-OCAPP-1");
        }
        return tracker;
    }

    public void trackScreenView(String screenName) {
        Tracker t = getTracker();
        t.setScreenName(screenName);
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void trackEvent(String category, String action, String label) {
        getTracker().send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
    }
}
