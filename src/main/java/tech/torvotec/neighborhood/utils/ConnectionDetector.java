package tech.torvotec.neighborhood.utils;

import android.content.Context;

/**
 * Network check kept for the login screen. It answers exactly as Utility.isOnline.
 */
public class ConnectionDetector {

    public static boolean isNetworkAvailable(Context context) {
        return Utility.isOnline(context);
    }
}
