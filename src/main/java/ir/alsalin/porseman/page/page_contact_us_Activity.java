/*
 * Shows the contact-us screen and gives its one looked-up label a custom font loaded from the app
 * assets.
 */
package ir.alsalin.porseman.page;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ir.alsalin.porseman.ferghe.R;

public class page_contact_us_Activity  extends Activity {
    public static final String MyPREFERENCES= "login_user";
    private WebView myWebView;
    int user_id;
    String product_id;
    TextView textView2;
    ProgressBar waite;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.page_contact_us);
        textView2=(TextView) findViewById(R.id.textView2);

        // createFromAsset reads the font file from the APK assets on every creation;
        // setContentView must come first so findViewById can find textView2.
        Typeface type = Typeface.createFromAsset(getAssets(),"font/iran_sans_light.ttf");
        textView2.setTypeface(type);

    }
}
