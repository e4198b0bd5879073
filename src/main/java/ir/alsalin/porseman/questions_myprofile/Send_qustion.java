/*
 * A form for sending a new question: the text in Btext is counted as it is typed, and the send
 * button either routes a guest to login or posts the trimmed text. The post carries the stored
 * user, corporation and identity codes. While a request is pending the spinner is shown and the
 * button is disabled; each response path hides the spinner and re-enables the button. When the
 * server answers with a success flag of 1, its msg is toasted and the user moves to
 * QuestionsMyprofileActivity, with this screen finished.
 */
package ir.alsalin.porseman.questions_myprofile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import ir.alsalin.porseman.app.AppController;
import ir.alsalin.porseman.ferghe.R;
import ir.alsalin.porseman.profile.Activity_LoginFragment;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Send_qustion extends AppCompatActivity {

    EditText Bmozoe;
    EditText Btext;
    Button Buttonsend;
    TextView counter;


    private static String url = "http://questions-app.example/app/reg_question.php";

    static String json_string = "";
    static InputStream is = null;
    JSONArray post = null;
    ProgressBar waite;

    private Toolbar toolbar;

    String user_id;

    /**
     * Text holds the trimmed question last sent; msg holds the server's reply message.
     */
    String Text;
    String Title;
    String cod_id;
    String msg;
    protected Handler handler;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_question);

        Typeface type = Typeface.createFromAsset(getAssets(), "font/iran_sans_light.ttf");

        waite = (ProgressBar) findViewById(R.id.progressBar);
        Btext = (EditText) findViewById(R.id.Btext);
        Buttonsend = (Button) findViewById(R.id.buttonsend);
        counter = (TextView) findViewById(R.id.counter);


        Btext.addTextChangedListener(mTextEditorWatcher);


        Buttonsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same guest test as the list screen: with no stored user name, the user is sent
                // to login and nothing is posted.
                if (get_name_user().equals("میهمان")) {
                    Intent intent = new Intent(getApplicationContext(), Activity_LoginFragment.class);
                    startActivity(intent);
                } else {
                    waite.setVisibility(View.VISIBLE);
                    // Disabling the button blocks repeat taps from sending duplicates until a
                    // callback re-enables it.
                    Buttonsend.setEnabled(false);
                    // Leading and trailing whitespace is dropped, so "  why?  " is sent as "why?".
                    Text = Btext.getText().toString().trim();
                    reg_question(Text);
                }
            }
        });


    }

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
     * text is final so the anonymous request's getParams can capture it as the question title.
     */
    public void reg_question(final String text ) {

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {

                        try {
                            JSONObject json = new JSONObject(response);

                            if (json != null) {
                                // Spinner and button are reset before any field is read; a missing
                                // key then throws into the catch, which resets them again.
                                waite.setVisibility(View.GONE);
                                Buttonsend.setEnabled(true);
                                int success = json.getInt("success");
                                msg = json.getString("msg");
                                if (success == 1) {
                                    Toast.makeText(getApplication(), msg, Toast.LENGTH_LONG).show();
                                    // Opens the list screen and finishes the form, so Back does
                                    // not return to the submitted question.
                                    Intent intent = new Intent(getApplicationContext(), QuestionsMyprofileActivity.class);
                                    startActivity(intent);
                                    finish();


                                } else {
                                    // On failure the server's msg is shown and the form stays
                                    // filled, so the user can send again.
                                    Toast.makeText(getApplication(), msg, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            waite.setVisibility(View.GONE);
                            Buttonsend.setEnabled(true);
                            Toast.makeText(getApplication(), "اطلاعاتی دریافت نشد", Toast.LENGTH_LONG).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        waite.setVisibility(View.GONE);
                        Buttonsend.setEnabled(true);
                        Toast.makeText(getApplication(), "اطلاعاتی دریافت نشد", Toast.LENGTH_LONG).show();
                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                SharedPreferences settings = PreferenceManager
                        .getDefaultSharedPreferences(getApplicationContext());
                // Values are read when Volley builds the body; each falls back to "0" when the key
                // has not been stored.
                String identification_code = settings.getString("identity_code", "0");
                String user_id = settings.getString("user_id", "0");
                String corporation_id = settings.getString("corporation_id", "0");



                params.put("corporation_id", corporation_id);
                params.put("identity_code", identification_code);
                params.put("question_title", text);


                params.put("user_id", user_id);

                return params;
            }
        };

        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        requestQueue.add(postRequest);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Updates the counter label on every edit: 12 characters show "255/12". It only displays the
     * length and does not limit input.
     */
    private final TextWatcher mTextEditorWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            counter.setText("255/" + s.length());
        }

        public void afterTextChanged(Editable s) {
        }
    };

}
