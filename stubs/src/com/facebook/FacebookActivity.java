/*
 * Stand-in for the Facebook SDK's login screen. No sign-in service can be reached here, so it
 * closes at once with RESULT_CANCELED; a test plays this screen by handing MainActivity a result
 * that holds an access token (LoginManager.EXTRA_ACCESS_TOKEN).
 */
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

public class FacebookActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
