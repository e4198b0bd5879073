package ir.alsalin.porseman.questions_myprofile;

import static ir.alsalin.porseman.StandIn.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ir.alsalin.porseman.StandIn;
import ir.alsalin.porseman.ferghe.R;
import ir.alsalin.porseman.profile.Activity_LoginFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Send_qustionTest {
    private Send_qustion send;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        send = Robolectric.setupActivity(Send_qustion.class);
    }

    private void send(String text) {
        ((EditText) send.findViewById(R.id.Btext)).setText(text);
        send.findViewById(R.id.buttonsend).performClick();
    }

    private int myQuestions() throws Exception {
        return StandIn.post("get_my_questions.php", "user_id=1").getJSONArray("questions").length();
    }

    @Test
    public void typingCountsTheLetters() {
        ((EditText) send.findViewById(R.id.Btext)).setText("سلام");
        assertEquals("255/4", ((TextView) send.findViewById(R.id.counter)).getText().toString());
    }

    @Test
    public void aSentQuestionIsToastedAndListedInMyQuestions() throws Exception {
        StandIn.logIn(send, "سارا", "1");
        send("زکات چیست؟");
        StandIn.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("سوال شما دریافت شد", ShadowToast.getTextOfLatestToast());
        Intent mine = started(send);
        assertEquals(QuestionsMyprofileActivity.class.getName(), mine.getComponent().getClassName());
        QuestionsMyprofileActivity screen = Robolectric.buildActivity(QuestionsMyprofileActivity.class, mine).setup().get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.my_recycler_view);
        StandIn.await(() -> list.getAdapter().getItemCount() == 4);
        TextView last = (TextView) StandIn.row(list, 3).findViewById(R.id.row_title);
        assertEquals("زکات چیست؟", last.getText().toString());
    }

    @Test
    public void anEmptyQuestionToastsTheRefusal() throws Exception {
        StandIn.logIn(send, "سارا", "1");
        int before = myQuestions();
        send("  ");
        StandIn.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("متن سوال خالی است", ShadowToast.getTextOfLatestToast());
        assertEquals(before, myQuestions());
        assertNull(started(send));
    }

    @Test
    public void anUnreachableServerHidesTheSpinnerAndToasts() throws Throwable {
        StandIn.logIn(send, "سارا", "1");
        StandIn.unreachable(() -> {
            send("زکات چیست؟");
            StandIn.await(() -> ShadowToast.getLatestToast() != null);
        });
        assertEquals("اطلاعاتی دریافت نشد", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, send.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void aGuestIsSentToLogIn() {
        send("زکات چیست؟");
        assertEquals(Activity_LoginFragment.class.getName(), started(send).getComponent().getClassName());
        assertEquals(View.GONE, send.findViewById(R.id.progressBar).getVisibility());
    }
}
