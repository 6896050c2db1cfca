/*
 * Stand-in for the Facebook SDK's access token: the token string, and the current token of this
 * process (none until a login result sets one).
 */
package com.facebook;

public final class AccessToken {

    /**
     * Memory only; the SDK also keeps the current token across app launches.
     */
    private static AccessToken currentAccessToken;
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }
}
