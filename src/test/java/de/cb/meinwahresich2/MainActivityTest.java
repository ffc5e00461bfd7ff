/*
 * Drives MainActivity under Robolectric against the local QuizApiServer through the AppTestSupport
 * helpers, and checks what a user would see: toolbar titles, the names in the quiz list, the
 * stored quiz count and the intents the menu starts. Most tests begin with startMain and then read
 * list rows and titles through the shared helpers. The download-failure test stops the server and
 * restarts it in a finally block, so the tests after it can still download. The search test also
 * plays two quizzes through ResultTest.playToResult to fill the results list.
 */
package de.cb.meinwahresich2;

import static de.cb.meinwahresich2.AppTestSupport.database;
import static de.cb.meinwahresich2.AppTestSupport.list;
import static de.cb.meinwahresich2.AppTestSupport.rows;
import static de.cb.meinwahresich2.AppTestSupport.settleDrawer;
import static de.cb.meinwahresich2.AppTestSupport.startMain;
import static de.cb.meinwahresich2.AppTestSupport.startQuizApi;
import static de.cb.meinwahresich2.AppTestSupport.tapMenu;
import static de.cb.meinwahresich2.AppTestSupport.text;
import static de.cb.meinwahresich2.AppTestSupport.waitUntil;
import static de.cb.meinwahresich2.ResultTest.playToResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import quizapi.QuizApiServer;

/**
 * The start, the categories, the search, the imprint and the outside links.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The expected start list in its exact order; the stored count of five checked elsewhere
     * matches its length, and the search test reuses it to prove that clearing the search brings
     * back the full, unfiltered order.
     */
    static final List<String> NEWEST_FIRST = Arrays.asList("Bist du ein Morgenmensch?", "Welches Tier bist du?",
            "Welcher Filmheld bist du?", "Wie gut kennst du Europa?", "Wie abenteuerlustig bist du?");

    @Test
    public void startDownloadsStoresAndListsEveryQuizNewestFirst() throws Exception {
        MainActivity main = startMain();
        assertEquals(main.getString(R.string.menu_new), text(main, R.id.toolbar_home_title));
        // Lists compare element by element, so both the set of quizzes and the newest-first order
        // must match.
        assertEquals(NEWEST_FIRST, rows(list(main), R.id.quiz_name));
        assertEquals(5, database().getQuizDao().count());
    }

    @Test
    public void failedDownloadHidesTheSpinner() throws Exception {
        // Stopping the server makes the download fail; the finally block restarts it even if an
        // assertion fails, so later tests can still download.
        QuizApiServer.stop();
        try {
            // The activity is built directly here, and the test then waits on the spinner itself.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            View progress = main.findViewById(R.id.main_progress);
            // Polls until the spinner is gone; no rows came back, so the list is expected to be
            // empty.
            waitUntil(() -> progress.getVisibility() == View.GONE);
            assertEquals(0, rows(list(main), R.id.quiz_name).size());
        } finally {
            startQuizApi();
        }
    }

    @Test
    public void secondDownloadReplacesTheStoredRows() throws Exception {
        startMain();
        // The second start downloads again; a count that stays at 5 rather than growing to 10
        // shows that the earlier rows are replaced, not appended.
        startMain();
        assertEquals(5, database().getQuizDao().count());
    }

    @Test
    public void eachCategoryListsOnlyTheQuizzesOfItsKat() throws Exception {
        MainActivity main = startMain();
        // Each entry holds the menu item id, the string id of the expected toolbar title and the
        // exact quiz names in list order; a quiz may belong to several categories, for example the
        // morning quiz appears under both top and women.
        Object[][] categories = {
                {R.id.menu_top, R.string.menu_top, Arrays.asList("Bist du ein Morgenmensch?", "Welches Tier bist du?")},
                {R.id.menu_women, R.string.menu_women, Arrays.asList("Bist du ein Morgenmensch?", "Wie gut kennst du Europa?")},
                {R.id.menu_men, R.string.menu_men, Arrays.asList("Welcher Filmheld bist du?")},
                {R.id.menu_animals, R.string.menu_animals, Arrays.asList("Welches Tier bist du?")},
                {R.id.menu_wissen, R.string.menu_wissen, Arrays.asList("Wie gut kennst du Europa?")},
                {R.id.menu_fun, R.string.menu_fun, Arrays.asList("Welcher Filmheld bist du?", "Wie abenteuerlustig bist du?")},
        };
        for (Object[] category : categories) {
            tapMenu(main, (Integer) category[0]);
            assertEquals(main.getString((Integer) category[1]), text(main, R.id.toolbar_home_title));
            // Waits instead of asserting at once, because the filtered list may fill after the
            // tap; equals needs the same names in the same order.
            waitUntil(() -> rows(list(main), R.id.quiz_name).equals(category[2]));
        }
    }

    @Test
    public void searchFiltersByNameIgnoringCaseAndClearRestores() throws Exception {
        MainActivity main = startMain();
        ((EditText) main.findViewById(R.id.headerview_search)).setText("WELCHE");
        assertEquals(Arrays.asList("Welches Tier bist du?", "Welcher Filmheld bist du?"), rows(list(main), R.id.quiz_name));
        main.findViewById(R.id.headerview_clear).performClick();
        assertEquals(NEWEST_FIRST, rows(list(main), R.id.quiz_name));

        // Playing two quizzes stores two results for the results list.
        playToResult(main, "Welches Tier bist du?", 0);
        playToResult(main, "Wie gut kennst du Europa?", 0);
        tapMenu(main, R.id.menu_results);
        // the results list's view is made anew, as on a return to it
        Fragment results = main.getSupportFragmentManager().findFragmentByTag("ERG");
        // commitNow runs each transaction at once, so the detach is complete before the attach and
        // the wait below.
        main.getSupportFragmentManager().beginTransaction().detach(results).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(results).commitNow();
        // getCount is 3 for two results, while the clear below leaves two named rows, so this list
        // counts one item more than its result rows.
        waitUntil(() -> list(main).getCount() == 3);
        ((EditText) main.findViewById(R.id.headerview_search)).setText("europa");
        assertEquals(Arrays.asList("Wie gut kennst du Europa?"), rows(list(main), R.id.quiz_name));
        main.findViewById(R.id.headerview_clear).performClick();
        // After clearing, both stored results are listed again.
        assertEquals(2, rows(list(main), R.id.quiz_name).size());
    }

    @Test
    public void imprintShowsItsTextAndTheLogoOpensTheWebsite() throws Exception {
        MainActivity main = startMain();
        tapMenu(main, R.id.menu_impressum);
        assertEquals(main.getString(R.string.menu_impressum), text(main, R.id.toolbar_home_title));
        assertEquals(main.getString(R.string.impressum_txt), text(main, R.id.impressum_txt));

        // Robolectric records the started ACTION_VIEW intent instead of launching anything, so the
        // next started activity can be inspected.
        main.findViewById(R.id.impreesum_logo).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse("http://www.appdeveloper.example"), web.getData());
    }

    @Test
    public void outsideLinksOpenAndEveryMenuTapClosesTheDrawer() throws Exception {
        MainActivity main = startMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);

        // Opened without animation so the menu tap below can be seen to close it.
        drawer.openDrawer(Gravity.START, false);
        tapMenu(main, R.id.menu_rate);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=de.cb.meinwahresich2"),
                shadowOf(main).getNextStartedActivity().getData());

        tapMenu(main, R.id.menu_fb);
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());

        tapMenu(main, R.id.menu_feedback);
        // The feedback tap starts an intent that wraps the mail intent in EXTRA_INTENT, as a
        // chooser does; the type and the recipient are read from the inner intent.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("info@quizapp.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // With checkActivities(true), Robolectric refuses intents that no registered activity
        // resolves, so the second feedback tap finds no mail client and shows a toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tapMenu(main, R.id.menu_feedback);
        assertEquals("Kein Mailclient installiert.", ShadowToast.getTextOfLatestToast());

        drawer.openDrawer(Gravity.START, false);
        // The first back press only closes the open drawer and leaves the activity running; the
        // second, with the drawer closed, finishes it.
        main.onBackPressed();
        settleDrawer(main);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
