/*
 * Requests the category list over Volley, fills a spinner with a placeholder followed by each
 * category_title, and starts QuestionsCategoryActivity for every real category chosen. The request
 * body sends corporation_id from the default preferences, read when Volley builds it. A parse
 * error or a network error hides progressBar1 and shows a toast, while a response whose success is
 * not 1 leaves the progress bar showing.
 */
package ir.alsalin.porseman.questions;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import ir.alsalin.porseman.app.AppController;
import ir.alsalin.porseman.ferghe.R;
import ir.alsalin.porseman.questions_category.QuestionsCategoryActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Same category request as FilterCategoryDialog, but it stays open after a selection.
 */
public class FilterDialog extends Activity implements View.OnClickListener {
	Spinner spinnerCategory;

	ProgressBar waite;
	ArrayList<String> mylist;
	int article_length;
	ProgressDialog barProgressDialog;

	JSONArray post = null;
	private static final String url = "http://portal.example/app/get_category.php";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filter_dialog);

		spinnerCategory = (Spinner) findViewById(R.id.spinnerCategory);
		waite = (ProgressBar) findViewById(R.id.progressBar1);
		get_category();
		spinnerCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {

				// The placeholder at index 0, which the spinner selects on its own when the
				// adapter is set, starts nothing. A Spinner also does not report reselecting the
				// item already chosen, so picking the same category twice in a row opens the
				// screen only once.
				if (!(parentView.getItemAtPosition(position).toString())
						.equals("تمامی فرقه ها")) {
					Intent intent = new Intent(getApplication(),
							QuestionsCategoryActivity.class);
					intent.putExtra("getquestion_id", parentView
							.getItemAtPosition(position).toString());
					// There is no finish here, so coming back from the category screen returns to
					// this dialog with the last choice still selected.
					startActivity(intent);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {

			}

		});

	}

	private void get_category() {

		StringRequest postRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						try {
							JSONObject json = new JSONObject(response);
							if (json != null) {

								int success = json.getInt("success");
								// A fresh list is made on every parsed response, but the spinner
								// only receives it when success is 1.
								mylist = new ArrayList<String>();

								if (success == 1) {

									// The results are discarded, but a missing key throws and
									// leaves the spinner unfilled.
									json.getString("version");
									json.getString("link");
									post = json.getJSONArray("categorys");

									article_length = post.length();

									mylist.add("تمامی فرقه ها");
									for (int i = 0; i < post.length(); i++) {
										JSONObject c = post.getJSONObject(i);
										mylist.add(c.getString("category_title"));
									}
									// Uses the platform's simple_spinner_item layout and the base
									// context, unlike the spinner_item layout in
									// FilterCategoryDialog.
									ArrayAdapter<String> adapter = new ArrayAdapter<String>(
											getBaseContext(),
											android.R.layout.simple_spinner_item,
											mylist);

									spinnerCategory.setAdapter(adapter);

							spinnerCategory.setVisibility(View.VISIBLE);
								waite.setVisibility(View.GONE);

								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							waite.setVisibility(View.GONE);
							Toast.makeText(getApplicationContext(), "اطلاعاتی دریافت نشد", Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						waite.setVisibility(View.GONE);
						Toast.makeText(getApplicationContext(), "اطلاعاتی دریافت نشد", Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				// here is your parameters like php $_POST
				SharedPreferences shared_user = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());

				String corporation_id = shared_user.getString("corporation_id",
						"0");
				params.put("corporation_id", corporation_id);

				return params;
			}
		};

		RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
		requestQueue.add(postRequest);
		// 0 ms initial timeout, with Volley's default retry count and backoff multiplier.
		postRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

	}

	@Override
	public void onClick(View v) {
		// The id is read and discarded, so a click does nothing.
		v.getId();
	}

	
}
