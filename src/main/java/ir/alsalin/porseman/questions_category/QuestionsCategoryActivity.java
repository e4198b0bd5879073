/*
 * Lists the questions of one category, page by page, in a RecyclerView fed by
 * Download_DataAdapter. The category title arrives as an intent extra, is shown in the header, and
 * is posted with each page request. Page 1 loads in onCreate. Later pages are asked for by the
 * endless-scroll listener as the user reaches the end, and each response appends to the same list
 * before notifying the adapter. Tapping the header opens FilterCategoryDialog to choose another
 * category.
 */
package ir.alsalin.porseman.questions_category;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import ir.alsalin.porseman.app.AppController;
import ir.alsalin.porseman.ferghe.R;
import ir.alsalin.porseman.question_downloads.Download_DataAdapter;
import ir.alsalin.porseman.question_downloads.Question_Download;
import ir.alsalin.porseman.questions.FilterCategoryDialog;
import ir.alsalin.porseman.questions_myprofile.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionsCategoryActivity extends AppCompatActivity {
    /**
     * These three are protected and non-final so a subclass can set them in its constructor,
     * before onCreate reads them. QuestionsTagActivity does this to post "tag" to a different
     * endpoint.
     */
    protected String url = "http://portal.example/app/get_category_questions.php";
    protected String extra = "getquestion_id";
    protected String param = "category_title";
    /**
     * Both the header text and the value posted under param. It is null if the intent lacks the
     * extra.
     */
    String Tag_title;
    ProgressBar waite;
    /**
     * Shared with mAdapter: pages are appended here, never replaced, so the list grows across
     * pages in arrival order.
     */
    private List<Question_Download> questionList = new ArrayList<>();
    private Download_DataAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_main_activity);
        Typeface type = Typeface.createFromAsset(getAssets(), "font/iran_sans_light.ttf");
        // The extra's key is "getquestion_id", yet it carries the category title, as the category
        // pickers send it.
        Tag_title = getIntent().getStringExtra(extra);
        TextView Word = (TextView) findViewById(R.id.word);
        Word.setText(Tag_title);
        Word.setTypeface(type);
        Word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(v.getContext(), FilterCategoryDialog.class));
            }
        });
        waite = (ProgressBar) findViewById(R.id.progressBar);
        // Stays visible until the first response or error, each of which hides it.
        waite.setVisibility(View.VISIBLE);
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new Download_DataAdapter(questionList, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        // The listener counts pages from 1 and raises the count before each call, so it first asks
        // for page 2. Page 1 comes from the get_questions call below.
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                get_questions(current_page);
            }
        });
        get_questions(1);
    }

    /**
     * Posts one page request. On success 1, it appends every entry of "questions" and refreshes
     * the list. On a parse failure or a network error, it hides the progress bar and shows the
     * failure toast. A response with any other success value adds nothing and shows no toast.
     */
    public void get_questions(final int number_page_load) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // Hidden before the success check, so a non-success response also
                            // stops the spinner.
                            waite.setVisibility(View.GONE);
                            if (json.getInt("success") == 1) {
                                JSONArray post = json.getJSONArray("questions");
                                for (int i = 0; i < post.length(); i++) {
                                    JSONObject c = post.getJSONObject(i);
                                    // Argument order: id, title, img, ostad_title, ostad_pic,
                                    // count_like, count_comment, tag1, tag2, tag3, answer,
                                    // summary. The adapter reads title, summary and the fields it
                                    // passes on from this order.
                                    questionList.add(new Question_Download(c.getString("question_id"),
                                            c.getString("question_title"), c.getString("question_img"),
                                            c.getString("question_ostad_title"), c.getString("question_ostad_pic"),
                                            c.getString("question_count_like"), c.getString("question_count_comment"),
                                            c.getString("question_tag1"), c.getString("question_tag2"),
                                            c.getString("question_tag3"), c.getString("question_answer"),
                                            c.getString("question_summary")));
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            // Entries parsed before the bad one are already in the list but are
                            // not shown until a later notify.
                            e.printStackTrace();
                            waite.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(), "اطلاعاتی دریافت نشد", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        waite.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "اطلاعاتی دریافت نشد", Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                params.put(param, Tag_title);
                params.put("page_number", "" + number_page_load);
                params.put("corporation_id", settings.getString("corporation_id", "0"));
                return params;
            }
        };
        AppController.getInstance().getRequestQueue().add(postRequest);
        // Initial timeout 0 ms, with Volley's default retry count and backoff multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }
}
