/*
 * Seeds the saved-questions preferences, opens the downloads screen, and checks the row count, a
 * row's title and the extras that a tapped row sends.
 */
package ir.alsalin.porseman.question_downloads;

import static ir.alsalin.porseman.StandIn.started;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import ir.alsalin.porseman.StandIn;
import ir.alsalin.porseman.ferghe.R;
import ir.alsalin.porseman.questions.Question_DetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuestionsDownloadActivityTest {

    private static RecyclerView list(QuestionsDownloadActivity screen) {
        return (RecyclerView) screen.findViewById(R.id.my_recycler_view);
    }

    @Test
    public void listsTheSavedQuestionsInOrderAndARowOpensOne() {
        // Layout as the screen reads it: file "preferencename", count under posts_size, and twelve
        // string slots per question under posts_<i>_<slot>, with i counting from 1.
        SharedPreferences.Editor saved = RuntimeEnvironment.getApplication()
                .getSharedPreferences("preferencename", 0).edit().putInt("posts_size", 2);
        for (int i = 1; i <= 2; i++) {
            for (int slot = 0; slot < 12; slot++) {
                saved.putString("posts_" + i + "_" + slot, "q" + i + "-" + slot);
            }
        }
        saved.commit();
        QuestionsDownloadActivity screen = Robolectric.setupActivity(QuestionsDownloadActivity.class);
        RecyclerView list = list(screen);
        assertEquals(2, list.getAdapter().getItemCount());
        // StandIn.row lays the list out first, so the holder at that position exists before the
        // click.
        StandIn.row(list, 1).performClick();
        TextView first = (TextView) StandIn.row(list, 0).findViewById(R.id.row_title);
        // Slot 1 shows as the title: question 1's slot 1 is "q1-1".
        assertEquals("q1-1", first.getText().toString());
        Intent page = started(screen);
        assertEquals(Question_DetailActivity.class.getName(), page.getComponent().getClassName());
        // From the tapped second row: id is slot 0, answer slot 10 and summary slot 11.
        assertEquals("q2-0", page.getStringExtra("getquestion_id"));
        assertEquals("q2-10", page.getStringExtra("getquestion_answer"));
        assertEquals("q2-11", page.getStringExtra("getquestion_summary"));
    }

    @Test
    public void nothingSavedListsNothing() {
        // With no posts_size stored, the screen builds an empty list.
        assertEquals(0, list(Robolectric.setupActivity(QuestionsDownloadActivity.class)).getAdapter().getItemCount());
    }
}
