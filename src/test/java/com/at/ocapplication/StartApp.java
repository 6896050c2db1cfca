/*
 * Drives the app under native graphics from the splash screen into MainActivity and then its home
 * feed. It renders each screen to a PNG with screenshot, which draws the window's decor view into
 * a bitmap and writes it to the folder named by the screenshots system property.
 */
package com.at.ocapplication;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.at.ocapplication.com.at.ocapplication.activities.MainActivity;
import com.at.ocapplication.com.at.ocapplication.activities.SplashActivity;
import com.at.ocapplication.com.at.ocapplication.fragments.OCMagazineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start command (mvn test -Dtest=StartApp): with the stubs server up, launches
 * SplashActivity, follows it after its 3 s into MainActivity on the home screen, and saves a
 * screenshot of each screen under target/screenshots.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImageView banner = splash.findViewById(R.id.samsung);
        // The sponsor image loads in the background, and a shot taken before it arrives would show
        // no banner.
        waitFor("the sponsor banner", () -> banner.getDrawable() != null);
        screenshot(splash, "1-splash");

        advance(3000);
        Intent next = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        frames(main);
        screenshot(main, "2-main-drawer");

        // Back closes the drawer shown in the second shot, uncovering the home page for the third.
        main.onBackPressed();
        ListView news = HomeTest.homePage(main, OCMagazineFragment.class).getView().findViewById(R.id.listView);
        waitFor("the news feed", () -> news.getAdapter() != null);
        Thread.sleep(1000);
        frames(main);
        screenshot(main, "3-main-home");
    }

    static void screenshot(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, system bars included; 360x640 dp at
        // xhdpi (2x) is 720x1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The screenshots property must be set, since new File(null) throws NullPointerException.
        File folder = new File(System.getProperty("screenshots"));
        folder.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(folder, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + new File(folder, name + ".png"));
    }
}
