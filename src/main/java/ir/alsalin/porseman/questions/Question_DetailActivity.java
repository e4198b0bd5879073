/*
 * Shows one question whose data comes in through Intent extras: title, summary and tags as text,
 * the HTML answer in a WebView with a bundled font, and a backdrop image. Like and bookmark state
 * is kept in the app-private "preferencename" SharedPreferences as numbered lists of question ids.
 * loadArrayLikeDownload checks these lists before each click and saveArrayLikeDownload appends to
 * them, while reg_like and reg_download report the action to the server through the shared Volley
 * queue. When a connection exists, onCreate sets up a horizontal RecyclerView whose endless-scroll
 * listener advances number_page and calls get_linked_in, which appends related questions to
 * questionList for Download_DataAdapter. get_qustion fetches a question by numeric id and redraws
 * the answer, title and backdrop.
 */
package ir.alsalin.porseman.questions;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;

import ir.alsalin.porseman.app.AppController;
import ir.alsalin.porseman.comments.CommentFragment;
import ir.alsalin.porseman.ferghe.R;
import ir.alsalin.porseman.fragment_question.AnswareFragment;
import ir.alsalin.porseman.question_downloads.Download_DataAdapter;
import ir.alsalin.porseman.question_downloads.Question_Download;
import ir.alsalin.porseman.questions_myprofile.EndlessRecyclerOnScrollListener;
import ir.alsalin.porseman.questions_tag.QuestionsTagActivity;
import ir.alsalin.porseman.service.CheckNetworkConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Question_DetailActivity extends AppCompatActivity {
    /**
     * Scratch fields that get_linked_in and get_qustion overwrite for every JSON item they read,
     * so they only hold the last item parsed.
     */
    String question_id,question_title,question_img,question_ostad_title,question_ostad_pic,question_count_like,question_count_comment,question_tag1,question_tag2,question_tag3,question_answer,question_summary;
    /**
     * State of the question on screen, filled from Intent extras in onCreate; get_qustion later
     * overwrites the answer, image and tags with server values.
     */
    String getquestion_id,getquestion_title,getquestion_img,getquestion_answer,getquestion_summary;
    private static String url ="http://qa-app.example/app/get_question.php";
    private static String url_link_in ="http://qa-app.example/app/get_related_questions.php";
    FloatingActionButton fab;
    protected Handler handler;
    CollapsingToolbarLayout collapsingToolbar;
    Toolbar toolbar;
    TabLayout tabLayout;
    TextView  BTitle;
    TextView BText;
    TextView BTag1,BTag2,BTag3,text_mortabet;
    /**
     * An empty string hides the matching tag view. onCreate calls equals on each tag, so every tag
     * extra must be present, because getStringExtra returns null for a missing key.
     */
    String getquestion_tag1,getquestion_tag2,getquestion_tag3;
    WebView BAnsware;
    Typeface type;
    /**
     * Page counter for related questions, starting at 1. The first request uses page 1, and each
     * onLoadMore increments the counter before requesting, giving pages 2, 3, and so on.
     */
    int number_page = 1;
    String url_download ="http://qa-app.example/app/reg_download.php";
    String url_like ="http://qa-app.example/app/reg_popular.php";
    ImageView like,share,download;
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    /**
     * Holds the item count of the most recent related-questions page; post holds the last
     * JSONArray read by get_linked_in or get_qustion.
     */
    int article_length;
    JSONArray post=null;
    /**
     * Backing list shared with mAdapter; get_linked_in appends to it, so items from earlier pages
     * stay in place.
     */
    private List<Question_Download> questionList;
    private RecyclerView mRecyclerView;
    private Download_DataAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        BTitle = (TextView) findViewById(R.id.BTitle);
        text_mortabet=(TextView) findViewById(R.id.text_mortabet);
        BText = (TextView) findViewById(R.id.BText);
        BAnsware = (WebView) findViewById(R.id.BAnsware);
        BTag1 = (TextView) findViewById(R.id.BTag1);
        BTag2 = (TextView) findViewById(R.id.BTag2);
        BTag3 = (TextView) findViewById(R.id.BTag3);
        share = (ImageView) findViewById(R.id.share);
        download = (ImageView) findViewById(R.id.download);
        like = (ImageView) findViewById(R.id.fave);
        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        questionList = new ArrayList<>();
        handler = new Handler();
        // Loaded once from assets and reused for the toolbar titles, text views, tags and the
        // related-list heading.
        type = Typeface.createFromAsset(getAssets(), "font/iran_sans_light.ttf");
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);

        // getquestion_id is the key for the local like and bookmark lists and the question_id
        // parameter sent to the server.
        Intent intent = getIntent();
        getquestion_id = intent.getStringExtra("getquestion_id");
        getquestion_title = intent.getStringExtra("getquestion_title");
        getquestion_summary = intent.getStringExtra("getquestion_summary");
        getquestion_answer = intent.getStringExtra("getquestion_answer");
        getquestion_tag1 = intent.getStringExtra("getquestion_tag1");
        getquestion_tag2 = intent.getStringExtra("getquestion_tag2");
        getquestion_tag3 = intent.getStringExtra("getquestion_tag3");
        getquestion_img = intent.getStringExtra("getquestion_img");
        // getSupportActionBar only returns this toolbar after setSupportActionBar has run, so
        // these two calls must stay in this order.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        collapsingToolbar.setCollapsedTitleTypeface(type);
        collapsingToolbar.setExpandedTitleTypeface(type);
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);

        BTitle.setText(getquestion_title);
        BTitle.setTypeface(type);
        BText.setText(getquestion_summary);
        BText.setTypeface(type);
        // Wraps the raw answer HTML in a page that declares an @font-face from the asset font,
        // sets fixed text and background colours, and lays the body out right to left.
        String text = "<html><head><style type=\"text/css\">@font-face {\n" +
                "    font-family: 'feast';\n" +
                "    src: url('file:///android_asset/font/iran_sans_light.ttf');\n" +
                "}" +
                "body{font-family: 'feast'; color: #675330; background-color: #f5f2c9;}</style></head>" +
                "<body dir=\"rtl\">"
                + getquestion_answer + "</body></html>";
        BAnsware.loadDataWithBaseURL("file:///android_asset/", text, "text/html", "utf-8", null);
        collapsingToolbar.setVisibility(View.VISIBLE);
        // The toolbar title prefers the first tag: tag1 "x" gives the title "x", and an empty tag1
        // falls back to the question title.
        if (!getquestion_tag1.equals("")) {
            collapsingToolbar.setTitle(getquestion_tag1);
        } else
            collapsingToolbar.setTitle(getquestion_title);
        collapsingToolbar.setCollapsedTitleTypeface(type);
        // loadBackdrop reads getquestion_img, so it must run after the extras have been read.
        loadBackdrop();
        // Each tag is shown with a "#" prefix, so "foo" appears as "#foo". An empty tag is set to
        // GONE, so it takes no space.
        if (!getquestion_tag1.equals("")) {
            BTag1.setVisibility(View.VISIBLE);
            BTag1.setTypeface(type);
            BTag1.setText("#" + getquestion_tag1);
        } else
            BTag1.setVisibility(View.GONE);

        if (!getquestion_tag2.equals("")) {
            BTag2.setVisibility(View.VISIBLE);
            BTag2.setTypeface(type);
            BTag2.setText("#" + getquestion_tag2);
        } else
            BTag2.setVisibility(View.GONE);


        if (!getquestion_tag3.equals("")) {
            BTag3.setVisibility(View.VISIBLE);
            BTag3.setTypeface(type);
            BTag3.setText("#" + getquestion_tag3);
        } else
            BTag3.setVisibility(View.GONE);


        // The click listener is attached only while the id is not yet in LikeArray. If the
        // question is already liked, the icon is shown filled and taps do nothing.
        if (loadArrayLikeDownload(getquestion_id, "LikeArray", getApplicationContext()) == 0)

        {
            like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check is repeated inside the click because the first tap stores the id;
                    // a second tap then reads 1 and does not register the like again.
                    if (loadArrayLikeDownload(getquestion_id, "LikeArray", getApplicationContext()) == 0) {
                        // reg_like returns at once and its reply comes later, so the id is
                        // recorded locally and the icon filled without waiting for the server
                        // result.
                        reg_like();
                        saveArrayLikeDownload(getquestion_id, "LikeArray", getApplicationContext());
                        like.setImageResource(R.drawable.ic_favea);
                    }
                }
            });
        } else

        {
            like.setImageResource(R.drawable.ic_favea);
        }

        // "DowonloadArray" is the exact key prefix already stored in preferences; changing the
        // spelling would lose earlier bookmarks.
        if (loadArrayLikeDownload(getquestion_id, "DowonloadArray", getApplicationContext()) == 0)

        {
            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loadArrayLikeDownload(getquestion_id, "DowonloadArray", getApplicationContext()) == 0) {
                        reg_download();
                        saveArrayLikeDownload(getquestion_id, "DowonloadArray", getApplicationContext());
                        download.setImageResource(R.drawable.ic_bookmarka);

                        // Builds one row of twelve strings in the same order as the
                        // Question_Download constructor arguments in get_linked_in. The name slot
                        // holds a fixed string, the picture is empty, and both counts are "0".
                        ArrayList<ArrayList> ar = new ArrayList<>();
                        ArrayList<String> sub = new ArrayList<>();
                        sub.add(getquestion_id);
                        sub.add(getquestion_title);
                        sub.add(getquestion_img);
                        sub.add("رضا کریمی");
                        sub.add("");
                        sub.add("0");
                        sub.add("0");
                        sub.add(getquestion_tag1);
                        sub.add(getquestion_tag2);
                        sub.add(getquestion_tag3);
                        sub.add(getquestion_answer);
                        sub.add(getquestion_summary);
                        ar.add(sub);
                        // Appends this row as the next numbered entry in the saved "posts" group.
                        saveArray(ar, "posts", getApplication());
                    }
                }
            });
        } else

        {
            download.setImageResource(R.drawable.ic_bookmarka);
        }
        // A tag click opens QuestionsTagActivity with the tag text as the "tag" extra. Hidden
        // (GONE) tag views receive no clicks.
        BTag1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), QuestionsTagActivity.class);
                intent.putExtra("tag", getquestion_tag1);
                v.getContext().startActivity(intent);
            }
        });
        BTag2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(v.getContext(), QuestionsTagActivity.class);
                intent.putExtra("tag", getquestion_tag2);
                v.getContext().startActivity(intent);

            }
        });
        BTag3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), QuestionsTagActivity.class);
                intent.putExtra("tag", getquestion_tag3);
                v.getContext().startActivity(intent);

            }
        });


        share.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Share text is the title, two line breaks, the answer converted to plain
                        // text by Html.fromHtml, two more line breaks, then a question link ending
                        // in the id.
                        String shareBody = "سوال:" + getquestion_title + System.getProperty("line.separator") + System.getProperty("line.separator")
                                + "جواب:" + Html.fromHtml(getquestion_answer) + System.getProperty("line.separator") + System.getProperty("line.separator")
                                + "http://qa-app.example/app/question.php?id=" + getquestion_id;
                        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "سوال");
                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                        // createChooser shows the system picker every time instead of reusing a
                        // default sharing app.
                        startActivity(Intent.createChooser(sharingIntent, "اشتراک گذاری"));
                    }
                }
        );

        fab.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes only question_id; the comments screen has to load everything else
                        // itself.
                        final Intent mIntent = new Intent(getApplicationContext(), CommentFragment.class);
                        mIntent.putExtra("question_id", getquestion_id);
                        startActivity(mIntent);
                    }
                }
        );
        // The related list is built only when a connection is available; otherwise mAdapter stays
        // null and no related request is sent.
        if (CheckNetworkConnection.isConnectionAvailable(getApplication())) {

            mRecyclerView.setVisibility(View.VISIBLE);

            // Calling this before the adapter is created works because Volley delivers the
            // response later on the main thread, after onCreate has returned and mAdapter is set.
            get_linked_in(number_page);

            mRecyclerView.setHasFixedSize(true);

            // Horizontal with reverseLayout true, so the first item sits at the right edge and
            // later items extend leftward, matching the right-to-left layout.
            mLayoutManager = new LinearLayoutManager(getApplication(), LinearLayoutManager.HORIZONTAL, true);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mAdapter = new Download_DataAdapter(questionList, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            // The next page comes from this activity's own number_page counter; current_page from
            // the listener is not used.
            mRecyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
                @Override
                public void onLoadMore(int current_page) {
                    number_page++;
                    get_linked_in(number_page);

                }
            });

        }

    }
    public boolean saveArrayLikeDownload(String post_id, String arrayName, Context mContext)
    {
        // Same private "preferencename" file that loadArrayLikeDownload reads.
        SharedPreferences prefs = mContext.getSharedPreferences("preferencename", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The list is stored as "<name>_size" plus 1-based entries. With LikeArray_size at 2, this
        // writes LikeArray_size=3 and LikeArray_3=post_id.
        int size = prefs.getInt(arrayName + "_size", 0);
        int a = size + 1;
        editor.putInt(arrayName + "_size", a);

        if (arrayName.equals("LikeArray")) {
            editor.putString(arrayName + "_" + (a), post_id);
        } else {
            editor.putString(arrayName + "_" + (a), post_id);
        }
        // commit writes synchronously and returns whether the write succeeded. No duplicate check
        // is made here; callers check with loadArrayLikeDownload first.
        return editor.commit();
    }


    // Returns 1 if post_id is already stored under arrayName, otherwise 0
    public int loadArrayLikeDownload(String post_id, String arrayName, Context mContext) {
        // A missing list reads as size 0, so the loop does not run and the result is 0.
        SharedPreferences prefs = mContext.getSharedPreferences("preferencename", Context.MODE_PRIVATE);
        int size = prefs.getInt(arrayName + "_size", 0);
        int result = 0;
        // Linear scan of indexes 1 to size that keeps going after a match, so each lookup reads
        // every stored id for that list.
        for (int i = 1; i <= size; i++) {
            if (prefs.getString(arrayName + "_" + i, null).equals(post_id)) {
                result = 1;
            }
        }

        return result;
    }

    public boolean saveArray(ArrayList<ArrayList> array, String arrayName, Context mContext) {
        // Always stored under the "posts" key, whatever arrayName is
        String key = "posts";
        SharedPreferences prefs = mContext.getSharedPreferences("preferencename", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // Each call starts a new group: with posts_size at 4, k becomes 5 and the row is written
        // under posts_5_*.
        int size = prefs.getInt(key + "_size", 0);

        int k = size + 1;
        editor.putInt(key + "_size", k);

        for (int i = 0; i < array.size(); i++) {
            ArrayList ar = array.get(i);
            // For a twelve-item row this writes posts_5_size=12 and then posts_5_0 through
            // posts_5_11, each value turned into a string with "" +.
            editor.putInt(key + "_" + k
                    + "_size", ar.size());
            for (int j = 0; j < ar.size(); j++) {
                editor.putString(key + "_" + k + "_" + j, "" + ar.get(j));
            }

        }
        return editor.commit();
    }

    /**
     * Posts question_id and the stored user_id to the like endpoint, then shows a toast for
     * success or failure.
     */
    public void reg_like() {
        StringRequest postRequest = new StringRequest(Request.Method.POST, url_like,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // The reply must be JSON with an integer "success". A non-JSON body or
                            // a missing key raises JSONException, which is only printed, so no
                            // toast appears.
                            JSONObject json = new JSONObject(response);
                            if (json != null) {
                                int success = json.getInt("success");
                                // Only success == 1 counts as registered; any other value shows
                                // the failure message.
                                if (success == 1) {
                                    Toast.makeText(getApplicationContext(), "محبوبیت شما با موفقیت ثبت شد", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getApplicationContext(), "در ثبت محبوبیت شما مشکلی ایجاد شد", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(getApplicationContext(), "در ثبت محبوبیت شما مشکلی ایجاد شد", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP errors show the same failure toast as a non-1 success
                        // value.
                        Toast.makeText(getApplicationContext(), "در ثبت محبوبیت شما مشکلی ایجاد شد", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // user_id comes from the default SharedPreferences, not the "preferencename" file,
                // and falls back to "0" when absent.
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                String user_id = preferences.getString("user_id", "0");

                params.put("question_id", getquestion_id);
                params.put("user_id", user_id);
                return params;
            }
        };
        // Uses the application-wide queue from AppController, so the request is not tied to this
        // activity.
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        requestQueue.add(postRequest);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Same request shape as reg_like with the same two parameters, sent to the download endpoint
     * with download-specific messages.
     */
    public void reg_download() {
        StringRequest postRequest = new StringRequest(Request.Method.POST, url_download,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject json = new JSONObject(response);
                            if (json != null) {
                                // As in reg_like, success == 1 is the only value treated as
                                // registered.
                                int success = json.getInt("success");
                                if (success == 1) {
                                    Toast.makeText(getApplicationContext(), "دانلود شما با موفقیت ثبت شد", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getApplicationContext(), "در ثبت دانلود شما مشکلی ایجاد شد", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(getApplicationContext(), "در ثبت دانلود شما مشکلی ایجاد شد", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), "در ثبت دانلود شما مشکلی ایجاد شد", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // user_id is read the same way as in reg_like, defaulting to "0".
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                String user_id = preferences.getString("user_id", "0");

                params.put("question_id", getquestion_id);
                params.put("user_id", user_id);
                return params;
            }
        };
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        requestQueue.add(postRequest);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }
    private void setupViewPager(ViewPager viewPager) {
        Adapter adapter = new Adapter(getSupportFragmentManager());

        Fragment answareFragment = new AnswareFragment();
        Bundle bundle = new Bundle();
        bundle.putString("question_id", getquestion_id);
        bundle.putString("getquestion_answer", getquestion_answer);
        bundle.putString("getquestion_title", getquestion_title);
        bundle.putString("getquestion_tag1", getquestion_tag1);
        bundle.putString("getquestion_tag2", getquestion_tag2);
        bundle.putString("getquestion_tag3", getquestion_tag3);
        answareFragment.setArguments(bundle);
        viewPager.setAdapter(adapter);
    }

    /**
     * Static factory that attaches the given bundle as the arguments of a new AnswareFragment.
     */
    public static AnswareFragment newInstance(Bundle b) {
        AnswareFragment fragment = new AnswareFragment();
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Pager adapter backed by two parallel lists; addFragment appends to both, so index i in each
     * refers to the same page.
     */
    static class Adapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            // The page count comes from mFragments alone, so getPageTitle relies on addFragment
            // keeping the two lists the same length.
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }
    }

    /**
     * Requests one page of questions related to this question and appends them to questionList,
     * showing or hiding the list as results arrive.
     */
    public void get_linked_in(final int number_page_load) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, url_link_in,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject json = new JSONObject(response);
                            if (json != null) {
                                int success = json.getInt("success");

                                if (success == 1) {
                                    // The "questions" array is kept in the shared post field and
                                    // its size in article_length.
                                    post = json.getJSONArray("questions");
                                    article_length = post.length();
                                    // A non-empty page shows the "related" heading. An empty first
                                    // page hides the whole list, while an empty later page leaves
                                    // earlier items visible.
                                    if(post.length()>0)
                                    {
                                        text_mortabet.setTypeface(type);
                                        text_mortabet.setVisibility(View.VISIBLE);
                                    }
                                    else if (number_page_load == 1)
                                    {
                                        mRecyclerView.setVisibility(View.GONE);
                                    }
                                    for (int i = 0; i < post.length(); i++) {

                                        mAdapter.notifyItemInserted(questionList.size());
                                        JSONObject c = post.getJSONObject(i);
                                        question_id = c.getString("question_id");
                                        question_title = c.getString("question_title");
                                        question_img = c.getString("question_img");
                                        question_ostad_title = c.getString("question_ostad_title");
                                        question_summary = c.getString("question_summary");
                                        question_answer = c.getString("question_answer");
                                        question_ostad_pic = c.getString("question_ostad_pic");
                                        question_count_like = c.getString("question_count_like");
                                        question_count_comment = c.getString("question_count_comment");

                                        // A JSON null tag becomes an empty string, which the tag
                                        // checks elsewhere treat as "no tag".
                                        if (c.isNull("question_tag1")) {
                                            question_tag1 = "";
                                        } else {
                                            question_tag1 = c.getString("question_tag1");
                                        }
                                        if (c.isNull("question_tag2")) {
                                            question_tag2 = "";
                                        } else {
                                            question_tag2 = c.getString("question_tag2");
                                        }
                                        if (c.isNull("question_tag3")) {
                                            question_tag3 = "";
                                        } else {
                                            question_tag3 = c.getString("question_tag3");
                                        }
                                        // Constructor order is id, title, image, teacher title,
                                        // teacher picture, like count, comment count, three tags,
                                        // answer, summary; the bookmark row in onCreate uses the
                                        // same order.
                                        questionList.add(new Question_Download(
                                                question_id,
                                                question_title,
                                                question_img,
                                                question_ostad_title,
                                                question_ostad_pic,
                                                question_count_like,
                                                question_count_comment,
                                                question_tag1,
                                                question_tag2,
                                                question_tag3,
                                                question_answer,
                                                question_summary
                                        ));
                                    }

                                } else {
                                    // When the server reports no success for page 1, the list is
                                    // hidden; failures on later pages leave shown items alone.
                                    if (number_page_load == 1) {
                                        mRecyclerView.setVisibility(View.GONE);
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    // Errors are ignored here, so the list stays as it is and no message is shown.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // corporation_id is read from the default SharedPreferences with "0" as the
                // fallback.
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplication());
                String corporation_id = preferences.getString("corporation_id", "0");

                // page_number is sent as a decimal string, such as "3" for the third page.
                params.put("page_number", "" + number_page_load);
                params.put("corporation_id", corporation_id);
                params.put("question_id", "" + getquestion_id);
                return params;
            }
        };
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        requestQueue.add(postRequest);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }

    /**
     * Loads a question by numeric id and redraws the answer, toolbar title and backdrop from the
     * reply.
     */
    public void get_qustion(final int send_question_id) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json != null) {
                                int success = json.getInt("success");
                                if (success == 1) {
                                    post = json.getJSONArray("questions");
                                    // Each item overwrites the shared fields and reloads the
                                    // WebView, so with several items the last one is what stays on
                                    // screen.
                                    for (int i = 0; i < post.length(); i++) {
                                        JSONObject c = post.getJSONObject(i);
                                        question_id = c.getString("question_id");
                                        question_title = c.getString("question_title");
                                        getquestion_answer = c.getString("question_answer");
                                        getquestion_img = c.getString("question_img");
                                        question_ostad_title = c.getString("question_ostad_title");
                                        question_ostad_pic = c.getString("question_ostad_pic");
                                        question_count_like = c.getString("question_count_like");
                                        question_count_comment = c.getString("question_count_comment");
                                        getquestion_tag1 = c.getString("question_tag1");
                                        getquestion_tag2 = c.getString("question_tag2");
                                        getquestion_tag3 = c.getString("question_tag3");
                                        BText.setTypeface(type);
                                        // This page uses justified, medium-size text and no fixed
                                        // colours, unlike the one built in onCreate.
                                        String body = "<html>\n" +
                                                "<head>\n" +
                                                "<style type=\"text/css\">\n" +
                                                "@font-face {\n" +
                                                "    font-family: MyFont;\n" +
                                                "    src: url(\"file:///android_asset/font/iran_sans_light.ttf\")\n" +
                                                "}\n" +
                                                "body {\n" +
                                                "    font-family: MyFont;\n" +
                                                "    font-size: medium;\n" +
                                                "    text-align: justify;\n" +
                                                "}\n" +
                                                "</style>\n" +
                                                "</head>\n" +
                                                "<body dir='rtl'>" + getquestion_answer + "</body></html>";
                                        BAnsware.loadDataWithBaseURL("file:///android_asset/", body, "text/html", "UTF-8", "");
                                    }

                                    // Runs after the loop, so the title and backdrop come from the
                                    // last item read. If the array is empty, the title keeps
                                    // question_title's earlier value.
                                    collapsingToolbar.setVisibility(View.VISIBLE);
                                    collapsingToolbar.setTitle(question_title);
                                    collapsingToolbar.setCollapsedTitleTypeface(type);
                                    // loadBackdrop now reads the getquestion_img value just taken
                                    // from the reply.
                                    loadBackdrop();

                                } else {
                                    // A success value other than 1 and a network error both show
                                    // the same long toast.
                                    Toast.makeText(getApplicationContext(), "اطلاعاتی دریافت نشد", Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), "اطلاعاتی دریافت نشد", Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // The id is sent as a decimal string, such as "42".
                params.put("question_id", "" + send_question_id);
                return params;
            }
        };
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        requestQueue.add(postRequest);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    private void loadBackdrop() {
        final ImageView imageView = (ImageView) findViewById(R.id.backdrop);
        // An empty image URL or no connection shows the bundled placeholder; otherwise the URL is
        // loaded and center-cropped to fill the backdrop.
        if (getquestion_img.equals("")) {
            Glide.with(this).load(R.drawable.pr).into(imageView);
        } else {

            if (CheckNetworkConnection.isConnectionAvailable(this)) {
                Glide.with(this).load(getquestion_img).centerCrop().into(imageView);
            } else {
                Glide.with(this).load(R.drawable.pr).into(imageView);
            }
        }
    }


    /**
     * Inflates the sample_actions menu; returning true makes it show in the toolbar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sample_actions, menu);
        return true;
    }
}
