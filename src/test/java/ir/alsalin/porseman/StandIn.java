package ir.alsalin.porseman;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.function.ThrowingRunnable;

/** Starts the server stand-in (stubs/QaServer.java) once and points the JVM's HTTP proxy at it. */
public final class StandIn {

    public static synchronized void start() throws Exception {
        if (System.getProperty("http.proxyPort") != null) return;
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        final Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/QaServer.java", "" + port).inheritIO().start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (long end = System.currentTimeMillis() + 60000; ; Thread.sleep(100)) {
            try (Socket up = new Socket("127.0.0.1", port)) {
                break;
            } catch (IOException e) {
                if (System.currentTimeMillis() > end) throw e;
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port);
    }

    /** Runs the body with the server out of reach: the HTTP proxy points at a closed port meanwhile. */
    public static void unreachable(ThrowingRunnable body) throws Throwable {
        String port = System.getProperty("http.proxyPort");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", "" + closed.getLocalPort());
        }
        try {
            body.run();
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    /** Runs the main looper until done holds, for ten seconds at the most. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(getMainLooper()).idle();
            if (done.getAsBoolean()) return;
        }
    }

    /** Sends a form POST to the stand-in, as the app does, and returns its answer. */
    public static JSONObject post(String page, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://qa-app.example/app/" + page).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    /** Leaves the default preferences as a log in of that user does. */
    public static void logIn(Context context, String userName, String userId) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("user_name", userName)
                .putString("user_id", userId).putString("logined", "1").apply();
    }

    /** The screen that the activity started last, or null. */
    public static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The list's row at that position, laying the list out first. */
    public static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
