package ir.alsalin.porseman.questions;

import static android.os.Looper.getMainLooper;
import static ir.alsalin.porseman.StandIn.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ir.alsalin.porseman.StandIn;
import ir.alsalin.porseman.comments.CommentFragment;
import ir.alsalin.porseman.ferghe.R;
import ir.alsalin.porseman.question_downloads.QuestionsDownloadActivity;
import ir.alsalin.porseman.questions_category.QuestionsCategoryActivity;
import ir.alsalin.porseman.questions_tag.QuestionsTagActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Question_DetailActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    /** Opens a list screen, taps its row and opens the question page that the row starts. */
    private static Question_DetailActivity page(Class<? extends QuestionsCategoryActivity> screen, String extra,
                                                String value, final int row) throws Exception {
        QuestionsCategoryActivity list = Robolectric.buildActivity(screen, new Intent().putExtra(extra, value)).setup().get();
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.my_recycler_view);
        StandIn.await(() -> rows.getAdapter().getItemCount() > row);
        StandIn.row(rows, row).performClick();
        return Robolectric.buildActivity(Question_DetailActivity.class, started(list)).setup().get();
    }

    private static JSONObject question(String id) throws Exception {
        return StandIn.post("get_question.php", "question_id=" + id).getJSONArray("questions").getJSONObject(0);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static int icon(View page, int id) {
        return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static CharSequence title(Question_DetailActivity page) {
        return ((CollapsingToolbarLayout) page.findViewById(R.id.collapsing_toolbar)).getTitle();
    }

    private static String answer(Question_DetailActivity page) {
        return shadowOf((WebView) page.findViewById(R.id.BAnsware)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void showsTheQuestionItsTagsAndRelatedQuestions() throws Exception {
        final Question_DetailActivity page = page(QuestionsTagActivity.class, "tag", "توحید", 0);
        JSONObject q = question("1");
        View v = page.getWindow().getDecorView();
        assertEquals(q.getString("question_title"), text(v, R.id.BTitle));
        assertEquals(q.getString("question_summary"), text(v, R.id.BText));
        assertTrue(answer(page).contains(q.getString("question_answer")));
        assertEquals("#توحید", text(v, R.id.BTag1));
        assertEquals("#شناخت", text(v, R.id.BTag2));
        assertEquals(View.GONE, page.findViewById(R.id.BTag3).getVisibility());
        assertEquals("توحید", title(page));
        int related = StandIn.post("get_related_questions.php", "question_id=1&page_number=1").getJSONArray("questions").length()
                + StandIn.post("get_related_questions.php", "question_id=1&page_number=2").getJSONArray("questions").length();
        final RecyclerView list = (RecyclerView) page.findViewById(R.id.my_recycler_view);
        StandIn.await(() -> list.getAdapter().getItemCount() > 0);
        assertTrue(list.getHeight() > 0);
        assertTrue(list.getChildCount() > 0);
        StandIn.await(() -> list.getAdapter().getItemCount() == related);
        assertEquals(related, list.getAdapter().getItemCount());
        page.article_length = -1;
        page.get_linked_in(2);
        StandIn.await(() -> page.article_length == 0);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.text_mortabet).getVisibility());
    }

    @Test
    public void aQuestionWithoutTagsOrRelatedShowsItsTitleAndHidesTheList() throws Exception {
        final Question_DetailActivity page = page(QuestionsCategoryActivity.class, "getquestion_id", "اخلاق", 0);
        assertEquals(question("6").getString("question_title"), title(page));
        for (int tag : new int[]{R.id.BTag1, R.id.BTag2, R.id.BTag3}) {
            assertEquals(View.GONE, page.findViewById(tag).getVisibility());
        }
        StandIn.await(() -> page.findViewById(R.id.my_recycler_view).getVisibility() == View.GONE);
        assertEquals(View.GONE, page.findViewById(R.id.my_recycler_view).getVisibility());
    }

    /** Taps the icon twice, on the page and on the page opened again; returns the page. */
    private static Question_DetailActivity marksOnce(int row, int view, String count, int marked) throws Exception {
        Question_DetailActivity page = page(QuestionsCategoryActivity.class, "getquestion_id", "احکام", row);
        String id = page.getIntent().getStringExtra("getquestion_id");
        int before = question(id).getInt(count);
        page.findViewById(view).performClick();
        assertEquals(marked, icon(page.getWindow().getDecorView(), view));
        StandIn.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(before + 1, question(id).getInt(count));
        Question_DetailActivity again = Robolectric.buildActivity(Question_DetailActivity.class, page.getIntent()).setup().get();
        assertEquals(marked, icon(again.getWindow().getDecorView(), view));
        again.findViewById(view).performClick();
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
        assertEquals(before + 1, question(id).getInt(count));
        return again;
    }

    @Test
    public void aLikeIsSentOnce() throws Exception {
        Question_DetailActivity page = marksOnce(0, R.id.fave, "question_count_like", R.drawable.ic_favea);
        assertEquals(1, page.loadArrayLikeDownload(page.getIntent().getStringExtra("getquestion_id"), "LikeArray", page));
    }

    @Test
    public void aSavedQuestionIsSentOnceAndListedInSavedQuestions() throws Exception {
        Question_DetailActivity page = marksOnce(1, R.id.download, "question_count_download", R.drawable.ic_bookmarka);
        String id = page.getIntent().getStringExtra("getquestion_id");
        assertEquals(1, page.loadArrayLikeDownload(id, "DowonloadArray", page));
        assertEquals(12, page.getSharedPreferences("preferencename", 0).getInt("posts_1_size", 0));
        QuestionsDownloadActivity saved = Robolectric.setupActivity(QuestionsDownloadActivity.class);
        RecyclerView list = (RecyclerView) saved.findViewById(R.id.my_recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        StandIn.row(list, 0).performClick();
        assertEquals(id, started(saved).getStringExtra("getquestion_id"));
    }

    @Test
    public void openedPagesAndLikesShareOneRequestQueue() throws Exception {
        int before = Thread.activeCount();
        for (int i = 0; i < 3; i++) {
            page(QuestionsTagActivity.class, "tag", "توحید", 0).findViewById(R.id.fave).performClick();
        }
        assertTrue(Thread.activeCount() - before < 20);
    }

    @Test
    public void shareSendsTheTitleTheAnswerAndTheLink() throws Exception {
        Question_DetailActivity page = page(QuestionsTagActivity.class, "tag", "توحید", 0);
        page.findViewById(R.id.share).performClick();
        Intent send = started(page).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String body = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body.contains(question("1").getString("question_title")));
        assertTrue(body.contains("جواب:" + question("1").getString("question_answer").replaceAll("<[^>]+>", "")));
        assertTrue(body.contains("http://qa-app.example/app/question.php?id=1"));
    }

    @Test
    public void aTagListsItsQuestionsAndTheButtonListsComments() throws Exception {
        Question_DetailActivity page = page(QuestionsTagActivity.class, "tag", "توحید", 0);
        page.findViewById(R.id.BTag2).performClick();
        Intent tag = started(page);
        assertEquals("شناخت", tag.getStringExtra("tag"));
        QuestionsTagActivity tagged = Robolectric.buildActivity(QuestionsTagActivity.class, tag).setup().get();
        final RecyclerView list = (RecyclerView) tagged.findViewById(R.id.my_recycler_view);
        int count = StandIn.post("get_tag_questions.php", "tag=%D8%B4%D9%86%D8%A7%D8%AE%D8%AA&page_number=1")
                .getJSONArray("questions").length();
        StandIn.await(() -> list.getAdapter().getItemCount() == count);
        assertEquals(count, list.getAdapter().getItemCount());

        page.findViewById(R.id.fab).performClick();
        Intent comments = started(page);
        assertEquals("1", comments.getStringExtra("question_id"));
        final ListView shown = Robolectric.buildActivity(CommentFragment.class, comments).setup().get().getListView();
        StandIn.await(() -> shown.getCount() > 0);
        assertEquals(2, shown.getCount());
        assertEquals("رضا: پاسخ روشنی بود", shown.getItemAtPosition(0));
    }

    @Test
    public void getQustionLoadsAQuestionOrToastsTheFailure() throws Exception {
        final Question_DetailActivity page = page(QuestionsTagActivity.class, "tag", "توحید", 0);
        final JSONObject q = question("4");
        page.get_qustion(4);
        StandIn.await(() -> q.optString("question_title").equals(title(page)));
        assertEquals(q.getString("question_title"), title(page));
        WebView web = (WebView) page.findViewById(R.id.BAnsware);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(q.getString("question_answer")));
        page.get_qustion(999);
        StandIn.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("اطلاعاتی دریافت نشد", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAnswerFragmentShowsTheBundlesAnswer() throws Exception {
        Question_DetailActivity page = page(QuestionsTagActivity.class, "tag", "توحید", 0);
        Bundle b = new Bundle();
        b.putString("getquestion_answer", "<p>پاسخ</p>");
        Fragment answer = Question_DetailActivity.newInstance(b);
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, answer).commitNow();
        assertTrue(shadowOf((WebView) answer.getView()).getLastLoadData().data.contains("<p>پاسخ</p>"));
    }
}
