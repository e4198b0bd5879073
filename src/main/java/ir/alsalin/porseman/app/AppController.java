/*
 * Gives the whole process one Application instance, reachable statically, and builds Volley's
 * request queue and image loader only on first use. Screens reach the network through
 * AppController.getInstance().getRequestQueue(), so every request shares that queue's cache and
 * threads. The image loader runs on the same queue and keeps decoded bitmaps in memory keyed by
 * URL.
 */
package ir.alsalin.porseman.app;

import android.app.Application;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class AppController extends Application {
    /**
     * Set only in onCreate, so getInstance returns null to any caller that runs before the
     * Application has been created.
     */
    private static AppController mInstance;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    /** The app's one request queue, so that no screen starts dispatcher threads of its own. */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            // With LruCache's default size of 1 per entry, this holds at most 20 bitmaps, dropping
            // the least recently used one when a 21st arrives.
            final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);
            mImageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return mImageLoader;
    }
}
