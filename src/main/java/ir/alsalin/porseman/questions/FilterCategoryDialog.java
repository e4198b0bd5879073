/*
 * Offers a spinner of category titles fetched from the server, hands the chosen title to
 * QuestionsCategoryActivity, then closes. onCreate queues get_category's Volley POST, whose body
 * carries corporation_id from the default preferences. On success, the response listener builds
 * the list with a placeholder at index 0, installs the adapter and replaces the progress bar with
 * the spinner. A parse error or a network error hides the progress bar and shows a toast instead.
 */
package ir.alsalin.porseman.questions;

import android.app.Activity;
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

public class FilterCategoryDialog extends Activity implements View.OnClickListener{
	Spinner spinnerCategory ;

	ProgressBar waite;
	/**
	 * Number of categories in the last parsed response, not counting the placeholder.
	 */
	int article_length;
	ArrayList<String> mylist ;
	JSONArray post = null;
	private static final String url = "http://portal.example/app/get_category.php";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filtercategory);


		spinnerCategory =(Spinner) findViewById(R.id.spinnerCategory);
		waite = (ProgressBar) findViewById(R.id.wait);
		// Volley delivers its response on the main thread, so the listener attached below is in
		// place before the adapter is set.
		get_category();
		spinnerCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

				// The first entry is the "all" placeholder added in get_category. Selecting it, including
				// the spinner's automatic initial selection, opens nothing.
				if(!(parentView.getItemAtPosition(position).toString()).equals("تمامی فرقه ها")){
					Intent intent = new Intent(getApplication(), QuestionsCategoryActivity.class);
					// The extra named getquestion_id carries the category title text, not a
					// numeric id.
					intent.putExtra("getquestion_id",parentView.getItemAtPosition(position).toString());
					startActivity(intent);
					// Because the dialog closes here, going back from the category screen skips
					// it.
					finish();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {

			}

		});

	}

	private void get_category() {

		StringRequest postRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>()
				{
					@Override
					public void onResponse(String response) {

						try {
							JSONObject json = new JSONObject(response);
							if (json != null) {

								int success=json.getInt("success");
								mylist=new ArrayList<String>();
								// For any other success value, the spinner keeps its old contents
								// and the progress bar stays visible.
								if (success == 1) {

									// These values are discarded, but a missing "version" or
									// "link" key throws and sends control to the catch block, so
									// the spinner is never filled.
									json.getString("version");
									json.getString("link");
									post = json.getJSONArray("categorys");

									article_length = post.length();

									// The placeholder must stay at index 0 for the check in onItemSelected
									// to skip it.
									mylist.add("تمامی فرقه ها");
									for (int i = 0; i < post.length(); i++) {
										JSONObject c = post.getJSONObject(i);
										mylist.add(c.getString("category_title"));
									}
									// No drop-down resource is set, so spinner_item is used both
									// for the closed spinner and for its drop-down rows.
									ArrayAdapter<String> adapter = new ArrayAdapter<String>(FilterCategoryDialog.this.getApplicationContext(),
											R.layout.spinner_item, mylist);

									spinnerCategory.setAdapter(adapter);

									spinnerCategory.setVisibility(View.VISIBLE);
									waite.setVisibility(View.GONE);

								}
							}
						} catch (JSONException e) {
							// A malformed response leaves the spinner as it was and tells the user.
							e.printStackTrace();
							waite.setVisibility(View.GONE);
							showToastMessage("اطلاعاتی دریافت نشد");
						}
					}
				},
				new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError error) {
						waite.setVisibility(View.GONE);
						showToastMessage("اطلاعاتی دریافت نشد");
					}
				}
		) {
			@Override
			protected Map<String, String> getParams()
			{
				// Volley calls this when it builds the request body, so corporation_id is read at
				// send time, and "0" is sent when it was never stored.
				Map<String, String>  params = new HashMap<String, String>();
				//here is your parameters like php $_POST
				SharedPreferences shared_user = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());

				String  corporation_id = shared_user.getString("corporation_id", "0");
				params.put("corporation_id",corporation_id );

				return params;
			}
		};
		RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
		requestQueue.add(postRequest);
		// 0 ms initial timeout, with Volley's default retry count and backoff multiplier.
		postRequest.setRetryPolicy(new DefaultRetryPolicy(
				0,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

	}

	@Override
	public void onClick(View v) {

	}
	void showToastMessage(String message){
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}

}
