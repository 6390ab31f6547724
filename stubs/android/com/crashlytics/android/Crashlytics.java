// Stand-in for Crashlytics (not served by any registry): reports go to the device log instead of a server.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.w(TAG, "non-fatal: " + throwable);
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }
}
