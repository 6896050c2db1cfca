/*
 * Checks the university picker against the stubs posts service. loggedInProfile stores a profile
 * in SharedPrefs and logs in, and tap clicks one grid cell. The tests then read SharedPrefs,
 * FragmentNavDrawer's static header views and whether the picker is finishing. Online, a tap
 * stores the university, fills the header, finishes the picker and signs the user up; offline, it
 * stores nothing and keeps the picker open.
 */
package com.at.ocapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import com.at.ocapplication.com.at.ocapplication.activities.SelectUniActivity;
import com.at.ocapplication.com.at.ocapplication.data.SharedPrefs;
import com.at.ocapplication.com.at.ocapplication.data.VolleyParser;
import com.at.ocapplication.com.at.ocapplication.utility.navigationDrawer.FragmentNavDrawer;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The university picker signs the user up and fills the drawer header. */
public class SelectUniTest extends AppTest {

    /**
     * The profile is stored before logIn, which is given the same token as the profile.
     */
    SharedPrefs loggedInProfile() {
        SharedPrefs prefs = new SharedPrefs(app);
        prefs.setUserID("1001");
        prefs.setName("Sami Haddad");
        prefs.setEmail("sami@example.com");
        prefs.setToken("token-sami");
        prefs.setGender("1");
        prefs.setNetworkName("69");
        prefs.setConnection("59");
        logIn("token-sami");
        return prefs;
    }

    static void tap(SelectUniActivity picker, int position) {
        GridView grid = picker.findViewById(R.id.gridview);
        // The position is passed both as the item position and as its id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void aTapSignsUpAndFillsTheDrawerHeader() throws Exception {
        SharedPrefs prefs = loggedInProfile();
        MainActivityTest.start();
        SelectUniActivity picker = Robolectric.buildActivity(SelectUniActivity.class).setup().get();
        // The grid offers 27 universities.
        assertEquals(27, ((GridView) picker.findViewById(R.id.gridview)).getAdapter().getCount());

        // The server does not know this user before SignUp.
        new VolleyParser(app).SignIn();
        // SignIn runs before any SignUp, so the stub answers UserNotRegistered and the id stays
        // "0". The sleep gives that request time to come back before advance(0).
        Thread.sleep(300);
        advance(0);
        assertEquals("0", prefs.getMobileUserId());

        tap(picker, 3);
        assertEquals("جامعةالعلوم والتكنولوجيا الأردنية", prefs.getUniName());
        assertEquals("JUST", prefs.getUniShortName());
        assertEquals("Sami Haddad", FragmentNavDrawer.userName.getText().toString());
        assertEquals(View.VISIBLE, FragmentNavDrawer.userName.getVisibility());
        assertEquals("جامعةالعلوم والتكنولوجيا الأردنية", FragmentNavDrawer.uniName.getText().toString());
        assertTrue(picker.isFinishing());

        // SignUp registered the user, so SignIn got its MobileUserId: the third user of posts.json's two.
        waitFor("MobileUserId", () -> !prefs.getMobileUserId().equals("0"));
        assertEquals("3", prefs.getMobileUserId());
    }

    @Test
    public void aOneWordNameSignsUpToo() {
        SharedPrefs prefs = loggedInProfile();
        prefs.setName("Sami");
        MainActivityTest.start();
        tap(Robolectric.buildActivity(SelectUniActivity.class).setup().get(), 0);
        waitFor("MobileUserId", () -> prefs.getMobileUserId().equals("3"));
    }

    @Test
    public void offlineTapShowsTheSnackbarAndStoresNothing() {
        SharedPrefs prefs = loggedInProfile();
        SelectUniActivity picker = Robolectric.buildActivity(SelectUniActivity.class).setup().get();
        offline();
        tap(picker, 0);
        advance(0);
        assertTrue(showsText(picker.getWindow().getDecorView(), "No Internet Connection!"));
        assertEquals("", prefs.getUniName());
        assertFalse(picker.isFinishing());

        picker.onBackPressed();
        assertFalse(picker.isFinishing());
    }
}
