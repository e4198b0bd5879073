package ir.alsalin.porseman.questions_category;

import static ir.alsalin.porseman.StandIn.started;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import ir.alsalin.porseman.StandIn;
import ir.alsalin.porseman.ferghe.R;
import ir.alsalin.porseman.questions.FilterCategoryDialog;
import ir.alsalin.porseman.questions.Question_DetailActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuestionsCategoryActivityTest {

    @Test
    public void listsTheCategoryPageByPage() throws Exception {
        StandIn.start();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), QuestionsCategoryActivity.class)
                .putExtra("getquestion_id", "عقاید");
        QuestionsCategoryActivity screen = Robolectric.buildActivity(QuestionsCategoryActivity.class, open).setup().get();
        assertEquals("عقاید", ((TextView) screen.findViewById(R.id.word)).getText().toString());
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.my_recycler_view);
        JSONArray first = StandIn.post("get_category_questions.php", "category_title=%D8%B9%D9%82%D8%A7%DB%8C%D8%AF&page_number=1").getJSONArray("questions");
        JSONArray second = StandIn.post("get_category_questions.php", "category_title=%D8%B9%D9%82%D8%A7%DB%8C%D8%AF&page_number=2").getJSONArray("questions");
        // The first page fits on the screen, so its last row comes into view and the next page follows.
        StandIn.await(() -> list.getAdapter().getItemCount() > first.length());
        StandIn.row(list, first.length() - 1).performClick();
        assertEquals(first.length() + second.length(), list.getAdapter().getItemCount());
        Intent page = started(screen);
        assertEquals(Question_DetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(first.getJSONObject(first.length() - 1).getString("question_id"), page.getStringExtra("getquestion_id"));
        StandIn.row(list, first.length()).performClick();
        assertEquals(second.getJSONObject(0).getString("question_id"), started(screen).getStringExtra("getquestion_id"));
        screen.findViewById(R.id.word).performClick();
        assertEquals(FilterCategoryDialog.class.getName(), started(screen).getComponent().getClassName());
    }
}
