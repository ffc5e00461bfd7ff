/*
 * Signs the user in through a Facebook login button and shows their profile picture. A successful
 * login stores the access token, then an asynchronous Graph request for the user's own profile
 * fills in the name, picture URL and logged-in flag on the User object. After that, loadUser(true)
 * shows the picture and closes the activity. A token tracker, active only between onResume and
 * onPause, treats a vanished token as a logout. When the stored flag already says logged in, the
 * picture is shown and the screen stays open.
 */
package de.cb.meinwahresich2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import de.cb.meinwahresich2.database.User;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.json.JSONObject;

public class ActivityLogin extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView title;

    private LoginButton facebook;

    /**
     * Receives the login results that onActivityResult forwards; without that forwarding the
     * callback registered on the button never runs.
     */
    private CallbackManager callbackManager;

    private ImageView thumb;

    /**
     * Shared by the token tracker, the login callback and loadUser, which read or write its token,
     * name, thumb and logged-in flag.
     */
    private User user;

    private AccessTokenTracker accessTokenTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        user = new User(this);

        // Must exist before registerCallback below, which binds the button to it.
        callbackManager = CallbackManager.Factory.create();

        // A change to no token is a logout. The stored thumb is cleared and the activity closes
        // through loadUser(true). A login is handled by the callback below.
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                if (currentAccessToken == null) {
                    Log.e("APP:", "OUT!");
                    user.setThumb("");
                    user.setIsLoggedIn(false);
                    loadUser(true);
                }
            }
        };

        toolbar = findViewById(R.id.toolbar_home);

        if (toolbar != null) {
            title = toolbar.findViewById(R.id.toolbar_home_title);
            setSupportActionBar(toolbar);
            title.setText(getString(R.string.login_title));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The up arrow behaves like the back button.
                    onBackPressed();
                }
            });
        }

        facebook = findViewById(R.id.login_login);

        thumb = findViewById(R.id.login_thumb);

        // Lets the picture view take part in a shared-element transition under this name.
        ViewCompat.setTransitionName(thumb, "THUMB");

        // Requests email and profile access as one comma-separated string.
        facebook.setReadPermissions("email,public_profile");

        facebook.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.e("APP:", "SUCCESS:");

                // The raw token string is stored before the profile request, so it is kept even if
                // that request fails.
                String token = loginResult.getAccessToken().getToken();

                user.setToken(token);

                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                // On a Graph error nothing is stored and the screen stays open.
                                if (response.getError() == null) {

                                    // The picture URL sits under picture.data, in the large size
                                    // asked for by the fields parameter below.
                                    JSONObject picture = response.getJSONObject().optJSONObject("picture").optJSONObject("data");

                                    user.setName(response.getJSONObject().optString("name"));
                                    user.setThumb(picture.optString("url"));
                                    user.setIsLoggedIn(true);

                                    // Runs only after the profile has arrived, so loadUser sees
                                    // the new thumb URL.
                                    loadUser(true);
                                }
                            }
                        });
                Bundle parameters = new Bundle();
                // The callback reads name and picture from this response; picture.type(large)
                // selects the size of the returned URL.
                parameters.putString("fields", "id,name,email,gender,birthday,picture.type(large)");
                request.setParameters(parameters);
                // Runs asynchronously, so onSuccess returns before the profile is stored.
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                Log.e("APP:", "CANCEL:");
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(ActivityLogin.this, "Facebook: " + error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            }
        });

        // Returning users see their stored picture; false keeps the screen open.
        if (user.getIsLoggedIn()) {
            loadUser(false);
        }
    }

    /**
     * Starts an asynchronous Glide load of the stored thumb URL into the picture view. With
     * finishAfter true the activity finishes right after the load is started, not after it
     * completes. An empty thumb, as set on logout, is still handed to Glide.
     */
    private void loadUser(final Boolean finishAfter) {
        Glide.with(ActivityLogin.this)
                .load(user.getThumb())
                .transition(DrawableTransitionOptions.withCrossFade()).into(thumb);

            if (finishAfter) finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes login results back to the Facebook SDK, which then calls the button's registered
        // callback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracking runs only while the activity is visible, so a token change while paused is not
        // seen by this tracker.
        accessTokenTracker.startTracking();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Lets ViewPump intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onPause() {
        super.onPause();
        accessTokenTracker.stopTracking();
    }
}
