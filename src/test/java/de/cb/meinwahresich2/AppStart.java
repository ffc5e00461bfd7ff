package de.cb.meinwahresich2;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (see README): launches MainActivity as its host does, with the quiz API replacement
 * running, waits for the quiz list and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        MainActivity activity = AppTestSupport.startMain();
        ListView list = AppTestSupport.list(activity);
        System.out.println("Title: " + ((TextView) activity.findViewById(R.id.toolbar_home_title)).getText());
        ListAdapter adapter = list.getAdapter();
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            System.out.println("- " + ((TextView) row.findViewById(R.id.quiz_name)).getText()
                    + " (" + ((TextView) row.findViewById(R.id.quiz_date)).getText() + ")");
        }
    }
}
