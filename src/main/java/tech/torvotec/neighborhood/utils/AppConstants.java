package tech.torvotec.neighborhood.utils;

import android.os.Environment;

import java.io.File;

/**
 * Folders on external storage. BSR_PATH sits directly inside APP_FOLDER_PATH, so creating the
 * parent and then BSR_PATH, one mkdir each, is enough. PostBSRAdTask empties BSR_PATH after every
 * upload, so nothing else may be kept there.
 *
 * Both are worked out once, when the class is first used. They are not final, so a test host whose
 * storage folder changes between tests can point them at the new one (keeping BSR_PATH a direct
 * child of APP_FOLDER_PATH).
 */
public class AppConstants {

    public static String APP_FOLDER_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Neighborhood";

    public static String BSR_PATH = APP_FOLDER_PATH + File.separator + "BSR";
}
