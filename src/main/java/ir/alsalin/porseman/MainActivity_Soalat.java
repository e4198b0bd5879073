/*
 * Builds the home screen from activity_main and wires four buttons, each to the screen it opens.
 * The shared open helper gives every button its own listener that starts a fixed activity class.
 */
package ir.alsalin.porseman;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import ir.alsalin.porseman.ferghe.R;
import ir.alsalin.porseman.page.page_contact_us_Activity;
import ir.alsalin.porseman.question_downloads.QuestionsDownloadActivity;
import ir.alsalin.porseman.questions.FilterDialog;
import ir.alsalin.porseman.questions_myprofile.QuestionsMyprofileActivity;

public class MainActivity_Soalat extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        open(R.id.categories, FilterDialog.class);
        open(R.id.my_questions, QuestionsMyprofileActivity.class);
        open(R.id.saved_questions, QuestionsDownloadActivity.class);
        open(R.id.contact_us, page_contact_us_Activity.class);
    }

    /**
     * Each call captures its own screen class in the anonymous listener, so the four buttons never
     * share a target. findViewById must find the id in activity_main, or the setOnClickListener
     * call throws.
     */
    private void open(int button, final Class<?> screen) {
        findViewById(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), screen));
            }
        });
    }
}
