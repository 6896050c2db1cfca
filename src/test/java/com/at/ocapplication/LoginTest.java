/*
 * Tests Facebook login through MainActivity's login button and what the app keeps afterwards.
 * logInThroughButton taps the button, checks that FacebookActivity was started for a result with
 * LoginManager's request code, and answers with an OK result carrying the token. The app then
 * fetches the profile from the stub server and writes it to SharedPrefs. Further tests cover a
 * cancelled login, logout from a stored session, and a stored name with no university.
 */
package com.at.ocapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.at.ocapplication.com.at.ocapplication.activities.MainActivity;
import com.at.ocapplication.com.at.ocapplication.activities.SelectUniActivity;
import com.at.ocapplication.com.at.ocapplication.activities.SplashActivity;
import com.at.ocapplication.com.at.ocapplication.data.SharedPrefs;
import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.login.LoginManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Facebook login and logout from the main screen's login button. */
public class LoginTest extends AppTest {

    /** Taps the login button and plays the login screen, which answers with this token. */
    static void logInThroughButton(MainActivity activity, String token) {
        activity.findViewById(R.id.login_button).performClick();
        // The for-result record gives the request code and the intent to answer. The plain
        // started-activity queue is read separately so that its login entry is consumed and later
        // nextStarted calls see what follows the login.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginManager.LOGIN_REQUEST_CODE, login.requestCode);
        assertEquals(FacebookActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // The token travels back in the result under EXTRA_ACCESS_TOKEN, as the login screen would
        // return it.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_ACCESS_TOKEN, token));
    }

    @Test
    public void loginOpensThePickerAndStoresTheProfile() {
        MainActivity activity = MainActivityTest.start();
        logInThroughButton(activity, "token-sami");

        // A successful login opens the university picker before anything else is started.
        assertEquals(SelectUniActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        SharedPrefs prefs = new SharedPrefs(app);
        // The profile is written after a background fetch. A non-empty connection value is taken
        // as the sign that the whole profile is stored.
        waitFor("the profile", () -> prefs.getConnection().length() > 0);
        assertEquals("1001", prefs.getUserID());
        assertEquals("Sami Haddad", prefs.getName());
        assertEquals("sami@example.com", prefs.getEmail());
        assertEquals("token-sami", prefs.getToken());
        // Gender is stored as a code: "1" for this profile, while the next test expects "2" for
        // another gender.
        assertEquals("1", prefs.getGender());
        assertEquals("03/14/1999", prefs.getBirthday());
        assertEquals("69", prefs.getNetworkName());
        assertEquals("59", prefs.getConnection());
        String manufacturer = Build.MANUFACTURER.toUpperCase();
        String model = Build.MODEL.toUpperCase();
        // The device string is the upper-cased model, prefixed with the upper-cased manufacturer
        // unless the model already starts with it. For example, manufacturer "ACME" with model
        // "X1" gives "ACME X1", and with model "ACME X1" it stays "ACME X1".
        assertEquals(model.startsWith(manufacturer) ? model : manufacturer + " " + model, prefs.getDevice());
    }

    @Test
    public void aMissingBirthdayIsStoredAsZeroAndOtherGendersAsTwo() {
        MainActivity activity = MainActivityTest.start();
        logInThroughButton(activity, "token-lina");
        SharedPrefs prefs = new SharedPrefs(app);
        waitFor("the profile", () -> prefs.getConnection().length() > 0);
        assertEquals("Lina Nasser", prefs.getName());
        assertEquals("2", prefs.getGender());
        // A profile without a birthday stores "0" instead of a date.
        assertEquals("0", prefs.getBirthday());
    }

    @Test
    public void aCancelledLoginStoresNothing() {
        MainActivity activity = MainActivityTest.start();
        activity.findViewById(R.id.login_button).performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // A cancelled result with no data must leave no token, start no screen and leave the
        // stored name empty.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertNull(AccessToken.getCurrentAccessToken());
        assertNull(nextStarted(activity));
        assertEquals("", new SharedPrefs(app).getName());
    }

    @Test
    public void tapWhenLoggedInLogsOutAndReturnsToTheSplash() {
        SharedPrefs prefs = new SharedPrefs(app);
        // A stored profile plus a current token puts MainActivity in the logged-in state, so the
        // button tap below logs out instead of logging in.
        prefs.setUserID("1001");
        prefs.setName("Sami Haddad");
        prefs.setUniName("الجامعة الأردنية");
        prefs.setMobileUserId("3");
        prefs.setToken("token-sami");
        logIn("token-sami");
        MainActivity activity = MainActivityTest.start();

        activity.findViewById(R.id.login_button).performClick();

        assertNull(AccessToken.getCurrentAccessToken());
        assertEquals("", prefs.getUserID());
        assertEquals("", prefs.getName());
        assertEquals("", prefs.getUniName());
        assertEquals("", prefs.getToken());
        // Logout clears the stored profile fields, finishes the activity and starts only the
        // splash screen. The final null check proves nothing else was started.
        assertTrue(activity.isFinishing());
        assertEquals(SplashActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertNull(nextStarted(activity));
    }

    @Test
    public void aStoredNameWithoutUniversityReopensThePicker() {
        // A name with no university makes MainActivity reopen the picker as soon as it starts.
        new SharedPrefs(app).setName("Sami Haddad");
        MainActivity activity = MainActivityTest.start();
        assertEquals(SelectUniActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }
}
