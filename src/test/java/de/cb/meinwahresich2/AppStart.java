package de.cb.meinwahresich2;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import quizapi.QuizApiServer;

/**
 * The start (see README): launches MainActivity as its host does, with the quiz API replacement
 * running, waits for the quiz list and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        QuizApiServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_quizzes)).getPort());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.choose_listView);
        long end = System.currentTimeMillis() + 20000;
        while ((list.getCount() <= 1 || activity.findViewById(R.id.main_progress).getVisibility() == View.VISIBLE)
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("Title: " + ((TextView) activity.findViewById(R.id.toolbar_home_title)).getText());
        ListAdapter adapter = list.getAdapter();
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            System.out.println("- " + ((TextView) row.findViewById(R.id.quiz_name)).getText()
                    + " (" + ((TextView) row.findViewById(R.id.quiz_date)).getText() + ")");
        }
    }
}
