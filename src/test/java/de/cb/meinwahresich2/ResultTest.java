/*
 * Plays quizzes through to their result with the QuizFlowTest helpers, then checks
 * ActivityResult's texts, the Ergebnis rows stored in the database, sharing, reopening a stored
 * result from the results list, and the ad placeholders on each screen. playToResult, shared with
 * MainActivityTest, taps the same answer on every page and then builds ActivityResult from the
 * intent the quiz recorded; after each played quiz the stored count rises by one. Stored rows are
 * read back through the database helper.
 */
package de.cb.meinwahresich2;

import static de.cb.meinwahresich2.AppTestSupport.database;
import static de.cb.meinwahresich2.AppTestSupport.list;
import static de.cb.meinwahresich2.AppTestSupport.openQuiz;
import static de.cb.meinwahresich2.AppTestSupport.rows;
import static de.cb.meinwahresich2.AppTestSupport.startMain;
import static de.cb.meinwahresich2.AppTestSupport.tapMenu;
import static de.cb.meinwahresich2.AppTestSupport.tapRow;
import static de.cb.meinwahresich2.AppTestSupport.text;
import static de.cb.meinwahresich2.AppTestSupport.waitUntil;
import static de.cb.meinwahresich2.QuizFlowTest.startQuiz;
import static de.cb.meinwahresich2.QuizFlowTest.tapAnswer;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import de.cb.meinwahresich2.database.Ergebnis;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The result of a played quiz, the stored results, and the ads on the way.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultTest {

    /** Plays a normal quiz through, choosing the same answer on every page, and opens its result. */
    static ActivityResult playToResult(MainActivity main, String name, int answer) throws Exception {
        ActivityQuiz quiz = startQuiz(openQuiz(main, name));
        // One tap per page: each answer moves the pager on, and the tap on the last page opens the
        // result.
        for (int i = 0; i < quiz.mPagerAdapter.getCount(); i++) {
            tapAnswer(quiz, answer);
        }
        // Robolectric only records the started intent, so the result activity is built from it
        // here.
        return Robolectric.buildActivity(ActivityResult.class, shadowOf(quiz).getNextStartedActivity()).setup().get();
    }

    @Test
    public void resultOfTheScoreIsFilledInShownStoredAndShared() throws Exception {
        ActivityResult result = playToResult(startMain(), "Welcher Filmheld bist du?", 1);

        assertEquals("Welcher Filmheld bist du?", text(result, R.id.toolbar_home_title));
        // Four points select the action-hero result, and the headline puts the score in front of
        // it.
        assertEquals("4 Punkte: Der Actionheld", text(result, R.id.result_headline));
        assertEquals("Du rettest die Welt.", text(result, R.id.result_text_first));
        assertEquals("Teile es!", text(result, R.id.result_text_sec));
        List<Ergebnis> stored = database().getErgebnisDao().loadAll();
        assertEquals(1, stored.size());
        assertEquals("4 Punkte: Der Actionheld", stored.get(0).getResult());
        assertEquals("Präsentiert von Beispielkino", stored.get(0).getSponsor_text());
        // The share link ends with the quiz number and the score.
        assertEquals("https://www.quiz-site.example/fshare/102/4/", stored.get(0).getShareUrl());

        result.findViewById(R.id.result_share_bottom).performClick();
        // Sharing is started for a result, and the spinner stays visible until that result comes
        // back.
        ShadowActivity.IntentForResult share = shadowOf(result).getNextStartedActivityForResult();
        Intent send = share.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.quiz-site.example/fshare/102/4/", send.getStringExtra(Intent.EXTRA_TEXT));
        // The subject uses a shorter form of the result than the headline.
        assertEquals("4 Punkte: Actionheld", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(View.VISIBLE, result.findViewById(R.id.result_progress).getVisibility());
        // Delivering the share's result hides the spinner again.
        shadowOf(result).receiveResult(share.intent, Activity.RESULT_OK, null);
        assertEquals(View.GONE, result.findViewById(R.id.result_progress).getVisibility());
    }

    @Test
    public void knowledgeTestSharesItsOwnLink() throws Exception {
        playToResult(startMain(), "Wie gut kennst du Europa?", 0);
        // The knowledge quiz is stored with a share link whose path differs from the personality
        // quiz's.
        assertEquals("https://www.quiz-site.example/wissen/share/96675TRPeu/103/5/",
                database().getErgebnisDao().loadAll().get(0).getShareUrl());
    }

    @Test
    public void myResultsListsStoredResultsNewestFirstAndReopensOneWithoutStoringIt() throws Exception {
        MainActivity main = startMain();
        playToResult(main, "Welches Tier bist du?", 0);
        playToResult(main, "Welcher Filmheld bist du?", 0);

        tapMenu(main, R.id.menu_results);
        assertEquals(main.getString(R.string.menu_results), text(main, R.id.toolbar_home_title));
        List<String> newestFirst = Arrays.asList("Welcher Filmheld bist du?", "Welches Tier bist du?");
        // Waits because the results list fills after the menu tap; the quiz played last is listed
        // first.
        waitUntil(() -> rows(list(main), R.id.quiz_name).equals(newestFirst));

        // Position 2 opens the animal quiz, the second result row, so one list item comes before
        // the rows.
        tapRow(list(main), 2);
        ActivityResult reopened = Robolectric.buildActivity(ActivityResult.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("0 Punkte: Das Faultier", text(reopened, R.id.result_headline));
        assertEquals("Du bist entspannt.", text(reopened, R.id.result_text_first));
        // Still two stored results, so reopening shows a stored result without storing it again.
        assertEquals(2, database().getErgebnisDao().count());
    }

    @Test
    public void adsShowOnEveryScreenWithoutStoppingTheApp() throws Exception {
        MainActivity main = startMain();
        assertEquals("Anzeige", text(main, R.id.adView));

        ActivityQuiz quiz = startQuiz(openQuiz(main, "Bist du ein Morgenmensch?"));
        assertEquals("Anzeige", text(quiz, R.id.adView));
        // In the fast quiz, row 5 follows the five answers and is the footer that submits; an ad
        // toast shows on the way to the result.
        AppTestSupport.row(QuizFlowTest.page(quiz), 5).performClick();
        assertEquals("Anzeige", ShadowToast.getTextOfLatestToast());

        ActivityResult result = Robolectric.buildActivity(ActivityResult.class, shadowOf(quiz).getNextStartedActivity()).setup().get();
        assertEquals("Anzeige", text(result, R.id.adView));

        // Clearing the toasts makes the last check prove that reopening a result shows a new ad
        // toast.
        ShadowToast.reset();
        tapMenu(main, R.id.menu_results);
        // One stored result here, counted as two list items.
        waitUntil(() -> list(main).getCount() == 2);
        // Row 1 is that result.
        tapRow(list(main), 1);
        assertEquals(ActivityResult.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Anzeige", ShadowToast.getTextOfLatestToast());
    }
}
