// Stand-in for the Facebook SDK (a sign-in service that can't be had here): a "me" request,
// answered from the local test account on the main thread, as the SDK delivers its callbacks.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final GraphJSONObjectCallback callback;

    private GraphRequest(GraphJSONObjectCallback callback) {
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(callback);
    }

    /** The local account has only a name and a picture, which are always answered. */
    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject picture = new JSONObject().put("data", new JSONObject().put("url", AccessToken.accountPicture));
                    JSONObject me = new JSONObject().put("name", AccessToken.accountName).put("picture", picture);
                    callback.onCompleted(me, new GraphResponse(me));
                } catch (JSONException e) {
                    throw new FacebookException(e.getMessage());
                }
            }
        });
    }
}
