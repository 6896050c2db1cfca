/*
 * Tests MainActivity's drawer navigation, back handling and analytics hits. start builds and sets
 * up the activity, then runs what is already queued on the main looper. tapDrawerEntry clicks a
 * drawer row the same way, and content returns the fragment in container_body. Drawer positions 0
 * to 6 index TITLES and SECTIONS; position 7 opens a web page instead of a section. Each test goes
 * offline before the activity starts.
 */
package com.at.ocapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.at.ocapplication.com.at.ocapplication.activities.MainActivity;
import com.at.ocapplication.com.at.ocapplication.fragments.CinemaFragment;
import com.at.ocapplication.com.at.ocapplication.fragments.DevelopmentFragment;
import com.at.ocapplication.com.at.ocapplication.fragments.EventsFragment;
import com.at.ocapplication.com.at.ocapplication.fragments.MainFragment;
import com.at.ocapplication.com.at.ocapplication.fragments.OffersFragment;
import com.at.ocapplication.com.at.ocapplication.fragments.TrainingFragment;
import com.at.ocapplication.com.at.ocapplication.fragments.UnisFragment;
import com.at.ocapplication.com.at.ocapplication.utility.googleAnalytics.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;

/** The main screen, its drawer and the analytics hits. */
public class MainActivityTest extends AppTest {

    /**
     * The title and section class for each drawer row share an index, so both arrays must stay in
     * drawer order. For example, position 3 expects TITLES[3] and CinemaFragment.
     */
    static final String[] TITLES = {"الرئيسية", "الجامعات", "فعاليات", "سينما", "عروض", "تدريب", "تطوير"};
    static final Class<?>[] SECTIONS = {MainFragment.class, UnisFragment.class, EventsFragment.class, CinemaFragment.class,
            OffersFragment.class, TrainingFragment.class, DevelopmentFragment.class};

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // advance(0) runs tasks posted during setup without moving the clock.
        advance(0);
        return activity;
    }

    static void tapDrawerEntry(MainActivity activity, int position) {
        ListView entries = activity.findViewById(R.id.drawerList);
        entries.performItemClick(entries.getAdapter().getView(position, null, entries), position, position);
        advance(0);
    }

    static Fragment content(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    @Test
    public void drawerEntriesShowTheirSections() {
        offline();
        MainActivity activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        TextView title = activity.findViewById(R.id.title);
        ListView entries = activity.findViewById(R.id.drawerList);

        // The drawer starts open, with eight rows: seven sections and the web entry.
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(8, entries.getAdapter().getCount());
        assertEquals(TITLES[0], title.getText().toString());
        assertTrue(content(activity) instanceof MainFragment);

        for (int position = 1; position < 7; position++) {
            tapDrawerEntry(activity, position);
            assertEquals(TITLES[position], title.getText().toString());
            // The adapter's item at each position is that row's title string.
            assertEquals(TITLES[position], entries.getAdapter().getItem(position));
            assertSame(SECTIONS[position], content(activity).getClass());
            // frames lets the drawer's close animation finish before the closed state is checked.
            frames(activity);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }

        // Entry 7 only starts a view intent. The shown fragment and the title, still those of
        // section 6, must stay as they were.
        Fragment shown = content(activity);
        tapDrawerEntry(activity, 7);
        Intent guide = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, guide.getAction());
        assertEquals("http://campusguide.example/", guide.getDataString());
        assertSame(shown, content(activity));
        assertEquals(TITLES[6], title.getText().toString());
    }

    @Test
    public void backClosesTheOpenDrawerFirst() {
        offline();
        MainActivity activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);

        // The first back press closes the open drawer without finishing the activity; only the
        // second one finishes it.
        activity.onBackPressed();
        frames(activity);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void screenViewsAndTheSponsorTapAreRecorded() {
        offline();
        MainActivity activity = start();
        tapDrawerEntry(activity, 3);
        activity.findViewById(R.id.samsung_bar).performClick();
        assertEquals("http://www.samsung.com/", nextStarted(activity).getDataString());

        // The tracker's hits are maps keyed by analytics hit parameters: &t is the hit type and
        // &cd the screen name, while &ec, &ea and &el are the event category, action and label.
        List<Map<String, String>> hits = MyApplication.getInstance().getTracker().hits;
        assertTrue(hits.stream().anyMatch(hit -> "screenview".equals(hit.get("&t")) && "Home".equals(hit.get("&cd"))));
        assertTrue(hits.stream().anyMatch(hit -> "screenview".equals(hit.get("&t")) && "Cinema".equals(hit.get("&cd"))));
        // The sponsor tap must be the last hit. Its label is Home even though the cinema section
        // is showing.
        Map<String, String> last = hits.get(hits.size() - 1);
        assertEquals("Samsung", last.get("&ec"));
        assertEquals("Click", last.get("&ea"));
        assertEquals("Home", last.get("&el"));
        // The tap starts only the one view intent checked above.
        assertNull(nextStarted(activity));
    }
}
