package tech.torvotec.neighborhood.utils;

import android.os.Environment;

import java.io.File;

/**
 * Folders on external storage. BSR_PATH sits directly inside APP_FOLDER_PATH, so creating the
 * parent and then BSR_PATH, one mkdir each, is enough. PostBSRAdTask empties BSR_PATH after every
 * upload, so nothing else may be kept there.
 */
public class AppConstants {

    public static final String APP_FOLDER_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Neighborhood";

    public static final String BSR_PATH = APP_FOLDER_PATH + File.separator + "BSR";
}
