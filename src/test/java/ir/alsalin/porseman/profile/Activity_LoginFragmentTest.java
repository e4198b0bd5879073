/*
 * Drives the login screen against the local HTTP server that StandIn starts and routes through the
 * JVM proxy. The tests cover a correct login, a wrong password, an unreachable server, no network
 * and the reload button. Server answers arrive asynchronously, so each case waits on the main
 * looper with StandIn.await before asserting.
 */
package ir.alsalin.porseman.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.EditText;

import ir.alsalin.porseman.MainActivity_Soalat;
import ir.alsalin.porseman.StandIn;
import ir.alsalin.porseman.ferghe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Activity_LoginFragmentTest {
    private Activity_LoginFragment login;

    @Before
    public void setUp() throws Exception {
        // Must run before the activity exists, so the proxy properties are set before any request
        // is made.
        StandIn.start();
        login = Robolectric.setupActivity(Activity_LoginFragment.class);
    }

    /**
     * Fills both fields and taps the login button, as a user would.
     */
    private void logIn(String mobile, String password) {
        ((EditText) login.findViewById(R.id.Mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.Password)).setText(password);
        login.findViewById(R.id.login).performClick();
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(login);
    }

    @Test
    public void rightPasswordStoresTheUserAndOpensHome() throws Exception {
        logIn("09120000001", "sara123");
        // peek leaves the intent in place, so the following getNextStartedActivity still finds it.
        StandIn.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity_Soalat.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // These values come from the local server's answer for this account, and logined is stored
        // as the string "1".
        assertEquals("سارا", prefs().getString("user_name", ""));
        assertEquals("1", prefs().getString("user_id", ""));
        assertEquals("1", prefs().getString("logined", ""));
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordToastsAndStoresNothing() throws Exception {
        logIn("09120000001", "wrong");
        // Waits until two toasts in total have been shown. The assertion below checks only the
        // latest one.
        StandIn.await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("نام کاربری یا رمز عبور شما اشتباه وارد می کنید", ShadowToast.getTextOfLatestToast());
        // A failed login must not write the user into the default preferences.
        assertFalse(prefs().contains("user_name"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void anUnreachableServerClosesTheDialogAndToasts() throws Throwable {
        // The login is sent while the proxy points at a closed port, so the request fails with a
        // connection error.
        StandIn.unreachable(() -> {
            logIn("09120000001", "sara123");
            StandIn.await(() -> ShadowToast.getLatestToast() != null);
        });
        assertEquals("اطلاعاتی دریافت نشد", ShadowToast.getTextOfLatestToast());
        // The progress dialog opened for the request must be dismissed when the error arrives.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void offlineAsksForTheInternetAndSendsNothing() {
        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, CheckNetworkConnection.isConnectionAvailable returns false.
        shadowOf(cm).setActiveNetworkInfo(null);
        logIn("09120000001", "sara123");
        assertEquals("به اینترنت متصل شوید", ShadowToast.getTextOfLatestToast());
        // No dialog at all shows that the request was never started.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void reloadOpensHome() {
        login.findViewById(R.id.btn_reload).performClick();
        assertEquals(MainActivity_Soalat.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
