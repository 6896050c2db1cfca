/*
 * Tests the home screen's pages: the news list of OCMagazineFragment and the Facebook page feed of
 * OCFacebookFragment, both filled from the stub server. homePage finds a page among the home
 * fragment's child fragments. Each test starts MainActivity, waits until a list has an adapter,
 * then checks the row counts, the intents that rows start and what the details screen shows. Other
 * cases cover the banner row that appears after the fifth item, empty answers that must still stop
 * the progress bars, and a logged-out user whose Facebook feed fetches nothing.
 */
package com.at.ocapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.at.ocapplication.com.at.ocapplication.activities.FeedsDetailsActivity;
import com.at.ocapplication.com.at.ocapplication.activities.MainActivity;
import com.at.ocapplication.com.at.ocapplication.data.Database;
import com.at.ocapplication.com.at.ocapplication.data.SharedPrefs;
import com.at.ocapplication.com.at.ocapplication.fragments.OCFacebookFragment;
import com.at.ocapplication.com.at.ocapplication.fragments.OCMagazineFragment;
import com.at.ocapplication.com.at.ocapplication.objects.News;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.StubServer;

/** The home tabs, the news feed and the page's Facebook feed. */
public class HomeTest extends AppTest {

    /**
     * The home fragment is whatever sits in container_body. An AssertionError is thrown when none
     * of its children is of the wanted type yet.
     */
    static <T extends Fragment> T homePage(MainActivity activity, Class<T> type) {
        Fragment home = MainActivityTest.content(activity);
        for (Fragment page : home.getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return type.cast(page);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " on the home screen");
    }

    @Test
    public void newsRowsOpenTheirDetails() {
        MainActivity activity = MainActivityTest.start();
        ListView news = homePage(activity, OCMagazineFragment.class).getView().findViewById(R.id.listView);
        waitFor("the news feed", () -> news.getAdapter() != null);
        // The default stub news answer yields three rows.
        assertEquals(3, news.getAdapter().getCount());

        clickRow(news, 1);
        Intent details = nextStarted(activity);
        // Index 1 of the stored type-18 news is the expected record for the tapped row 1, so the
        // tapped row and the stored list are assumed to be in the same order.
        News item = new Database(app).getNews(18).get(1);
        assertEquals(FeedsDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Library hours extended for exams", details.getStringExtra("Title"));
        assertEquals(item.getImage(), details.getStringExtra("Image"));
        assertEquals(item.getDetails(), details.getStringExtra("Details"));

        // The details intent is replayed into a real FeedsDetailsActivity. It must show the title
        // and load Details as HTML data into its WebView.
        FeedsDetailsActivity screen = Robolectric.buildActivity(FeedsDetailsActivity.class, details).setup().get();
        assertEquals("Library hours extended for exams", ((TextView) screen.findViewById(R.id.newstitle)).getText().toString());
        WebView webView = screen.findViewById(R.id.webView);
        assertEquals(item.getDetails(), shadowOf(webView).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void loggedInTheFacebookTabListsThePageFeed() {
        // Both the token in SharedPrefs and the current AccessToken are set, as they would be
        // after a real login.
        new SharedPrefs(app).setToken("token-sami");
        logIn("token-sami");
        MainActivity activity = MainActivityTest.start();
        ListView feed = homePage(activity, OCFacebookFragment.class).getView().findViewById(R.id.listView);
        waitFor("the page feed", () -> feed.getAdapter() != null);

        // The post without a message is left out.
        assertEquals(2, feed.getAdapter().getCount());
        clickRow(feed, 1);
        Intent post = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, post.getAction());
        // Row 1 opens the post on the web through ACTION_VIEW rather than an in-app screen.
        assertEquals("https://www.facebook.com/YOUR_PAGE_ID/posts/9003", post.getDataString());
    }

    @Test
    public void theSixthNewsAndPostShowAfterTheBannerRow() throws Exception {
        StringBuilder items = new StringBuilder();
        StringBuilder posts = new StringBuilder();
        // Builds six news items of TypeId 18 and six posts with ids 500_9001 to 500_9006 as JSON
        // text, each with its own index in the title or message.
        for (int i = 1; i <= 6; i++) {
            items.append(i > 1 ? "," : "").append("{\"Title\": \"News item ").append(i)
                    .append("\", \"ImageUrl\": \"http://images.example/news.png\", \"Description\": \"<p>")
                    .append(i).append("</p>\", \"TypeId\": 18}");
            posts.append(i > 1 ? "," : "").append("{\"message\": \"Post ").append(i)
                    .append("\", \"id\": \"500_900").append(i).append("\"}");
        }
        // These answers replace the stub defaults for the two endpoints until the next resetState.
        StubServer.start().answer("api.example/OCCMSV1/OCWebService.asmx/NewsType", "{\"data\":[{\"Items\":[" + items + "]}]}");
        StubServer.start().answer("graph.facebook.com/YOUR_PAGE_ID/feed", "{\"data\":[" + posts + "]}");
        new SharedPrefs(app).setToken("token-sami");
        logIn("token-sami");
        MainActivity activity = MainActivityTest.start();
        ListView news = homePage(activity, OCMagazineFragment.class).getView().findViewById(R.id.listView);
        ListView feed = homePage(activity, OCFacebookFragment.class).getView().findViewById(R.id.listView);
        waitFor("both feeds", () -> news.getAdapter() != null && feed.getAdapter() != null);

        for (ListView list : new ListView[] {news, feed}) {
            // Six items plus one banner row make seven rows. The banner takes index 5, so the
            // sixth item moves to index 6 in both lists.
            assertEquals(7, list.getAdapter().getCount());
            assertTrue(list.getAdapter().getView(5, null, list).findViewById(R.id.banner) instanceof ViewPager);
            assertTrue(showsText(list.getAdapter().getView(6, null, list), list == news ? "News item 6" : "Post 6"));
        }
        clickRow(news, 6);
        assertEquals("News item 6", nextStarted(activity).getStringExtra("Title"));
        clickRow(feed, 6);
        // The post id "500_9006" gives a URL ending in 9006, the part after the underscore.
        assertEquals("https://www.facebook.com/YOUR_PAGE_ID/posts/9006", nextStarted(activity).getDataString());
    }

    @Test
    public void emptyFeedsStopTheirSpinners() throws Exception {
        StubServer.start().answer("api.example/OCCMSV1/OCWebService.asmx/NewsType", "{\"data\":[]}");
        StubServer.start().answer("graph.facebook.com/YOUR_PAGE_ID/feed", "{\"data\":[]}");
        new SharedPrefs(app).setToken("token-sami");
        logIn("token-sami");
        MainActivity activity = MainActivityTest.start();
        View news = homePage(activity, OCMagazineFragment.class).getView();
        View feed = homePage(activity, OCFacebookFragment.class).getView();
        // The fragments signal completion with INVISIBLE, so a progress bar that is GONE would not
        // satisfy this wait.
        waitFor("both spinners to stop", () -> news.findViewById(R.id.progressBar).getVisibility() == View.INVISIBLE
                && feed.findViewById(R.id.progressBar).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void loggedOutTheFacebookTabFetchesNothing() throws Exception {
        MainActivity activity = MainActivityTest.start();
        ListView feed = homePage(activity, OCFacebookFragment.class).getView().findViewById(R.id.listView);
        ListView news = homePage(activity, OCMagazineFragment.class).getView().findViewById(R.id.listView);
        waitFor("the news feed", () -> news.getAdapter() != null);
        // The real sleep followed by advance(0) gives any background fetch time to post back
        // before the adapter is checked. With nobody logged in, none should arrive.
        Thread.sleep(300);
        advance(0);
        assertNull(feed.getAdapter());
        // Nothing of type 0 may be stored either.
        assertEquals(0, new Database(app).getNews(0).size());
    }
}
