package de.cb.meinwahresich2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import de.cb.meinwahresich2.database.DaoMaster;
import de.cb.meinwahresich2.database.DaoSession;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import quizapi.QuizApiServer;

/**
 * Runs the app as its host does: the quiz API replacement on the port that the strings name, and
 * the main looper driven while background work (downloads, AsyncTasks) finishes.
 */
final class AppTestSupport {

    private AppTestSupport() {
    }

    static void startQuizApi() throws Exception {
        QuizApiServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_quizzes)).getPort());
    }

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Starts the launcher and waits until the downloaded quizzes are listed. */
    static MainActivity startMain() throws Exception {
        startQuizApi();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View progress = main.findViewById(R.id.main_progress);
        waitUntil(() -> progress.getVisibility() == View.GONE && list(main).getCount() > 1);
        return main;
    }

    /** The app's database, opened as the app opens it. */
    static DaoSession database() {
        return new DaoMaster(new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "meinwahresich-db", null)
                .getWritableDatabase()).newSession();
    }

    static ListView list(Activity activity) {
        return activity.findViewById(R.id.choose_listView);
    }

    /** The texts of one view id in every row of a list, headers and footers left out. */
    static List<String> rows(ListView list, int textId) {
        List<String> texts = new ArrayList<>();
        int end = list.getAdapter().getCount() - list.getFooterViewsCount();
        for (int i = list.getHeaderViewsCount(); i < end; i++) {
            texts.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static void tapRow(ListView list, int position) {
        list.performItemClick(row(list, position), position, position);
    }

    /** Taps a drawer entry and lets the drawer close. */
    static void tapMenu(MainActivity main, int entryId) {
        main.findViewById(entryId).performClick();
        settleDrawer(main);
    }

    /** The drawer slides from draw(), which Robolectric leaves out, so its steps are taken here. */
    static void settleDrawer(MainActivity main) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the listed quiz of that name and waits for the quiz screen that the app starts. */
    static Intent openQuiz(MainActivity main, String name) throws InterruptedException {
        tapRow(list(main), list(main).getHeaderViewsCount() + rows(list(main), R.id.quiz_name).indexOf(name));
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }
}
