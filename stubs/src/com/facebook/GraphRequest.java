/*
 * Stand-in for the Facebook SDK's Graph API request: newMeRequest asks
 * https://graph.facebook.com/me with the token and the given parameters on a background thread,
 * and calls back on the main thread (with a null object when the request fails).
 */
package com.facebook;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Returns nothing, whereas the SDK's executeAsync returns the task it started.
     */
    public void executeAsync() {
        Uri.Builder uri = Uri.parse("https://graph.facebook.com/me").buildUpon();
        for (String key : parameters.keySet()) {
            uri.appendQueryParameter(key, parameters.getString(key));
        }
        // The token goes on an unversioned /me path, whereas the SDK puts its Graph API version in
        // the path.
        final String url = uri.appendQueryParameter("access_token", accessToken.getToken()).build().toString();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject object = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    if (connection.getResponseCode() == 200) {
                        InputStream in = connection.getInputStream();
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                        object = new JSONObject(out.toString("UTF-8"));
                    }
                } catch (Exception ignored) {
                }
                final JSONObject result = object;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCompleted(result, new GraphResponse(result));
                    }
                });
            }
        }).start();
    }
}
