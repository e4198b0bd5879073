package ir.alsalin.porseman.questions_myprofile;

import static ir.alsalin.porseman.StandIn.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import ir.alsalin.porseman.MainActivity_Soalat;
import ir.alsalin.porseman.StandIn;
import ir.alsalin.porseman.ferghe.R;
import ir.alsalin.porseman.profile.Activity_LoginFragment;
import ir.alsalin.porseman.questions.Question_DetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuestionsMyprofileActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @Test
    public void listsTheUsersQuestionsAndARowOpensTheQuestion() throws Exception {
        StandIn.logIn(RuntimeEnvironment.getApplication(), "رضا", "2");
        JSONArray mine = StandIn.post("get_my_questions.php", "user_id=2").getJSONArray("questions");
        QuestionsMyprofileActivity screen = Robolectric.setupActivity(QuestionsMyprofileActivity.class);
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.my_recycler_view);
        StandIn.await(() -> list.getAdapter().getItemCount() > 0);
        assertTrue(mine.length() >= 2);
        assertEquals(mine.length(), list.getAdapter().getItemCount());
        StandIn.row(list, 1).performClick();
        Intent page = started(screen);
        JSONObject second = mine.getJSONObject(1);
        assertEquals(Question_DetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(second.getString("question_id"), page.getStringExtra("getquestion_id"));
        assertEquals(second.getString("question_title"), page.getStringExtra("getquestion_title"));
        assertEquals(second.getString("question_summary"), page.getStringExtra("getquestion_summary"));
        assertEquals(second.getString("question_answer"), page.getStringExtra("getquestion_answer"));
        assertEquals(second.getString("question_tag1"), page.getStringExtra("getquestion_tag1"));
        assertEquals(second.getString("question_tag2"), page.getStringExtra("getquestion_tag2"));
        assertEquals(second.getString("question_tag3"), page.getStringExtra("getquestion_tag3"));
        assertEquals(second.getString("question_img"), page.getStringExtra("getquestion_img"));
    }

    @Test
    public void anUnreachableServerHidesTheSpinnerAndToasts() throws Throwable {
        StandIn.logIn(RuntimeEnvironment.getApplication(), "رضا", "2");
        StandIn.unreachable(() -> {
            QuestionsMyprofileActivity screen = Robolectric.setupActivity(QuestionsMyprofileActivity.class);
            StandIn.await(() -> ShadowToast.getLatestToast() != null);
            assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
        });
        assertEquals("اطلاعاتی دریافت نشد", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGuestOnlineSeesTheGuestMessage() {
        QuestionsMyprofileActivity screen = Robolectric.setupActivity(QuestionsMyprofileActivity.class);
        TextView empty = (TextView) screen.findViewById(R.id.empty_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertTrue(empty.getText().toString().startsWith("اگر قبلا سوال ارسال کرده اید"));
        assertEquals(View.GONE, screen.findViewById(R.id.my_recycler_view).getVisibility());
    }

    @Test
    public void offlineShowsThePanelWhoseButtonsTurnOnWifiAndGoHome() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        QuestionsMyprofileActivity screen = Robolectric.setupActivity(QuestionsMyprofileActivity.class);
        for (int id : new int[]{R.id.no_internet_img, R.id.no_internet_txt, R.id.wifi, R.id.chock_internet}) {
            assertEquals(View.VISIBLE, screen.findViewById(id).getVisibility());
        }
        screen.findViewById(R.id.wifi).performClick();
        assertTrue(wifi.isWifiEnabled());
        screen.findViewById(R.id.chock_internet).performClick();
        assertEquals(MainActivity_Soalat.class.getName(), started(screen).getComponent().getClassName());
    }

    @Test
    public void theLoginIconAndTheHeaderWordOpenTheirScreens() {
        QuestionsMyprofileActivity screen = Robolectric.setupActivity(QuestionsMyprofileActivity.class);
        screen.findViewById(R.id.login).performClick();
        assertEquals(Activity_LoginFragment.class.getName(), started(screen).getComponent().getClassName());
        screen.findViewById(R.id.word).performClick();
        assertEquals(Send_qustion.class.getName(), started(screen).getComponent().getClassName());
    }
}
