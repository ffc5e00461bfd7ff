// Stand-in for the Facebook SDK (a sign-in service that can't be had here): a button that signs
// the local test account of AccessToken in, or out again when signed in.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

public class LoginButton extends Button {

    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        showState();
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccessToken.getCurrentAccessToken() == null) {
                    AccessToken token = new AccessToken(AccessToken.accountToken);
                    AccessToken.setCurrentAccessToken(token);
                    if (callback != null) {
                        callback.onSuccess(new LoginResult(token));
                    }
                } else {
                    AccessToken.setCurrentAccessToken(null);
                }
                showState();
            }
        });
    }

    private void showState() {
        setText(AccessToken.getCurrentAccessToken() == null ? "Mit Facebook anmelden" : "Abmelden");
    }

    /** The local account grants every permission. */
    public void setReadPermissions(String permissions) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }
}
