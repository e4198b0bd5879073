/*
 * Starts the home screen under Robolectric, clicks each of its four buttons in turn, and checks
 * that every click starts the matching activity.
 */
package ir.alsalin.porseman;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import ir.alsalin.porseman.ferghe.R;
import ir.alsalin.porseman.page.page_contact_us_Activity;
import ir.alsalin.porseman.question_downloads.QuestionsDownloadActivity;
import ir.alsalin.porseman.questions.FilterDialog;
import ir.alsalin.porseman.questions_myprofile.QuestionsMyprofileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivity_SoalatTest {

    @Test
    public void eachButtonOpensItsScreen() {
        Activity home = Robolectric.setupActivity(MainActivity_Soalat.class);
        // Parallel arrays: buttons[i] must start screens[i], so their order must match.
        int[] buttons = {R.id.categories, R.id.my_questions, R.id.saved_questions, R.id.contact_us};
        Class<?>[] screens = {FilterDialog.class, QuestionsMyprofileActivity.class,
                QuestionsDownloadActivity.class, page_contact_us_Activity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each check sees only the
            // intent from the click just made.
            assertEquals(screens[i].getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
