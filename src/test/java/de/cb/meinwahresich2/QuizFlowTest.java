/*
 * Opens quizzes from the main list and plays them in ActivityQuiz, checking the parsed QuizPlay,
 * the pager's moves, the points and the hand-off to ActivityResult. startQuiz and tapAnswer are
 * shared with ResultTest: startQuiz builds the activity from the intent that opening a quiz
 * recorded and waits for its pager adapter, page finds the list of the page on screen, and
 * tapAnswer clicks an answer row offset past the header views. A normal quiz moves on one page per
 * answer, while a fast quiz checks its answers on a single page and submits from the footer row.
 */
package de.cb.meinwahresich2;

import static de.cb.meinwahresich2.AppTestSupport.list;
import static de.cb.meinwahresich2.AppTestSupport.openQuiz;
import static de.cb.meinwahresich2.AppTestSupport.row;
import static de.cb.meinwahresich2.AppTestSupport.startMain;
import static de.cb.meinwahresich2.AppTestSupport.tapMenu;
import static de.cb.meinwahresich2.AppTestSupport.tapRow;
import static de.cb.meinwahresich2.AppTestSupport.text;
import static de.cb.meinwahresich2.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import de.cb.meinwahresich2.database.QuizPlay;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A tapped quiz is downloaded and played, normal or fast.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizFlowTest {

    /**
     * The pager adapter is set after the activity starts, so callers must wait for it before
     * reading pages or the page count.
     */
    static ActivityQuiz startQuiz(Intent intent) throws InterruptedException {
        ActivityQuiz quiz = Robolectric.buildActivity(ActivityQuiz.class, intent).setup().get();
        waitUntil(() -> quiz.mPagerAdapter != null);
        return quiz;
    }

    /** The list of the page that the pager shows (Glide adds a fragment without a view). */
    static ListView page(ActivityQuiz quiz) {
        // Idling the main looper first lets pending page changes finish, so the page found is the
        // current one.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : quiz.getSupportFragmentManager().getFragments()) {
            // Only the fragment that is both marked visible and has a view counts as the page on
            // screen.
            if (fragment.getUserVisibleHint() && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.question_list);
            }
        }
        throw new AssertionError("no page shown");
    }

    static void tapAnswer(ActivityQuiz quiz, int answer) {
        ListView list = page(quiz);
        // Answers are counted from the first answer, so the header rows are skipped: with one
        // header, answer 2 is list position 3.
        int position = list.getHeaderViewsCount() + answer;
        list.performItemClick(row(list, position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappedQuizIsDownloadedParsedAndOpened() throws Exception {
        MainActivity main = startMain();
        Intent intent = openQuiz(main, "Welches Tier bist du?");

        assertEquals(ActivityQuiz.class.getName(), intent.getComponent().getClassName());
        QuizPlay quiz = (QuizPlay) intent.getSerializableExtra("QUIZ");
        // Type "0" is the normal, paged quiz; QuizPlayTest uses "1" for the fast kind.
        assertEquals("0", quiz.getType());
        assertEquals(3, quiz.getQuestionList().size());
        assertEquals("Wie verbringst du den Sonntag?", quiz.getQuestionList().get(0).getQuestion());
        assertEquals(3, quiz.getQuestionList().get(0).getAnswerList().size());
        assertEquals(2, quiz.getResultList().size());
        assertEquals(3, quiz.getResultList().get(1).getPointsMin());
    }

    @Test
    public void normalQuizPagesThroughQuestionsAndOpensTheResultOnceAllAreAnswered() throws Exception {
        Intent intent = openQuiz(startMain(), "Welches Tier bist du?");
        QuizPlay played = (QuizPlay) intent.getSerializableExtra("QUIZ");
        ActivityQuiz quiz = startQuiz(intent);
        ViewPager pager = quiz.findViewById(R.id.quiz_pager);
        assertEquals("Wie verbringst du den Sonntag?", text(quiz, R.id.question_question));
        assertEquals("1", text(quiz, R.id.question_count));
        assertEquals(" / 3", text(quiz, R.id.question_count_all));

        // a tap on the question's image above the answers chooses nothing
        ListView answers = page(quiz);
        // Child 0 is the header holding the question's image; a touch at its middle must not count
        // as an answer.
        View image = answers.getChildAt(0);
        long time = SystemClock.uptimeMillis();
        answers.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, image.getBottom() / 2f, 0));
        answers.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 10, image.getBottom() / 2f, 0));
        // Idles for a second, so any delayed page change would already have happened before the
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, pager.getCurrentItem());

        tapAnswer(quiz, 2);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Was isst du am liebsten?", text(quiz, R.id.question_question));
        // The third answer gives two points, and they are recorded on the first question.
        assertEquals(2, played.getQuestionList().get(0).getPoints());

        // On a later page, back returns to the previous page instead of leaving the quiz.
        quiz.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(quiz.isFinishing());
        // Row 3 is the third answer after the one header row; after going back it is still shown
        // red as the chosen answer.
        TextView chosen = row(page(quiz), 3).findViewById(R.id.answer_name);
        assertEquals(ContextCompat.getColor(quiz, R.color.red), chosen.getCurrentTextColor());

        // swiped to the last page with the second question open
        pager.setCurrentItem(2, false);
        // Answering on the last page while question two is still open is refused with a toast and
        // starts no result.
        tapAnswer(quiz, 1);
        assertEquals(quiz.getString(R.string.quiz_notanswered), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(quiz).getNextStartedActivity());

        pager.setCurrentItem(1, false);
        // The first tap answers question two and moves on; the second answers question three, and
        // now that all three are answered the result opens with the first answer's 2 points plus
        // these two making 6.
        tapAnswer(quiz, 1);
        tapAnswer(quiz, 1);
        Intent result = shadowOf(quiz).getNextStartedActivity();
        assertEquals(ActivityResult.class.getName(), result.getComponent().getClassName());
        assertEquals(6, ((QuizPlay) result.getSerializableExtra("QUIZ")).getPoints());
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void quizDownloadedAfterTheListWasLeftOpensNothing() throws Exception {
        MainActivity main = startMain();
        View progress = main.findViewById(R.id.choose_progress);
        // Row 1 starts a quiz download; switching to the top category before it ends must leave no
        // activity started.
        tapRow(list(main), 1);
        tapMenu(main, R.id.menu_top);
        waitUntil(() -> progress.getVisibility() == View.GONE);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void backOnTheFirstPageLeavesTheQuiz() throws Exception {
        ActivityQuiz quiz = startQuiz(openQuiz(startMain(), "Welcher Filmheld bist du?"));
        quiz.onBackPressed();
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void fastQuizScoresOnePointPerCheckedAnswer() throws Exception {
        ActivityQuiz quiz = startQuiz(openQuiz(startMain(), "Bist du ein Morgenmensch?"));
        // A fast quiz is shown as a single page.
        assertEquals(" / 1", text(quiz, R.id.question_count_all));
        ListView list = page(quiz);
        // Five answer rows besides the footer.
        assertEquals(5, list.getCount() - list.getFooterViewsCount());

        // Checking rows 0, 3 and 4, then tapping 4 again to uncheck it, leaves two checked
        // answers, so the score is 2.
        row(list, 0).findViewById(R.id.answer_name).performClick();
        row(list, 3).findViewById(R.id.answer_name).performClick();
        row(list, 4).findViewById(R.id.answer_name).performClick();
        row(list, 4).findViewById(R.id.answer_name).performClick();
        // The last row is the footer, which submits the quiz.
        row(list, list.getCount() - 1).performClick();

        Intent result = shadowOf(quiz).getNextStartedActivity();
        assertEquals(ActivityResult.class.getName(), result.getComponent().getClassName());
        assertEquals(2, ((QuizPlay) result.getSerializableExtra("QUIZ")).getPoints());
        assertTrue(quiz.isFinishing());
    }
}
