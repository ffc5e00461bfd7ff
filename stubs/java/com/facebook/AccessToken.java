// Stand-in for the Facebook SDK (a sign-in service that can't be had here): the access token of
// the stand-in's local test account, which LoginButton signs in.
package com.facebook;

public class AccessToken {

    /** The local test account: a test or run may set it before signing in. */
    public static String accountToken = "local-test-token";
    public static String accountName = "Test Nutzer";
    public static String accountPicture = "https://profile.example/picture.png";

    private static AccessToken current;

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /** Reports the change to every started AccessTokenTracker. */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        AccessToken old = current;
        current = accessToken;
        AccessTokenTracker.currentAccessTokenChanged(old, accessToken);
    }
}
