/*
 * Drives ActivityLogin through one sign-in and one sign-out with Robolectric. A User built on the
 * first activity reads back what the login stored. The static AccessToken fields are set first,
 * and the assertions expect exactly these token, name and picture values to be stored.
 */
package de.cb.meinwahresich2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.AccessToken;

import de.cb.meinwahresich2.database.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Signing in and out with the login button.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityLoginTest {

    @Test
    public void signInStoresTheAccountAndSignOutClearsIt() {
        AccessToken.accountToken = "token-erika";
        AccessToken.accountName = "Erika";
        AccessToken.accountPicture = "https://profile.example/erika.png";
        ActivityController<ActivityLogin> first = Robolectric.buildActivity(ActivityLogin.class).setup();
        ActivityLogin login = first.get();
        User user = new User(login);

        // Only the token is stored at once. The name and picture arrive through queued main-looper
        // work, which idle() runs before the screen finishes.
        login.findViewById(R.id.login_login).performClick();
        assertEquals("token-erika", user.getToken());
        // the screen waits for the profile before it closes
        assertFalse(login.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Erika", user.getName());
        assertEquals("https://profile.example/erika.png", user.getThumb());
        assertTrue(user.getIsLoggedIn());
        assertTrue(login.isFinishing());
        first.pause().stop().destroy();

        // Opened while signed in, the screen treats the same button as sign-out. The click clears
        // the thumb to an empty string and the logged-in flag, and the screen closes at once
        // without waiting.
        ActivityController<ActivityLogin> second = Robolectric.buildActivity(ActivityLogin.class).setup();
        assertFalse(second.get().isFinishing());
        second.get().findViewById(R.id.login_login).performClick();
        assertEquals("", user.getThumb());
        assertFalse(user.getIsLoggedIn());
        assertTrue(second.get().isFinishing());
        second.pause().stop().destroy();
    }
}
