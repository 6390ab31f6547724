package tech.torvotec.neighborhood.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import tech.torvotec.neighborhood.Neighborhood;
import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.api.response.LoginResponse;
import tech.torvotec.neighborhood.api.response.MyProfile;

/**
 * Static helpers shared by the screens: connectivity, login result handling and storage, the
 * server handshake, common dialogs, one app-wide progress dialog, and small text/unit helpers.
 */
public class Utility {

    private static final String TAG = "Utility";

    private static final String LOG_FILE_NAME = "neighborhood_logs.txt";

    /**
     * Keys of the map built by parseLoginResponse. The profile keys match the login reply's
     * "my_profile" keys and the preference keys that setPreferences writes.
     */
    private static final String KEY_SUCCESS = "success";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_API_KEY = "apikey";
    private static final String KEY_USER_TYPE = "user_type";
    private static final String KEY_INTERCOM_ENABLED = "society_intercom_enabled";
    private static final String KEY_ID = "id";
    private static final String KEY_FIRST_NAME = "first_name";
    private static final String KEY_LAST_NAME = "last_name";
    private static final String KEY_MEMBER_TYPE = "member_type";
    private static final String KEY_MOBILE_NO = "mobile_no";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_BIKE_NO = "bike_no";
    private static final String KEY_CAR_NO = "car_no";
    private static final String KEY_PROFILE_PIC = "profile_pic";
    private static final String KEY_WING_NAME = "wing_name";
    private static final String KEY_FLAT_NO = "flat_no";
    private static final String KEY_SOCIETY_NAME = "society_name";

    /**
     * Profile values copied one to one from the map into preferences of the same name.
     */
    private static final String[] PROFILE_KEYS = {KEY_FIRST_NAME, KEY_LAST_NAME, KEY_MEMBER_TYPE,
            KEY_MOBILE_NO, KEY_EMAIL, KEY_BIKE_NO, KEY_CAR_NO, KEY_PROFILE_PIC, KEY_WING_NAME,
            KEY_FLAT_NO, KEY_SOCIETY_NAME};

    /**
     * Only one progress dialog is shown at a time through showProgress/stopProgress.
     */
    private static ProgressDialog sProgressDialog;

    private Utility() {
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Tells the server which FCM token reaches this device, in the background. The token is the
     * one MainActivity stores as "device_id" just before calling this, or else the one
     * onNewToken stored as "deviceId". Nothing is sent while logged out (no api key) or before a
     * token exists.
     */
    public static void handShakeWithServer(Context context) {
        PreferenceUtility preferences = PreferenceUtility.getInstance(context);
        String token = preferences.getData("device_id");
        if (TextUtils.isEmpty(token)) {
            token = preferences.getData("deviceId");
        }
        if (TextUtils.isEmpty(preferences.getData(KEY_API_KEY))) {
            Log.d(TAG, "handShakeWithServer: not logged in, skipped");
            return;
        }
        if (TextUtils.isEmpty(token)) {
            Log.d(TAG, "handShakeWithServer: no device token yet, skipped");
            return;
        }
        new HandShakeTask(context.getApplicationContext(), token).execute();
    }

    /**
     * Stores the current FCM token under "deviceId", the preference login sends. A null token
     * (none issued yet) leaves the stored one; onNewToken writes it when it arrives.
     */
    public static void getToken(Context context) {
        try {
            if (FirebaseApp.getApps(context).isEmpty()) {
                FirebaseApp.initializeApp(context);
            }
            FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
            String token = instanceId == null ? null : instanceId.getToken();
            if (token != null) {
                PreferenceUtility.getInstance(context).putData("deviceId", token);
            }
        } catch (IllegalStateException e) {
            // No Firebase configuration on this build; login then sends the stored token, if any.
            Log.w(TAG, "getToken: Firebase not available", e);
        }
    }

    /**
     * Reads the login reply into a map of texts: "success" ("true"/"false"), "message", and on
     * success the api key, user type, intercom flag ("true"/"false") and the my_profile values
     * under their reply keys. A reply that does not parse gives an empty map.
     */
    public static HashMap<String, String> parseLoginResponse(String loginResponse, Context context) {
        HashMap<String, String> map = new HashMap<String, String>();
        LoginResponse response;
        try {
            response = new Gson().fromJson(loginResponse, LoginResponse.class);
        } catch (JsonParseException e) {
            Log.e(TAG, "parseLoginResponse: login reply not understood", e);
            return map;
        }
        if (response == null) {
            return map;
        }

        map.put(KEY_SUCCESS, String.valueOf(response.isSuccess()));
        String message = response.getMessage();
        if (TextUtils.isEmpty(message) && !response.isSuccess()) {
            message = context.getString(R.string.utils_login_failed);
        }
        map.put(KEY_MESSAGE, message);

        if (response.isSuccess()) {
            map.put(KEY_API_KEY, response.getApikey());
            map.put(KEY_USER_TYPE, response.getUserType());
            map.put(KEY_INTERCOM_ENABLED, String.valueOf(response.isSocietyIntercomEnabled()));

            MyProfile profile = response.getMyProfile();
            if (profile != null) {
                map.put(KEY_ID, profile.getId());
                map.put(KEY_FIRST_NAME, profile.getFirstName());
                map.put(KEY_LAST_NAME, profile.getLastName());
                map.put(KEY_MEMBER_TYPE, profile.getMemberType());
                map.put(KEY_MOBILE_NO, profile.getMobileNo());
                map.put(KEY_EMAIL, profile.getEmail());
                map.put(KEY_BIKE_NO, profile.getBikeNo());
                map.put(KEY_CAR_NO, profile.getCarNo());
                map.put(KEY_PROFILE_PIC, profile.getProfilePic());
                map.put(KEY_WING_NAME, profile.getWingName());
                map.put(KEY_FLAT_NO, profile.getFlatNo());
                map.put(KEY_SOCIETY_NAME, profile.getSocietyName());
            }
        }
        return map;
    }

    /**
     * Stores a successful login (the map from parseLoginResponse): the api key, the member's id as
     * both "id" and "user_id", the profile values under their own keys, the typed login name as
     * "mobile", the user type and the society's intercom flag. Absent values are stored as
     * missing, so they read back as "".
     */
    public static void setPreferences(HashMap<String, String> map, Context context, String mobileNo) {
        PreferenceUtility preferences = PreferenceUtility.getInstance(context);
        preferences.putData(KEY_API_KEY, map.get(KEY_API_KEY));
        preferences.putData(KEY_ID, map.get(KEY_ID));
        preferences.putData("user_id", map.get(KEY_ID));
        for (String key : PROFILE_KEYS) {
            preferences.putData(key, map.get(key));
        }
        preferences.putData("mobile", mobileNo);
        preferences.setUserType(map.get(KEY_USER_TYPE));
        preferences.setIntercomEnabled(Boolean.parseBoolean(map.get(KEY_INTERCOM_ENABLED)));
    }

    /**
     * The logged-in member's full name from the stored profile.
     */
    public static String getUserName(Context context) {
        PreferenceUtility preferences = PreferenceUtility.getInstance(context);
        return getName(preferences.getData(KEY_FIRST_NAME), preferences.getData(KEY_LAST_NAME));
    }

    /**
     * Loads the image at url into the view. The view's current drawable stays as placeholder and
     * stands in when the load fails; an empty url (or "null") leaves the view as it is.
     */
    public static void setImage(ImageView imageView, String url) {
        if (isBlank(url)) {
            return;
        }
        Drawable current = imageView.getDrawable();
        RequestCreator request = Picasso.with(imageView.getContext()).load(url);
        if (current != null) {
            request.placeholder(current).error(current);
        }
        request.into(imageView);
    }

    /**
     * A message dialog with a single OK button.
     */
    public static void showDialog(Context context, String title, String message, boolean cancelable) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * OK calls onOk; Cancel, Back or a touch outside calls onCancel. Exactly one of them runs.
     */
    public static void showConfirmationDialog(Context context, String title, String message,
                                              final OnConfirmationListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onOk();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onCancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onCancel();
                    }
                })
                .show();
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo service : services) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Density-independent pixels to whole screen pixels, rounded.
     */
    public static int dpToPx(float dp, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /**
     * "First Last"; a blank part (null, empty or the text "null") is left out, so two blank parts
     * give "".
     */
    public static String getName(String firstName, String lastName) {
        List<String> parts = new ArrayList<String>();
        if (!isBlank(firstName)) {
            parts.add(firstName.trim());
        }
        if (!isBlank(lastName)) {
            parts.add(lastName.trim());
        }
        return TextUtils.join(" ", parts);
    }

    /**
     * Stretches the dialog's window over the whole screen. Call it after setContentView.
     */
    public static void setFullScreenDialog(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public static boolean validateEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Shows the shared, non-cancelable progress dialog, closing one still open first.
     */
    public static void showProgress(Context context, String message) {
        stopProgress();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        sProgressDialog = new ProgressDialog(context);
        sProgressDialog.setMessage(message);
        sProgressDialog.setIndeterminate(true);
        sProgressDialog.setCancelable(false);
        sProgressDialog.show();
    }

    /**
     * Closes the shared progress dialog; does nothing when none is open.
     */
    public static void stopProgress() {
        if (sProgressDialog != null) {
            try {
                if (sProgressDialog.isShowing()) {
                    sProgressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // Its activity is already gone, and the window with it.
                Log.w(TAG, "stopProgress: dialog no longer attached", e);
            }
            sProgressDialog = null;
        }
    }

    /**
     * Appends a time-stamped line to the app's log file: in the app's external files folder, or
     * its internal one when external storage is not available.
     */
    public static synchronized void writeLogsInFile(String message) {
        Log.d(TAG, message);
        Neighborhood application = Neighborhood.getInstance();
        if (application == null) {
            return;
        }
        File folder = application.getExternalFilesDir(null);
        if (folder == null) {
            folder = application.getFilesDir();
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        FileWriter writer = null;
        try {
            writer = new FileWriter(new File(folder, LOG_FILE_NAME), true);
            writer.write(time + "  " + message + "\n");
        } catch (IOException e) {
            Log.e(TAG, "writeLogsInFile: cannot write the log file", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    // Ignore
                }
            }
        }
    }

    /**
     * Texts message to number, split into parts when longer than one SMS. Without the SEND_SMS
     * permission nothing is sent.
     */
    public static void sendSMS(String number, String message, Context context) {
        if (TextUtils.isEmpty(number)) {
            return;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS)
                != PackageManager.PERMISSION_GRANTED) {
            Log.w(TAG, "sendSMS: SEND_SMS permission not granted");
            return;
        }
        try {
            SmsManager smsManager = SmsManager.getDefault();
            ArrayList<String> parts = smsManager.divideMessage(message);
            smsManager.sendMultipartTextMessage(number, null, parts, null, null);
        } catch (RuntimeException e) {
            Log.e(TAG, "sendSMS: not sent to " + number, e);
        }
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty() || "null".equals(text.trim());
    }

    /**
     * Posts {"device_id": token, "device_type": "android"} to HANDSHAKE with the api key. The
     * reply is only logged; a failure is tried again at the next handshake.
     */
    private static class HandShakeTask extends AsyncTask<Void, Void, String> {
        private final Context mContext;
        private final String mToken;

        HandShakeTask(Context context, String token) {
            mContext = context;
            mToken = token;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                JSONObject object = new JSONObject();
                object.put("device_id", mToken);
                object.put("device_type", "android");
                return new Networking().doPostRequestWithHeader(mContext, Web.HANDSHAKE, object.toString());
            } catch (SocketTimeoutException e) {
                Log.w(TAG, "handShake: timed out");
            } catch (IOException e) {
                Log.w(TAG, "handShake: failed", e);
            } catch (JSONException e) {
                Log.e(TAG, "handShake: request not built", e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            Log.d(TAG, "handShake: response " + response);
        }
    }
}
