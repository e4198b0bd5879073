/*
 * Login screen: on a button press it checks connectivity, reads the mobile number and password,
 * and posts them with Volley to a login endpoint. A progress dialog stays up until either listener
 * runs. When the JSON reply has success equal to 1, the returned profile fields are written to the
 * default SharedPreferences with a logged-in flag, and the main questions activity replaces this
 * one; otherwise toasts report failure. A reload button opens the main activity without logging
 * in.
 */
package ir.alsalin.porseman.profile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import ir.alsalin.porseman.MainActivity_Soalat;
import ir.alsalin.porseman.app.AppController;
import ir.alsalin.porseman.ferghe.R;
import ir.alsalin.porseman.service.CheckNetworkConnection;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_LoginFragment extends AppCompatActivity {
    Button Btnregister;
    Button Btnlogin;
    EditText Password;
    EditText Mobile;
    private static final String url= "http://paranesh.example/app/login.php";
    String MobileValue;
    String PasswordValue;
    private EditText nevisande;
    String user_name;
    String user_id;
    String gender;
    String user_number_phon;
    Button btn_reload;
    String viewbook;
    String confing;
    ProgressDialog barProgressDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        Btnregister = (Button) findViewById(R.id.register);
        Btnlogin = (Button) findViewById(R.id.login);
        Password = (EditText) findViewById(R.id.Password);
        Mobile = (EditText) findViewById(R.id.Mobile);
        btn_reload = (Button) findViewById(R.id.btn_reload);

        Btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field values are read and a request is sent only when a connection exists;
                // otherwise a long toast asks the user to connect.
                if (CheckNetworkConnection.isConnectionAvailable(getApplication())) {
                    MobileValue = Mobile.getText().toString();
                    PasswordValue = Password.getText().toString();
                    login(MobileValue, PasswordValue);
                } else
                    Toast.makeText(getApplication(), "به اینترنت متصل شوید", Toast.LENGTH_LONG).show();
            }
        });
        // Goes to MainActivity_Soalat and finishes this activity so Back does not return here; no
        // preferences are written on this path.
        btn_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(getApplication(), MainActivity_Soalat.class);
                startActivity(intent2);
                finish();
            }
        });
        Btnregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * The parameters shadow the EditText fields of the same names, so getParams below sends these
     * captured strings, not the views. The request runs asynchronously, and Volley delivers both
     * listeners on the main thread, which lets them dismiss the dialog and show toasts.
     */
    public void login(final String Mobile, final String Password) {
        barProgressDialog = new ProgressDialog(this);
        barProgressDialog.setMessage("در حال بررسی...");
        barProgressDialog.setProgressStyle(barProgressDialog.STYLE_HORIZONTAL);
        barProgressDialog.setProgressStyle(10);
        barProgressDialog.show();
        // Uses the single app-wide queue held by AppController instead of creating a queue per
        // request.
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            Log.d("login", "json = " + json);
                            if (json != null) {
                                // A missing or non-numeric success key throws JSONException and
                                // lands in the catch, which also dismisses the dialog; dismissing
                                // before the branch closes it for both outcomes.
                                int success = json.getInt("success");
                                barProgressDialog.dismiss();
                                if (success == 1) {
                                    user_name = json.getString("user_name");
                                    user_id = json.getString("user_id");
                                    user_number_phon = json.getString("mobile");
                                    gender = json.getString("gender");
                                    // viewbook does not come from the response; it is always
                                    // stored as the fixed string 5.
                                    viewbook = "5";
                                    confing = json.getString("config_mobile");
                                    Toast.makeText(getApplication(), "خوش آمدید", Toast.LENGTH_SHORT).show();
                                    // These keys form the stored session, and readers must use the
                                    // same names, for example the gender is stored under
                                    // user_gender and the login flag under logined with value 1.
                                    // apply writes to disk in the background but updates the
                                    // in-memory preferences at once, so the next activity already
                                    // sees them.
                                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplication());
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString("user_name", user_name);
                                    editor.putString("user_id", user_id);
                                    editor.putString("user_number_phon", user_number_phon);
                                    editor.putString("user_gender", gender);
                                    editor.putString("viewbook", viewbook);
                                    editor.putString("logined", "1");
                                    editor.putString("confing", confing);
                                    editor.apply();
                                    Intent intent = new Intent(getApplication(), MainActivity_Soalat.class);
                                    startActivity(intent);
                                    // Finishing after startActivity removes the login screen from
                                    // the back stack.
                                    finish();
                                } else {
                                    // Any success value other than 1 ends here; the two short
                                    // toasts are queued and shown one after the other.
                                    Toast.makeText(getApplication(), "شما در این نرم افزار ثبت نام نکرده اید یا", Toast.LENGTH_SHORT).show();
                                    Toast.makeText(getApplication(), "نام کاربری یا رمز عبور شما اشتباه وارد می کنید", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            // Reached when the body is not valid JSON or a required key is
                            // missing, including on the success path before preferences are saved.
                            e.printStackTrace();
                            barProgressDialog.dismiss();
                            Toast.makeText(getApplication(), "اطلاعاتی دریافت نشد", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Handles network failures and HTTP error statuses; the dialog must be
                        // dismissed here too or it would stay on screen.
                        barProgressDialog.dismiss();
                        Toast.makeText(getApplication(), "اطلاعاتی دریافت نشد", Toast.LENGTH_SHORT).show();
                    }
                }
        ){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile",Mobile);
                params.put("password", Password);
                return params;
            }
        };
        // Adding the request to the queue is what starts it; the response arrives later through
        // the listeners above.
        queue.add(postRequest);
    }
}
