package com.at.ocapplication.com.at.ocapplication.utility;

import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;

public class ViewPagerDragger {

    ViewPager banner;
    int limit;

    public ViewPagerDragger(ViewPager banner, int limit) {
        this.banner = banner;
        this.limit = limit;
        dragger(0);
    }

    /**
     * Moves to page i after 3000 ms, then schedules the next index and wraps from limit - 1 back
     * to 0. With limit 3 the pages go 0, 1, 2, 0, and so on. The chain ends once the pager is no
     * longer attached to a window, as when its list row or screen is gone.
     */
    public void dragger(final int i) {

        // The Handler binds to the calling thread's looper, so this must be constructed on the UI
        // thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!ViewCompat.isAttachedToWindow(banner)) return;
                banner.setCurrentItem(i, true);
                int counter = i;
                if (counter == limit - 1) {
                    counter = 0;
                } else {
                    counter++;
                }
                dragger(counter);
            }
        }, 3000);
    }

}
