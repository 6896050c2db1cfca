/*
 * Drives each drawer section of MainActivity against the stubs server and checks what each shows
 * and starts. Most tests go through openSection, which starts a fresh MainActivity, taps one
 * drawer entry and returns the content fragment's view. It also keeps the activity in the shared
 * field, so nextStarted can read the intents that taps fire. Lists fill in the background, so
 * tests wait for an adapter before counting rows. Detail screens are built by Robolectric from the
 * intent a click fired. Several tests store rows in Database and then go offline() to check that
 * stored content shows without the network.
 */
package com.at.ocapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.at.ocapplication.com.at.ocapplication.activities.CinemaDetailsActivity;
import com.at.ocapplication.com.at.ocapplication.activities.EventsDetailsActivity;
import com.at.ocapplication.com.at.ocapplication.activities.MainActivity;
import com.at.ocapplication.com.at.ocapplication.data.Database;
import com.at.ocapplication.com.at.ocapplication.objects.Banners;
import com.at.ocapplication.com.at.ocapplication.objects.Events;
import com.at.ocapplication.com.at.ocapplication.objects.Unis;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

import stubs.StubServer;

/** The drawer's sections, each loaded from the stubs server. */
public class SectionsTest extends AppTest {

    /**
     * Holds the activity from the latest openSection or MainActivityTest.start call; nextStarted
     * reads intents from it, so a test that opens two sections sees only the second activity's
     * intents.
     */
    MainActivity activity;

    /**
     * Every call starts a new MainActivity before tapping entry. The numbering the tests rely on
     * is 1 universities, 2 events, 3 cinema, 4 offers, 5 training and 6 development.
     */
    View openSection(int entry) {
        activity = MainActivityTest.start();
        MainActivityTest.tapDrawerEntry(activity, entry);
        return MainActivityTest.content(activity).getView();
    }

    @Test
    public void universitiesListBothCampusPages() {
        ListView list = openSection(1).findViewById(R.id.listView);
        // The adapter stays null until the network answer arrives, so counting rows before this
        // wait would fail.
        waitFor("the universities", () -> list.getAdapter() != null);
        // Four rows is the total over the Campus pages, which the stub serves one PageNumber at a
        // time.
        assertEquals(4, list.getAdapter().getCount());
        // The third row (index 2) must fire an intent whose data is that university's page link.
        clickRow(list, 2);
        assertEquals("http://campus.example/yu", nextStarted(activity).getDataString());
    }

    @Test
    public void eventsListTheirCategoryAndDetailsAreFetchedOnce() {
        View section = openSection(2);
        ViewPager pages = section.findViewById(R.id.viewpager);
        // FragmentPagerAdapter tags each page fragment android:switcher:<pager id>:<position>, so
        // this looks up the first category page among the content fragment's child fragments.
        ListView list = MainActivityTest.content(activity).getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0").getView().findViewById(R.id.listView);
        // Eight category tabs are set up, whether or not a category has events.
        assertEquals(8, pages.getAdapter().getCount());
        waitFor("the events", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Poetry Night", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // The trailing space is part of the expected text, so trimming the time in the row would
        // break this check.
        assertEquals("December 20 @ 7:00 pm ", ((TextView) row.findViewById(R.id.time)).getText().toString());
        assertEquals("Darat al Funun, Amman", ((TextView) row.findViewById(R.id.location)).getText().toString());
        // A venue of just "Jordan" counts as none.
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.location).getVisibility());

        clickRow(list, 0);
        Intent intent = nextStarted(activity);
        // Tapping an event starts EventsDetailsActivity. Robolectric only records started
        // activities, so the test builds the screen itself from the same intent.
        assertEquals(EventsDetailsActivity.class.getName(), intent.getComponent().getClassName());
        EventsDetailsActivity details = Robolectric.buildActivity(EventsDetailsActivity.class, intent).setup().get();
        Database database = new Database(app);
        // The details page is fetched in the background and written into the first stored event of
        // category 0, which is what this wait watches.
        waitFor("the event's details", () -> !database.getEvents(0).get(0).getDetails().isEmpty());
        assertTrue(database.getEvents(0).get(0).getDetails().contains("An evening of Arabic poetry."));
        assertEquals(View.INVISIBLE, details.findViewById(R.id.progressBar).getVisibility());

        // With the network off, a second details screen for the same intent can only show what the
        // first fetch stored; this is what proves the details are fetched once.
        offline();
        EventsDetailsActivity again = Robolectric.buildActivity(EventsDetailsActivity.class, intent).setup().get();
        assertEquals("Poetry Night", ((TextView) again.findViewById(R.id.newstitle)).getText().toString());
        // The WebView's last loadDataWithBaseURL data must equal the stored details exactly.
        assertEquals(database.getEvents(0).get(0).getDetails(),
                org.robolectric.Shadows.shadowOf((android.webkit.WebView) again.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
    }

    /**
     * Going to the cinema entry and back to events replaces the content fragment. The new pager
     * must build its pages again and refill a list with the same two rows.
     */
    @Test
    public void eventsShowTheirPagesAgainAfterAnotherSection() {
        openSection(2);
        MainActivityTest.tapDrawerEntry(activity, 3);
        MainActivityTest.tapDrawerEntry(activity, 2);
        // findViewById on the pager returns the first list found among the page views it holds.
        ListView list = MainActivityTest.content(activity).getView().findViewById(R.id.viewpager).findViewById(R.id.listView);
        waitFor("the events", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
    }

    /**
     * Tab 5 is a category with no events. Its page must show the no-events text instead of rows,
     * keep a null adapter and hide its spinner.
     */
    @Test
    public void anEventsCategoryWithNoEventsSaysSo() {
        TabLayout tabs = openSection(2).findViewById(R.id.tabsscrollable);
        tabs.getTabAt(5).select();
        // The page at position 5 may not exist until the pager has moved to the selected tab, so
        // the test waits for its tag before reading its view.
        waitFor("the children's page", () -> MainActivityTest.content(activity).getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":5") != null);
        View page = MainActivityTest.content(activity).getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":5").getView();
        waitFor("the no events text", () -> page.findViewById(R.id.textView).getVisibility() == View.VISIBLE);
        assertTrue(showsText(page, "لا توجد فعاليات"));
        assertNull(((ListView) page.findViewById(R.id.listView)).getAdapter());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.progressBar).getVisibility());
    }

    /**
     * Six stored events of type 0 with no network give seven rows. Events 0 to 4 take rows 0 to 4,
     * a banner row sits at 5, and event 5 moves to row 6. Row 6 must still open event 5, whose
     * details are stored. Row 0 holds event 0, which has no details, so it opens nothing and shows
     * the snackbar.
     */
    @Test
    public void storedEventsAllShowBetweenTheBannerRowsAndTellTheirOwnPage() {
        Database database = new Database(app);
        ArrayList<Events> stored = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            Events event = new Events();
            event.setTitle("Event " + i);
            event.setImage("http://images.example/event.png");
            event.setLink("http://www.jordansun.com/events/event-" + i + "/");
            // Times run from December 20 to December 25.
            event.setTime("December 2" + i);
            event.setLocation("Amman");
            event.setType(0);
            stored.add(event);
        }
        // setEvents stores the list before any details are set, so the sixth event gets its
        // details only through updateEvents.
        database.setEvents(stored);
        stored.get(5).setDetails("<p>The sixth.</p>");
        database.updateEvents(stored.get(5));
        offline();

        openSection(2);
        View page = MainActivityTest.content(activity).getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0").getView();
        ListView list = page.findViewById(R.id.listView);
        // Seven is six events plus one banner row; nothing is fetched while offline.
        assertEquals(7, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getView(5, null, list).findViewById(R.id.banner) instanceof ViewPager);
        assertEquals("Event 5", ((TextView) list.getAdapter().getView(6, null, list).findViewById(R.id.name)).getText().toString());
        clickRow(list, 6);
        EventsDetailsActivity details = Robolectric.buildActivity(EventsDetailsActivity.class, nextStarted(activity)).setup().get();
        assertEquals("Event 5", ((TextView) details.findViewById(R.id.newstitle)).getText().toString());

        // Offline, an event without details says so on its own page, not on the one beside it.
        clickRow(list, 0);
        // No intent is started for an event without details while offline.
        assertNull(nextStarted(activity));
        // The snackbar must appear in the view of page 0, whose row was tapped.
        waitFor("the snackbar on the first page", () -> showsText(page, "No Internet Connection!"));
    }

    /**
     * Answers given to the shared server replace three normal responses with ones that lack
     * fields. The offer has an empty image, description, links and contacts. The film page has no
     * rating line, and the event page has only a title. Each screen must still show, with the
     * rating at 0 and the details spinner hidden.
     */
    @Test
    public void pagesLackingALinkRatingOrDetailsStillShow() throws Exception {
        // start returns the single server of this JVM, so these answers hold for every request to
        // those paths until the server is reset.
        StubServer server = StubServer.start();
        server.answer("api.example/OCCMSV1/OCWebService.asmx/Promotion", "{\"data\":{\"data\":[{\"Title\":\"Free entry\",\"ImageUrl\":\"\","
                + "\"SmallImageUrl\":\"\",\"Discount\":\"100%\",\"Description\":\"\",\"Urls\":\"[]\",\"Contacts\":\"[]\"}]}}");
        server.answer("www.ammancinemas.com/index.php/film/red-river", "<html><body><ul class=\"showtimes\"><li><h4>Taj Cinema</h4><p>13:00</p></li></ul></body></html>");
        server.answer("www.jordansun.com/events/poetry-night/", "<html><body><h1>Poetry Night</h1></body></html>");

        // Each openSection here starts a new MainActivity, so the offers, cinema and events
        // sections each run on their own activity.
        ListView offers = openSection(4).findViewById(R.id.listView);
        waitFor("the offer", () -> offers.getAdapter() != null);
        assertEquals("Free entry", ((TextView) offers.getAdapter().getView(0, null, offers).findViewById(R.id.title)).getText().toString());

        GridView films = openSection(3).findViewById(R.id.gridview);
        waitFor("the films", () -> films.getAdapter() != null);
        clickRow(films, 0);
        CinemaDetailsActivity film = Robolectric.buildActivity(CinemaDetailsActivity.class, nextStarted(activity)).setup().get();
        ListView times = film.findViewById(R.id.listView);
        waitFor("the show times", () -> times.getAdapter() != null);
        // A film page without a rating line leaves the bar at zero.
        assertEquals(0f, ((RatingBar) film.findViewById(R.id.ratingBar)).getRating(), 0.01f);

        openSection(2);
        ListView events = MainActivityTest.content(activity).getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0").getView().findViewById(R.id.listView);
        waitFor("the events", () -> events.getAdapter() != null);
        clickRow(events, 0);
        EventsDetailsActivity event = Robolectric.buildActivity(EventsDetailsActivity.class, nextStarted(activity)).setup().get();
        // The event page has no details block, yet the request must finish and hide the spinner.
        waitFor("the details request", () -> event.findViewById(R.id.progressBar).getVisibility() == View.INVISIBLE);
    }

    /**
     * Each section must hide its spinner when its service returns an empty list. The four answers
     * together cover entries 1, 4, 5 and 6, which are all opened in turn on one activity.
     */
    @Test
    public void emptyListsStopTheSpinner() throws Exception {
        StubServer server = StubServer.start();
        for (String list : new String[]{"Campus", "Promotion", "Job"}) {
            server.answer("api.example/OCCMSV1/OCWebService.asmx/" + list, "{\"data\":{\"data\":[]}}");
        }
        // The server sends this body as given, without the XML envelope it normally wraps around
        // this service's answers.
        server.answer("api.example/OC.Live/OC/API/MobileAPIWebService.asmx/getFeedUpdates", "{\"data\":[]}");
        activity = MainActivityTest.start();
        for (int entry : new int[]{1, 4, 5, 6}) {
            MainActivityTest.tapDrawerEntry(activity, entry);
            View section = MainActivityTest.content(activity).getView();
            waitFor("the spinner of entry " + entry + " to stop", () -> section.findViewById(R.id.progressBar).getVisibility() == View.INVISIBLE);
        }
    }

    @Test
    public void cinemaGridOpensShowTimesAndRating() {
        GridView grid = openSection(3).findViewById(R.id.gridview);
        waitFor("the films", () -> grid.getAdapter() != null);
        // The grid holds three films, and the first is titled Red River.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("Red River", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.title)).getText().toString());

        clickRow(grid, 0);
        Intent intent = nextStarted(activity);
        assertEquals(CinemaDetailsActivity.class.getName(), intent.getComponent().getClassName());
        CinemaDetailsActivity details = Robolectric.buildActivity(CinemaDetailsActivity.class, intent).setup().get();
        RatingBar rating = details.findViewById(R.id.ratingBar);
        // The rating comes from the film page, which is fetched after the details screen starts,
        // so the test waits for a value above zero.
        waitFor("the rating", () -> rating.getRating() > 0);
        assertEquals(4.5f, rating.getRating(), 0.01f);
        ListView times = details.findViewById(R.id.listView);
        // A cinema with no show times is left out.
        assertEquals(2, times.getAdapter().getCount());
        // Each row puts a cinema's name and its joined show times on two lines; this is the first
        // of the two cinemas kept.
        assertEquals("Taj Cinema\n13:00, 16:00, 19:00", ((TextView) times.getAdapter().getView(0, null, times)).getText().toString());

        // Offline, a new screen must show the same rating and two rows, so the first visit must
        // have stored both.
        offline();
        CinemaDetailsActivity again = Robolectric.buildActivity(CinemaDetailsActivity.class, intent).setup().get();
        assertEquals(4.5f, ((RatingBar) again.findViewById(R.id.ratingBar)).getRating(), 0.01f);
        assertEquals(2, ((ListView) again.findViewById(R.id.listView)).getAdapter().getCount());
    }

    /**
     * In the first offer row, the link view must start ACTION_VIEW with the offer's URL, and the
     * phone view must start ACTION_DIAL with a tel: URI of its number.
     */
    @Test
    public void offersOpenTheirLinkAndCallTheirNumber() {
        ListView list = openSection(4).findViewById(R.id.listView);
        waitFor("the offers", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("50%", ((TextView) row.findViewById(R.id.discount)).getText().toString());

        row.findViewById(R.id.link).performClick();
        Intent link = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://coffee.example/students", link.getDataString());
        row.findViewById(R.id.phone).performClick();
        Intent call = nextStarted(activity);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:0791234567", call.getDataString());
    }

    @Test
    public void trainingRowsOpenTheirLink() {
        ListView list = openSection(5).findViewById(R.id.listView);
        waitFor("the training list", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // The click goes to the row view the adapter returns, which is not inside the list. So the
        // row's own click listener, not the list's item click, must open the link.
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals("http://training.example/design", nextStarted(activity).getDataString());
    }

    @Test
    public void developmentDetailsHaveClickableLinks() {
        ExpandableListView list = openSection(6).findViewById(R.id.expandableListView);
        waitFor("the jobs", () -> list.getExpandableListAdapter() != null);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        // Expanding group 0 and asking for its first child gives a TextView whose text must carry
        // exactly one URLSpan, pointing at the job link.
        assertTrue(list.expandGroup(0));
        TextView details = (TextView) list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        URLSpan[] links = ((Spanned) details.getText()).getSpans(0, details.getText().length(), URLSpan.class);
        assertEquals(1, links.length);
        assertEquals("https://jobs.example/android", links[0].getURL());
    }

    /**
     * Two stored Offers banners are shown while offline. After 3 s the pager still shows item 0,
     * after 6 s it shows item 1, and after 9 s it wraps from the last item back to 0.
     */
    @Test
    public void bannersSlideEveryThreeSecondsAndOpenTheirLink() {
        Banners first = new Banners();
        first.setImage("http://images.example/banner1.png");
        first.setLink("http://offer-ads.example/1");
        first.setType("Offers");
        Banners second = new Banners();
        second.setImage("http://images.example/banner2.png");
        second.setLink("http://offer-ads.example/2");
        second.setType("Offers");
        new Database(app).setBanners(new ArrayList<>(Arrays.asList(first, second)));
        offline();

        ViewPager banner = openSection(4).findViewById(R.id.banner);
        assertEquals(2, banner.getAdapter().getCount());
        advance(3000);
        assertEquals(0, banner.getCurrentItem());
        advance(3000);
        assertEquals(1, banner.getCurrentItem());
        // Child 1 is the second banner's page view; clicking it must open the second link.
        banner.getChildAt(1).performClick();
        assertEquals("http://offer-ads.example/2", nextStarted(activity).getDataString());
        advance(3000);
        assertEquals(0, banner.getCurrentItem());

        // Once the section is left, its banner slides no more.
        MainActivityTest.tapDrawerEntry(activity, 1);
        // If the timer were still running, 3 s from item 0 would move the pager to 1. Staying at 0
        // through two steps shows it stopped.
        advance(3000);
        assertEquals(0, banner.getCurrentItem());
        advance(3000);
        assertEquals(0, banner.getCurrentItem());
    }

    /**
     * With nothing stored and no network, the universities section offers Try Again. Once one
     * university is stored, reopening the section shows that one row instead.
     */
    @Test
    public void offlineSectionsShowStoredRowsElseOfferToTryAgain() {
        offline();
        View empty = openSection(1);
        assertTrue(showsText(empty, "Try Again"));

        Unis unis = new Unis();
        unis.setName("Stored University");
        unis.setImage("http://images.example/campus.png");
        unis.setLink("http://campus.example/stored");
        new Database(app).setUnis(new ArrayList<>(Arrays.asList(unis)));
        View section = openSection(1);
        ListView list = section.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(showsText(section, "Try Again"));
    }
}
