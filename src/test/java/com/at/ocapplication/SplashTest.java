/*
 * Checks SplashActivity. Launched online, it fills Database and SharedPrefs from the stubs server,
 * then after 3 s starts MainActivity and finishes. Offline, it stores nothing but still hands
 * over. Its sponsor image opens the stored link, else a default site; countBanners sums stored
 * banners over the given types.
 */
package com.at.ocapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.at.ocapplication.com.at.ocapplication.activities.MainActivity;
import com.at.ocapplication.com.at.ocapplication.activities.SplashActivity;
import com.at.ocapplication.com.at.ocapplication.data.Database;
import com.at.ocapplication.com.at.ocapplication.data.SharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The splash screen refreshes the stored content and hands over to MainActivity. */
public class SplashTest extends AppTest {

    @Test
    public void launchFillsTheDatabaseAndOpensMainActivity() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Database database = new Database(app);
        SharedPrefs prefs = new SharedPrefs(app);

        // The fetches run in the background, so the test waits until every kind of content has
        // been stored.
        waitFor("content from the server", () -> database.getBanners("Main").size() == 2
                && database.getBanners("SquareBannersEvents").size() == 2
                && database.getSponsors().size() == 2
                && database.getNews(18).size() == 3
                && !prefs.getSamsungImage().isEmpty());
        // There are seven banner types with two banners each, so 14 in all.
        assertEquals(7 * 2, countBanners(database, "Cinema", "Events", "Offers", "Development", "Main", "Unis", "Training"));
        assertEquals(2, database.getBanners("SquareBannersFeeds").size());
        assertEquals(2, database.getNews(19).size());
        assertEquals("http://sponsor.example/main", prefs.getSamsungLink());

        advance(3000);
        Intent next = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineLaunchFetchesNothing() throws Exception {
        offline();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The sleep leaves time for any background fetch to land before the database is checked
        // for being empty.
        Thread.sleep(500);
        advance(3000);
        assertTrue(new Database(app).getBanners("Main").isEmpty());
        assertTrue(new Database(app).getNews(18).isEmpty());
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void bannerTapOpensTheStoredSponsorLinkElseTheDefaultSite() {
        offline();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.samsung).performClick();
        // With no stored link, the tap opens the default site.
        assertEquals("http://www.samsung.com/", nextStarted(splash).getDataString());

        new SharedPrefs(app).setSamsungLink("http://sponsor.example/main");
        splash.findViewById(R.id.samsung).performClick();
        assertEquals("http://sponsor.example/main", nextStarted(splash).getDataString());
        // Each tap started exactly one intent, so no further intent is waiting.
        assertNull(nextStarted(splash));
    }

    /**
     * Gives zero when no types are passed.
     */
    static int countBanners(Database database, String... types) {
        int count = 0;
        for (String type : types) {
            count += database.getBanners(type).size();
        }
        return count;
    }
}
