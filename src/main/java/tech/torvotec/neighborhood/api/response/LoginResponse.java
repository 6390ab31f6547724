/*
 * Models the JSON reply of a login call, filled by Gson through the @SerializedName keys. Besides
 * the success flag and a message, it carries an apikey, the user type and the caller's profile as
 * a MyProfile object. It also holds two lists, family details and transaction details, each paired
 * with a string that reports whether records were found. The accessors only store and return
 * references, and toString prints each field under its JSON key.
 */
package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LoginResponse implements Serializable {

    /**
     * Both record-found markers are Strings, not booleans, so callers must compare them as text;
     * this class gives them no meaning of its own.
     */
    @SerializedName("transaction_record_found")
    private String transactionRecordFound;

    @SerializedName("user_type")
    private String userType;

    @SerializedName("apikey")
    private String apikey;

    /**
     * The success and societyIntercomEnabled flags are primitive booleans, so each falls back to
     * false when its key is absent, and a missing flag reads the same as an explicit false.
     */
    @SerializedName("success")
    private boolean success;

    /**
     * Stays null, not empty, when its key is missing, and so does transactionDetails; Gson builds
     * each element as the declared item type.
     */
    @SerializedName("family_details")
    private List<FamilyDetailsItem> familyDetails;

    @SerializedName("society_intercom_enabled")
    private boolean societyIntercomEnabled;

    @SerializedName("message")
    private String message;

    /**
     * The nested JSON object is mapped onto MyProfile, and the field stays null when my_profile is
     * absent, so callers must check it before reading any profile data.
     */
    @SerializedName("my_profile")
    private MyProfile myProfile;

    @SerializedName("family_record_found")
    private String familyRecordFound;

    @SerializedName("transaction_details")
    private List<TransactionDetailsItem> transactionDetails;

    public void setTransactionRecordFound(String transactionRecordFound) {
        this.transactionRecordFound = transactionRecordFound;
    }

    public String getTransactionRecordFound() {
        return transactionRecordFound;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserType() {
        return userType;
    }

    public void setApikey(String apikey) {
        this.apikey = apikey;
    }

    public String getApikey() {
        return apikey;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setFamilyDetails(List<FamilyDetailsItem> familyDetails) {
        this.familyDetails = familyDetails;
    }

    public List<FamilyDetailsItem> getFamilyDetails() {
        return familyDetails;
    }

    public void setSocietyIntercomEnabled(boolean societyIntercomEnabled) {
        this.societyIntercomEnabled = societyIntercomEnabled;
    }

    public boolean isSocietyIntercomEnabled() {
        return societyIntercomEnabled;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMyProfile(MyProfile myProfile) {
        this.myProfile = myProfile;
    }

    public MyProfile getMyProfile() {
        return myProfile;
    }

    public void setFamilyRecordFound(String familyRecordFound) {
        this.familyRecordFound = familyRecordFound;
    }

    public String getFamilyRecordFound() {
        return familyRecordFound;
    }

    public void setTransactionDetails(List<TransactionDetailsItem> transactionDetails) {
        this.transactionDetails = transactionDetails;
    }

    public List<TransactionDetailsItem> getTransactionDetails() {
        return transactionDetails;
    }

    /**
     * Nested lists and the profile print through their own toString methods, so how deep the
     * output goes depends on those types.
     */
    @Override
    public String toString() {
        return
                "LoginResponse{" +
                        "transaction_record_found = '" + transactionRecordFound + '\'' +
                        ",user_type = '" + userType + '\'' +
                        ",apikey = '" + apikey + '\'' +
                        ",success = '" + success + '\'' +
                        ",family_details = '" + familyDetails + '\'' +
                        ",society_intercom_enabled = '" + societyIntercomEnabled + '\'' +
                        ",message = '" + message + '\'' +
                        ",my_profile = '" + myProfile + '\'' +
                        ",family_record_found = '" + familyRecordFound + '\'' +
                        ",transaction_details = '" + transactionDetails + '\'' +
                        "}";
    }
}
