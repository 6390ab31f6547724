/*
 * Models the JSON reply that returns a user's profile: a success flag, the user type, a MyProfile
 * object, and the family and transaction lists with their record-found strings, all filled by Gson
 * from the @SerializedName keys. Its keys are those of LoginResponse minus apikey, message and
 * society_intercom_enabled. Gson skips keys that have no matching field, so a reply carrying those
 * extra keys still parses into this class.
 */
package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Unlike LoginResponse, this class does not implement Serializable, so an instance cannot go
 * through Java serialization.
 */
public class ProfileResponse {

    @SerializedName("transaction_record_found")
    private String transactionRecordFound;

    @SerializedName("user_type")
    private String userType;

    /**
     * Falls back to false when the success key is absent.
     */
    @SerializedName("success")
    private boolean success;

    /**
     * Stays null rather than empty when family_details is missing, so callers must check it before
     * iterating; the same holds for transactionDetails.
     */
    @SerializedName("family_details")
    private List<FamilyDetailsItem> familyDetails;

    @SerializedName("my_profile")
    private MyProfile myProfile;

    /**
     * Kept as the text the JSON sent; this class gives the value no meaning.
     */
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
     * Nested objects and lists print through their own toString methods.
     */
    @Override
    public String toString() {
        return
                "ProfileResponse{" +
                        "transaction_record_found = '" + transactionRecordFound + '\'' +
                        ",user_type = '" + userType + '\'' +
                        ",success = '" + success + '\'' +
                        ",family_details = '" + familyDetails + '\'' +
                        ",my_profile = '" + myProfile + '\'' +
                        ",family_record_found = '" + familyRecordFound + '\'' +
                        ",transaction_details = '" + transactionDetails + '\'' +
                        "}";
    }
}
