/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): only the members the app
 * calls. It signs nobody in by itself; see LoginManager.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    /**
     * The stand-in needs no set-up: the login screen and Graph requests take their context from
     * their caller.
     */
    public static void sdkInitialize(Context context) {
    }
}
