package tech.torvotec.neighborhood.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one SharedPreferences file. Free-form values go through getData/putData under keys the
 * callers choose (profile fields, api key, dashboard counters keyed by tile title); the typed
 * accessors below keep their own keys, all in snake_case so they do not meet a tile title.
 *
 * getData never returns null: a missing key reads as "". Writing null removes the key, so it also
 * reads back as "".
 */
public class PreferenceUtility {

    private static final String PREFERENCES_NAME = "neighborhood_preferences";

    /**
     * Public because logout clears them with putData(key, ""). They are the keys behind
     * setQRCode and setIntercomNumber.
     */
    public static final String KEY_BASE_64_QR_CODE = "base_64_qr_code";
    public static final String KEY_INTERCOM_NUMBER = "intercom_number";

    private static final String KEY_SECONDARY_INTERCOM_NUMBER = "secondary_intercom_number";
    private static final String KEY_INTERCOM_NUMBER_SHAREABLE = "intercom_number_shareable";
    private static final String KEY_INTERCOM_ENABLED = "intercom_enabled";
    private static final String KEY_USER_TYPE = "user_type";
    private static final String KEY_VERSION_DATE = "version_date";
    private static final String KEY_SMS_SERVICE_ACTIVATED = "sms_service_activated";
    private static final String KEY_VISITOR_NOTIFICATION_ENABLED = "visitor_notification_enabled";
    private static final String KEY_PROFILE_RESPONSE = "profile_response";
    private static final String KEY_BANK_LIST = "bank_list";
    private static final String KEY_WORK_TYPES = "work_types";
    private static final String KEY_REASONS_OF_VISIT = "reasons_of_visit";

    private static PreferenceUtility sInstance;

    private final Context mContext;
    private final SharedPreferences mPreferences;

    private PreferenceUtility(Context context) {
        mContext = context;
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Bound to the application context. A new instance is made only when that context changes
     * (a new Application, as between Robolectric tests), so a stale file is never served.
     */
    public static synchronized PreferenceUtility getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        if (sInstance == null || sInstance.mContext != appContext) {
            sInstance = new PreferenceUtility(appContext);
        }
        return sInstance;
    }

    public String getData(String key) {
        return mPreferences.getString(key, "");
    }

    public void putData(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    /**
     * The Base64 text of the member's QR image, kept for showing it offline.
     */
    public String getQRCode() {
        return getData(KEY_BASE_64_QR_CODE);
    }

    public void setQRCode(String base64QrCode) {
        putData(KEY_BASE_64_QR_CODE, base64QrCode);
    }

    public String getIntercomNumber() {
        return getData(KEY_INTERCOM_NUMBER);
    }

    public void setIntercomNumber(String intercomNumber) {
        putData(KEY_INTERCOM_NUMBER, intercomNumber);
    }

    public void setSecondaryIntercomNumber(String secondaryIntercomNumber) {
        putData(KEY_SECONDARY_INTERCOM_NUMBER, secondaryIntercomNumber);
    }

    public void setIntercomNumberShareable(boolean shareable) {
        mPreferences.edit().putBoolean(KEY_INTERCOM_NUMBER_SHAREABLE, shareable).apply();
    }

    /**
     * Whether the member's society uses the intercom feature. False until login says otherwise.
     */
    public boolean isIntercomEnabled() {
        return mPreferences.getBoolean(KEY_INTERCOM_ENABLED, false);
    }

    public void setIntercomEnabled(boolean enabled) {
        mPreferences.edit().putBoolean(KEY_INTERCOM_ENABLED, enabled).apply();
    }

    /**
     * The login reply's user_type, for example "society_member"; "" when logged out.
     */
    public String getUserType() {
        return getData(KEY_USER_TYPE);
    }

    public void setUserType(String userType) {
        putData(KEY_USER_TYPE, userType);
    }

    /**
     * The day ("yyyy/MM/dd") the update dialog was last shown; "" before the first time.
     */
    public String getVersionDate() {
        return getData(KEY_VERSION_DATE);
    }

    public void setVersionDate(String date) {
        putData(KEY_VERSION_DATE, date);
    }

    /**
     * Whether the emergency alert also texts the stored emergency contacts. Off by default.
     */
    public boolean isSMSServiceActivated() {
        return mPreferences.getBoolean(KEY_SMS_SERVICE_ACTIVATED, false);
    }

    public void setSMSServiceActivated(boolean activated) {
        mPreferences.edit().putBoolean(KEY_SMS_SERVICE_ACTIVATED, activated).apply();
    }

    /**
     * Whether visitor pushes are shown. On by default, as logout sets it back to true.
     */
    public boolean isVisitorNotificationEnabled() {
        return mPreferences.getBoolean(KEY_VISITOR_NOTIFICATION_ENABLED, true);
    }

    public void setVisitorNotificationEnabled(boolean enabled) {
        mPreferences.edit().putBoolean(KEY_VISITOR_NOTIFICATION_ENABLED, enabled).apply();
    }

    /**
     * The "my_profile" object of the login reply, as JSON text.
     */
    public void setProfileResponse(String profileJson) {
        putData(KEY_PROFILE_RESPONSE, profileJson);
    }

    /**
     * The raw bank list reply (BankListResponse JSON); "" until it has been fetched.
     */
    public String getBankList() {
        return getData(KEY_BANK_LIST);
    }

    public void setBankList(String bankListJson) {
        putData(KEY_BANK_LIST, bankListJson);
    }

    /**
     * The vendors' work types as JSON array text; "" until the vendor list has been fetched.
     */
    public String getWorkTypes() {
        return getData(KEY_WORK_TYPES);
    }

    public void setWorkTypes(String workTypesJson) {
        putData(KEY_WORK_TYPES, workTypesJson);
    }

    /**
     * The society's visit reasons reply (ReasonOfVisitResponse JSON) as stored by SyncData; ""
     * until the first sync.
     */
    public String getReasonsOfVisit() {
        return getData(KEY_REASONS_OF_VISIT);
    }

    public void setReasonsOfVisit(String reasonsJson) {
        putData(KEY_REASONS_OF_VISIT, reasonsJson);
    }
}
