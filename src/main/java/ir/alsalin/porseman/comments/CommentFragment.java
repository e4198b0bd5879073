/*
 * Posts the question id to the comments endpoint and shows each returned comment as one text row.
 * The list starts empty and fills only when a response with success 1 arrives. Rows are added to
 * the list that the adapter wraps, and the adapter is then told the data changed.
 */
package ir.alsalin.porseman.comments;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import ir.alsalin.porseman.app.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The comments of the question whose id comes as extra "question_id". */
public class CommentFragment extends ListActivity {
    private static final String url = "http://qa-app.example/app/get_comments.php";
    /**
     * Backs the adapter directly. The response listener appends to it and then calls
     * notifyDataSetChanged, so the adapter is never given a new list.
     */
    private final List<String> comments = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, comments);
        setListAdapter(adapter);
        // Read once here and captured by getParams, which Volley calls when it sends the request.
        final String question_id = getIntent().getStringExtra("question_id");
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // Any other success value, or a missing comments array on a success of
                            // 1, leaves the list empty with no message to the user.
                            if (json.getInt("success") == 1) {
                                JSONArray post = json.getJSONArray("comments");
                                for (int i = 0; i < post.length(); i++) {
                                    JSONObject c = post.getJSONObject(i);
                                    // One line per comment, such as "u1: hi" for user_name "u1"
                                    // and comment_text "hi".
                                    comments.add(c.getString("user_name") + ": " + c.getString("comment_text"));
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            // Parsing stops at the first missing or mistyped field, and
                            // notifyDataSetChanged is skipped for that response.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("question_id", question_id);
                return params;
            }
        };
        // Volley delivers both listeners on the main thread, so they can touch the adapter
        // directly.
        AppController.getInstance().getRequestQueue().add(postRequest);
    }
}
