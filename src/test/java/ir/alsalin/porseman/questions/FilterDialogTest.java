/*
 * Runs both category pickers against the local server. It checks that each fills its spinner from
 * get_category.php behind a leading "all" entry, and that choosing a category opens
 * QuestionsCategoryActivity with that title. FilterDialog stays open after a choice, while
 * FilterCategoryDialog finishes. Two failure cases cover an unreachable server and an answer
 * lacking the field that FilterCategoryDialog needs.
 */
package ir.alsalin.porseman.questions;

import static ir.alsalin.porseman.StandIn.started;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.sun.net.httpserver.HttpServer;

import ir.alsalin.porseman.StandIn;
import ir.alsalin.porseman.ferghe.R;
import ir.alsalin.porseman.questions_category.QuestionsCategoryActivity;

import java.net.InetSocketAddress;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Both category pickers: FilterDialog from the launcher, FilterCategoryDialog from a category's screen. */
@RunWith(RobolectricTestRunner.class)
public class FilterDialogTest {

    @Before
    public void setUp() throws Exception {
        // Sets the proxy before any picker starts its request.
        StandIn.start();
    }

    /** Checks the filled spinner, then picks the second category and returns what that started. */
    private Intent fillsAndPicks(Activity picker) throws Exception {
        final Spinner spinner = (Spinner) picker.findViewById(R.id.spinnerCategory);
        // The spinner's adapter appears only once the category answer has been parsed.
        StandIn.await(() -> spinner.getAdapter() != null);
        // Asks the server for the same list directly, so the expected titles follow whatever it
        // returns.
        JSONArray categories = StandIn.post("get_category.php", "corporation_id=0").getJSONArray("categorys");
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // One extra item, because position 0 holds the fixed "all" entry ahead of the server's
        // categories.
        assertEquals(categories.length() + 1, spinner.getCount());
        assertEquals("تمامی فرقه ها", spinner.getItemAtPosition(0));
        for (int i = 0; i < categories.length(); i++) {
            assertEquals(categories.getJSONObject(i).getString("category_title"), spinner.getItemAtPosition(i + 1));
        }
        // Runs any selection event left from filling the spinner, so the assertNull confirms that
        // filling alone opens nothing.
        shadowOf(getMainLooper()).idle();
        assertNull(started(picker));
        // Spinner position 2 is server category index 1, one past the leading entry.
        spinner.setSelection(2);
        StandIn.await(() -> shadowOf(picker).peekNextStartedActivity() != null);
        Intent opened = started(picker);
        assertEquals(QuestionsCategoryActivity.class.getName(), opened.getComponent().getClassName());
        // The title travels under "getquestion_id", the extra that QuestionsCategoryActivity reads
        // its title from.
        assertEquals(categories.getJSONObject(1).getString("category_title"), opened.getStringExtra("getquestion_id"));
        return opened;
    }

    @Test
    public void theLaunchersPickerOpensACategoryAndStays() throws Exception {
        FilterDialog picker = Robolectric.setupActivity(FilterDialog.class);
        fillsAndPicks(picker);
        assertFalse(picker.isFinishing());
    }

    @Test
    public void theChangePickerLoadsOpensACategoryAndCloses() throws Exception {
        FilterCategoryDialog picker = Robolectric.setupActivity(FilterCategoryDialog.class);
        fillsAndPicks(picker);
        assertEquals(View.GONE, picker.findViewById(R.id.wait).getVisibility());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void anUnreachableServerHidesTheProgressAndToasts() throws Throwable {
        StandIn.unreachable(() -> {
            FilterDialog picker = Robolectric.setupActivity(FilterDialog.class);
            StandIn.await(() -> ShadowToast.getLatestToast() != null);
            assertEquals(View.GONE, picker.findViewById(R.id.progressBar1).getVisibility());
        });
        assertEquals("اطلاعاتی دریافت نشد", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAnswerWithoutVersionLeavesTheSpinnerEmptyAndToasts() throws Exception {
        // A throwaway server that answers every path with one fixed body lacking a version field,
        // used in place of the shared server for this test.
        HttpServer old = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        old.createContext("/", exchange -> {
            byte[] answer = "{\"success\":1,\"link\":\"\",\"categorys\":[{\"category_title\":\"x\"}]}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        old.start();
        String port = System.getProperty("http.proxyPort");
        // Routes the app's HTTP through the throwaway server. The finally block restores the
        // shared server's port.
        System.setProperty("http.proxyPort", "" + old.getAddress().getPort());
        try {
            final FilterCategoryDialog picker = Robolectric.setupActivity(FilterCategoryDialog.class);
            // mylist becomes non-null once the answer has been handled, which is the point to
            // check the outcome.
            StandIn.await(() -> picker.mylist != null);
            // No adapter means the spinner was never filled, even though the answer carried a
            // category.
            assertNull(((Spinner) picker.findViewById(R.id.spinnerCategory)).getAdapter());
            assertEquals(View.GONE, picker.findViewById(R.id.wait).getVisibility());
            assertEquals("اطلاعاتی دریافت نشد", ShadowToast.getTextOfLatestToast());
        } finally {
            System.setProperty("http.proxyPort", port);
            old.stop(0);
        }
    }
}
