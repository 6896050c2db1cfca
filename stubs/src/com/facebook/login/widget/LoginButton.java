/*
 * Stand-in for the Facebook SDK's login button. A tap first runs the listener that the app set
 * with setOnClickListener; when nobody was logged in before the tap, it then starts the login
 * screen through LoginManager. Its label tells whether somebody is logged in.
 */
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {

    private List<String> permissions = new ArrayList<>();
    private OnClickListener externalListener;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean loggedIn = AccessToken.getCurrentAccessToken() != null;
                if (externalListener != null) {
                    externalListener.onClick(v);
                }
                // A tap while logged in does nothing more here, whereas the SDK's button asks to
                // confirm and then logs out.
                if (!loggedIn) {
                    LoginManager.getInstance().logIn(getActivity(), permissions);
                }
                showState();
            }
        });
        showState();
    }

    public void setReadPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                showState();
                callback.onSuccess(loginResult);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onError(FacebookException error) {
                callback.onError(error);
            }
        });
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        externalListener = listener;
    }

    /**
     * Runs only at creation, on a tap and after a successful login; the SDK's button follows every
     * token change.
     */
    private void showState() {
        setText(AccessToken.getCurrentAccessToken() == null ? "Log in with Facebook" : "Log out");
    }

    private Activity getActivity() {
        Context context = getContext();
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
