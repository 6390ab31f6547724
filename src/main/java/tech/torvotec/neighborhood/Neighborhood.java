package tech.torvotec.neighborhood;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.crashlytics.android.Crashlytics;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;

/**
 * Application subclass. Its instance is stored in a static field during onCreate, so getInstance
 * returns null before that.
 */
public class Neighborhood extends Application {

    private static Neighborhood application;
    private static Picasso picasso;

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        application = this;
        // No startup provider in the manifest: WorkManager is set up here, before MainActivity uses it.
        WorkManager.initialize(this, new Configuration.Builder().build());

        // Cache size is 12 percent of the app's heap limit (memory class). For example, a 256 MB
        // memory class gives a cache of about 30 MB.
        picasso = new Picasso.Builder(this)
                .downloader(new OkHttpDownloader(new OkHttpClient()))
                .memoryCache(new LruCache(getBytesForMemCache(12)))
                .build();
        // Picasso allows only one singleton; setting it a second time throws.
        Picasso.setSingletonInstance(picasso);
    }

    // Returns the given percentage of the app's heap limit, in bytes
    private int getBytesForMemCache(int percentage) {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        long availableMemory = activityManager.getMemoryClass() * 1024L * 1024L;
        // Computed in double to avoid long truncation. The int cast clamps results above the int
        // range to Integer.MAX_VALUE.
        return (int) ((double) percentage * availableMemory / 100);
    }

    public static Neighborhood getInstance() {
        return application;
    }

    public Picasso getPicasso() {
        return picasso;
    }
}
