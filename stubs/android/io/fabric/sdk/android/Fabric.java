// Stand-in for Fabric (not served by any registry): with() only logs the kits it is handed.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    private static final String TAG = "Fabric";

    public static Fabric with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.i(TAG, "kit started: " + kit.getClass().getName());
        }
        return new Fabric();
    }
}
