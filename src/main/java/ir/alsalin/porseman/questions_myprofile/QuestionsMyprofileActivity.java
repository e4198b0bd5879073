/*
 * Shows the signed-in user's own submitted questions as a list loaded from the server with one
 * POST request. onCreate binds the views, then picks what to show: a sign-in hint when no user
 * name is stored, the list when a connection is available, or an offline panel with two recovery
 * buttons. When online it calls get_my_questions, whose response callback parses the "questions"
 * array into Question_Download entries appended to questionList. That list backs the
 * Download_DataAdapter created in onCreate. The callback uses mAdapter, which onCreate assigns
 * right after queuing the request, because Volley delivers responses on the main thread after
 * onCreate has returned.
 */
package ir.alsalin.porseman.questions_myprofile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import ir.alsalin.porseman.MainActivity_Soalat;
import ir.alsalin.porseman.app.AppController;
import ir.alsalin.porseman.ferghe.R;
import ir.alsalin.porseman.profile.Activity_LoginFragment;
import ir.alsalin.porseman.question_downloads.Download_DataAdapter;
import ir.alsalin.porseman.question_downloads.Question_Download;
import ir.alsalin.porseman.service.CheckNetworkConnection;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionsMyprofileActivity extends AppCompatActivity {
    /**
     * Scratch values for the JSON element being parsed; each pass of the response loop overwrites
     * them before building one Question_Download.
     */
    String question_id;
    String question_title;
    String question_ostad_pic;
    String question_ostad_title;
    String question_summary;
    String question_answer;
    String question_count_like;
    String question_count_comment;
    String question_tag1;
    String question_tag2;
    String question_tag3;
    String question_img;


    String id;
    String price;
    String city;
    String image;
    String title;

    String article_img_url[];
    String article_title[];
    String article_id[];
    String Tag_title;
    int article_length;

    private RecyclerView mRecyclerView;
    private Download_DataAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Backing list handed to mAdapter in onCreate; the response callback appends to this same
     * instance, so replacing it would detach the adapter.
     */
    private List<Question_Download> questionList;

    private static String url = "http://questions-app.example/app/get_my_questions.php";


    private TextView tx_no_internet;
    private TextView Word;
    private TextView tvEmptyView;
    private Button check_internet;
    private Button wifi;
    private Toolbar toolbar;
    static String json_string = "";
    static InputStream is = null;
    JSONArray products_mojarad = null;
    JSONArray post = null;
    private TextView txt_check_internet;
    protected Handler handler;
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * Page counter starting at 1, advanced by one on each load-more event from the scroll
     * listener.
     */
    int number_page = 1;
    int moassesse_id =  10;
    private boolean loading = true;
    ImageView Login;
    private ImageView ic_internet;
    private ImageView img_no_internet;
    ProgressBar waite;
    String user_id;
    String show_update_pref;
    public static final String MyPREFERENCES = "login_user";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_main_activity);

        Typeface type = Typeface.createFromAsset(getAssets(), "font/iran_sans_light.ttf");
        img_no_internet = (ImageView) findViewById(R.id.no_internet_img);
        tx_no_internet = (TextView) findViewById(R.id.no_internet_txt);
        Word = (TextView) findViewById(R.id.word);
        check_internet = (Button) findViewById(R.id.chock_internet);
        wifi = (Button) findViewById(R.id.wifi);
        waite = (ProgressBar) findViewById(R.id.progressBar);
        tvEmptyView = (TextView) findViewById(R.id.empty_view);
        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        Login = (ImageView) findViewById(R.id.login);
        // get_name_user returns a fixed placeholder when no user_name is stored, so matching that
        // literal identifies a guest, who gets a hint text instead of the list.
        if (get_name_user().equals("میهمان")) {
            tvEmptyView.setVisibility(View.VISIBLE);
            tvEmptyView.setText("اگر قبلا سوال ارسال کرده اید، لازم هست لاگین شوید و پاسخ خود را مشاهده کنید و یا مستقیما از قسمت قسمت منو، سوال خود را ارسال کنید");
            tvEmptyView.setTypeface(type);
            mRecyclerView.setVisibility(View.GONE);
        }

        questionList = new ArrayList<Question_Download>();

        handler = new Handler();


        Word.setText("+ارسال سوال");
        Word.setTypeface(type);
        tx_no_internet.setTypeface(type);
        check_internet.setTypeface(type);
        wifi.setTypeface(type);

        Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Activity_LoginFragment.class);
                startActivity(intent);
            }
        });

        // For a signed-in user this reverses the guest layout; a guest keeps the hint visible
        // while the request is still queued below.
        if (CheckNetworkConnection.isConnectionAvailable(getApplicationContext())) {
            if (!get_name_user().equals("میهمان")) {
                mRecyclerView.setVisibility(View.VISIBLE);
                tvEmptyView.setVisibility(View.GONE);
            }
            waite.setVisibility(View.VISIBLE);

            // Only queues the request; results arrive later through the callbacks in
            // get_my_questions.
            get_my_questions(number_page           );
            mRecyclerView.setHasFixedSize(true);

            mLayoutManager = new LinearLayoutManager(getApplicationContext());

            mRecyclerView.setLayoutManager(mLayoutManager);
            mAdapter = new Download_DataAdapter(questionList, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            // Each load-more event raises number_page by one.
            mRecyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
                @Override
                public void onLoadMore(int current_page) {
                    number_page = number_page + 1;

                }
            });


        } else {
            // Offline layout: hides the list and shows the offline image, text and the Wi-Fi and
            // retry buttons.
            mRecyclerView.setVisibility(View.GONE);
            img_no_internet.setVisibility(View.VISIBLE);
            tx_no_internet.setVisibility(View.VISIBLE);
            wifi.setVisibility(View.VISIBLE);
            check_internet.setVisibility(View.VISIBLE);
            wifi.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View v) {
                    // Asks WifiManager to switch Wi-Fi on and recolours the button.
                    final WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    wifiManager.setWifiEnabled(true);
                    wifi.setBackground(getResources().getDrawable(R.drawable.blue_button));


                }
            });
            check_internet.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View v) {
                    check_internet.setBackground(getResources().getDrawable(R.drawable.blue_button));
                    // Reopens MainActivity_Soalat and finishes this activity, so Back does not
                    // return to the offline screen.
                    Intent intent = new Intent(getApplicationContext(), MainActivity_Soalat.class);
                    startActivity(intent);
                    finish();

                }
            });
        }


        Word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the question form and finishes this screen; after a successful send,
                // Send_qustion starts a new instance of this activity.
                Intent filter = new Intent(v.getContext(), Send_qustion.class);
                startActivity(filter);
                finish();
            }
        });



    }

    private void callThisToUnregisterAllYourReceivers (Context context) {
        Intent killThemAll = new Intent();
        killThemAll.setAction("your.app.name.some.awesome.action.title");
        context.sendBroadcast(killThemAll);
    }

    /**
     * Maps the stored "logined" flag to an int: "1" gives 0, and any other value, including a
     * missing key (default "0"), gives 1.
     */
    private int logined() {
        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        String check_logig = settings.getString("logined", "0");

        if (check_logig.equals("1")) {
            return 0;
        } else {
            return 1;

        }
    }

    /**
     * Reads user_name from the default SharedPreferences; a missing or empty value becomes the
     * guest placeholder that callers compare against.
     */
    private String get_name_user() {

        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(getApplication());
        String NameUser = settings.getString("user_name", "");
        if (NameUser.equals("")) {
            NameUser = "میهمان";
        }

        return NameUser;
    }


    /**
     * Builds a POST carrying user_id and corporation_id, adds it to the shared queue and handles
     * the reply in the two listeners below.
     */
    public void get_my_questions(int number_page_load) {

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {

                        try {
                            JSONObject json = new JSONObject(response);

                            if (json != null) {
                                // getInt throws JSONException when "success" is absent, which
                                // lands in the catch below and shows the failure toast.
                                int success = json.getInt("success");
                                if (success == 1) {
                                    waite.setVisibility(View.GONE);
                                    // getJSONArray also throws when "questions" is absent, so a
                                    // success reply must carry the array.
                                    post = json.getJSONArray("questions");
                                    article_length = post.length();
                                    // Entries are appended in array order; for a three-element
                                    // array, questionList grows by three.
                                    for (int i = 0; i < post.length(); i++) {
                                        mAdapter.notifyItemInserted(questionList.size());
                                        JSONObject c = post.getJSONObject(i);
                                        // getString throws on a missing key, which ends the loop;
                                        // entries already appended stay in questionList.
                                        question_id  = c.getString("question_id");
                                        question_title  = c.getString("question_title");
                                        question_img  = c.getString("question_img");
                                        question_ostad_title  = c.getString("question_ostad_title");
                                        question_summary  = c.getString("question_summary");
                                        question_answer  = c.getString("question_answer");
                                        question_ostad_pic  = c.getString("question_ostad_pic");
                                        question_count_like  = c.getString("question_count_like");
                                        question_count_comment  = c.getString("question_count_comment");
                                        // Tags may be absent or JSON null; isNull covers both and
                                        // yields an empty tag instead of the text that getString
                                        // would return for a JSON null.
                                        if (c.isNull("question_tag1")) {
                                            question_tag1 = "";
                                        } else {
                                            question_tag1  = c.getString("question_tag1");
                                        }
                                        if (c.isNull("question_tag2")) {
                                            question_tag2 = "";
                                        } else {
                                            question_tag2  = c.getString("question_tag2");
                                        }

                                        if (c.isNull("question_tag3")) {
                                            question_tag3 = "";
                                        } else {
                                            question_tag3  = c.getString("question_tag3");
                                        }


                                          // The argument order differs from the field order (image
                                          // before teacher title, answer and summary last) and has
                                          // to match the Question_Download constructor.
                                          questionList.add(new Question_Download(question_id, question_title,question_img,question_ostad_title,question_ostad_pic,
                                  question_count_like,question_count_comment,question_tag1,question_tag2,question_tag3,question_answer,question_summary));
                                    }



                              } else {
                                    // Any success value other than 1 means nothing to list; the
                                    // message is shown only to signed-in users, so guests keep the
                                    // sign-in hint.
                                    waite.setVisibility(View.GONE);
                                    if (!get_name_user().equals("میهمان")) {
                                        tvEmptyView.setText("موردی یافت نشد");
                                        tvEmptyView.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                waite.setVisibility(View.GONE);
                                tvEmptyView.setText("موردی یافت نشد");
                                tvEmptyView.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            // A malformed body or missing key hides the spinner and shows a
                            // generic failure toast.
                            e.printStackTrace();
                            waite.setVisibility(View.GONE);
                            Toast.makeText(getApplication(), "اطلاعاتی دریافت نشد", Toast.LENGTH_LONG).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley reports network and HTTP failures here, with the same toast as a
                        // parse failure.
                        waite.setVisibility(View.GONE);
                        Toast.makeText(getApplication(), "اطلاعاتی دریافت نشد", Toast.LENGTH_LONG).show();
                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                SharedPreferences settings = PreferenceManager
                        .getDefaultSharedPreferences(getApplication());
                String user_id = settings.getString("user_id", "0");
                String corporation_id = settings.getString("corporation_id", "0");



                params.put("corporation_id", corporation_id);

                params.put("user_id", user_id);

                return params;
            }
        };

        // Uses the single queue owned by the AppController instance.
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        requestQueue.add(postRequest);
        // DefaultRetryPolicy arguments are the initial timeout in milliseconds, the retry count
        // and the backoff multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }
}
