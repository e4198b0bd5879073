/*
 * Lists the questions kept in the private preference file "preferencename". onCreate styles the
 * title text and the no-internet widgets with a font from the assets, then calls
 * get_saved_questions, which reads each stored question slot by slot into questionList. Only after
 * that does it attach a LinearLayoutManager and a Download_DataAdapter built on that list, and
 * then it hides the progress bar.
 */
package ir.alsalin.porseman.question_downloads;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ir.alsalin.porseman.ferghe.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class QuestionsDownloadActivity extends AppCompatActivity {
	int moassesse_id = 10;
	private Toolbar toolbar;

	ProgressBar waite;

	String user_id, price, title, city, image;

	private ImageView ic_internet, img_no_internet;
	private TextView tvEmptyView, tx_no_internet, txt_check_internet;
	private Button check_internet, wifi;
	private RecyclerView mRecyclerView;
	private LinearLayoutManager mLayoutManager;
	/**
	 * Created in onCreate before get_saved_questions runs; that method only appends, so calling it
	 * before this assignment would fail on a null list.
	 */
	private List<Question_Download> questionList;
	int pastVisiblesItems, visibleItemCount, totalItemCount;
	private boolean loading = true;
	String show_update_pref;
	int number_page = 1;
	public static final String MyPREFERENCES = "login_user";

	private static String url = "http://portal.example/app/get_category_questions.php";
	static String json_string = "";
	static InputStream is = null;
	JSONArray products_mojarad = null;
	JSONArray post = null;
	String[] article_id, article_img_url, article_title;
	int article_length;
	/**
	 * Scratch values overwritten on each loop pass of get_saved_questions; afterwards they hold
	 * the last question read, or stay null if none was stored.
	 */
	String question_id, question_title, question_img, question_ostad_title,
			question_ostad_pic, question_count_like, question_count_comment,
			question_tag1, question_tag2, question_tag3, question_answer,
			question_summary;
	private TextView Word;
	String id;
	String Tag_title;
	protected Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_main_activity);
		Typeface type = Typeface.createFromAsset(getAssets(),
				"font/iran_sans_light.ttf");
		// Null when the starting intent carries no "getquestion_id" extra.
		Tag_title = getIntent().getStringExtra("getquestion_id");
		img_no_internet = (ImageView) findViewById(R.id.no_internet_img);
		tx_no_internet = (TextView) findViewById(R.id.no_internet_txt);
		Word = (TextView) findViewById(R.id.word);
		check_internet = (Button) findViewById(R.id.chock_internet);
		wifi = (Button) findViewById(R.id.wifi);
		waite = (ProgressBar) findViewById(R.id.progressBar);
		tvEmptyView = (TextView) findViewById(R.id.empty_view);
		mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
		questionList = new ArrayList<>();
		handler = new Handler();
		Word.setText("فایل های دانلود شده");
		Word.setTypeface(type);
		tx_no_internet.setTypeface(type);
		check_internet.setTypeface(type);
		wifi.setTypeface(type);
		mRecyclerView.setVisibility(View.VISIBLE);
		tvEmptyView.setVisibility(View.GONE);
		waite.setVisibility(View.VISIBLE);
		// This runs before the adapter is built below. Loading is synchronous, so the list is
		// already filled when the adapter receives it.
		get_saved_questions();

		// Declares that the RecyclerView's own size does not depend on its contents, which lets it
		// skip a full relayout when items change.
		mRecyclerView.setHasFixedSize(true);
		mLayoutManager = new LinearLayoutManager(getApplicationContext());
		mRecyclerView.setLayoutManager(mLayoutManager);
		mAdapter = new Download_DataAdapter(questionList, mRecyclerView);
		mRecyclerView.setAdapter(mAdapter);
		// The progress bar shown above is hidden within the same onCreate, because loading has
		// already finished.
		waite.setVisibility(View.GONE);

	}

	private Download_DataAdapter mAdapter;

	/**
	 * Sends a broadcast carrying only a fixed action string and no extras; every receiver
	 * registered for that action receives it.
	 */
	private void callThisToUnregisterAllYourReceivers(Context context) {
		Intent killThemAll = new Intent();
		killThemAll.setAction("your.app.name.some.awesome.action.title");
		context.sendBroadcast(killThemAll);
	}

	/**
	 * Returns 0 when the default preferences hold "logined" equal to "1", and 1 otherwise,
	 * including when the key is missing and the default "0" is read.
	 */
	private int logined(){
		SharedPreferences shared_user = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		String value_user = shared_user.getString("logined", "0");
		if(value_user.equals("1")){

			return 0;

		}
		else{

			return 1;

		}

	}
	/**
	 * Reads the count under "posts_size" and then, for each 1-based index i, the twelve keys
	 * posts_i_0 to posts_i_11. For posts_size 2 that covers posts_1_0 through posts_2_11 and adds
	 * two entries. A count of 0 or a missing count adds nothing, and a missing slot key yields an
	 * empty string rather than skipping the entry. The list is never cleared, so a second call
	 * adds duplicates.
	 */
	public void get_saved_questions() {
// Get saved questions
		SharedPreferences pre = getApplicationContext().getSharedPreferences("preferencename", Context.MODE_PRIVATE);
		// Throws ClassCastException if "posts_size" was stored as a type other than int.
		int items= pre.getInt("posts_size", 0);
		for(int i=1; i<=items; i++){
			question_id=pre.getString("posts_"+i+"_"+"0","");
			question_title=pre.getString("posts_"+i+"_"+"1","");
			question_img=pre.getString("posts_"+i+"_"+"2","");
			question_ostad_title=pre.getString("posts_"+i+"_"+"3","");
			question_ostad_pic=pre.getString("posts_"+i+"_"+"4","");
			question_count_like=pre.getString("posts_"+i+"_"+"5","");
			question_count_comment=pre.getString("posts_"+i+"_"+"6","");
			question_tag1=pre.getString("posts_"+i+"_"+"7","");
			question_tag2=pre.getString("posts_"+i+"_"+"8","");
			question_tag3=pre.getString("posts_"+i+"_"+"9","");
			question_answer=pre.getString("posts_"+i+"_"+"10","");
			question_summary=pre.getString("posts_"+i+"_"+"11","");
			questionList.add(new Question_Download(question_id, question_title,
					question_img, question_ostad_title, question_ostad_pic,
					question_count_like, question_count_comment, question_tag1,
					question_tag2, question_tag3, question_answer,
					question_summary));
		}

	}
}
