/*
 * Shared base for the Robolectric tests. A class hook starts the stub server once, and each test
 * then resets it, logs out of Facebook and keeps the application. waitFor polls the main looper
 * against the real clock so that background work can post its results. advance moves the paused
 * looper clock instead, and the remaining helpers fake lost connectivity, set a Facebook token,
 * tap list rows and search a view tree for text.
 */
package com.at.ocapplication;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.StubServer;

/**
 * Shared set-up of the app's tests: the stubs server up with its posts service as posts.json
 * has it, nobody logged in, and ways to wait for what the app does on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Application app;

    @BeforeClass
    public static void startStubs() throws Exception {
        // resetState calls start() again and resets what it returns, so calling start more than
        // once must be allowed.
        StubServer.start();
    }

    @Before
    public void resetState() throws Exception {
        StubServer.start().reset();
        // This clears any token that an earlier test set through logIn.
        LoginManager.getInstance().logOut();
        app = RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The deadline uses the wall clock because background threads run in real time while the
        // looper only idles.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling comes before the check, so a condition that holds once pending main-thread
            // tasks have run returns at once, without sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                // The short sleep gives background threads time to post their results before the
                // next idle. An interrupt is rethrown unchecked because the helper declares no
                // checked exceptions.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the app's clock run on, running what falls due. */
    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets a second pass and draws the window each 100 ms of it, so that animations such as the drawer's settle. */
    protected static void frames(Activity activity) {
        // The small bitmap only provides a canvas. Drawing the decor view runs a draw pass on each
        // 100 ms step.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 10; i++) {
            advance(100);
            activity.getWindow().getDecorView().draw(new Canvas(bitmap));
        }
    }

    protected void offline() {
        // With no active network info, the app sees no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    protected static void logIn(String token) {
        AccessToken.setCurrentAccessToken(new AccessToken(token));
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps a row of a list or grid as the user would. */
    protected static void clickRow(AbsListView list, int position) {
        // getView with a null convert view builds a fresh row that is passed as the clicked view.
        // Both the position and the id are set to the row index.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** True when a view under root shows exactly this text. */
    protected static boolean showsText(View root, String text) {
        // The search is depth-first and stops at the first TextView whose whole text matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (showsText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
