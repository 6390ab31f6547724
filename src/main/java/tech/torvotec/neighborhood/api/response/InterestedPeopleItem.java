/*
 * Holds one person record from a JSON reply, filled by Gson, which matches each JSON key to the
 * field that carries that key in @SerializedName, not to the field's own name. Text values land in
 * String fields and numbers in int fields. Keys whose shape can vary are typed Object, so Gson
 * picks the Java type from whatever the JSON holds. The setters and getters only copy references
 * in and out, and toString renders every field under its JSON key. The class is the element type
 * of the list held by InterestedPeopleResponse, so it is Serializable as well.
 */
package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Java serialization of an instance succeeds only while every value in a field is itself
 * serializable; this matters mainly for the Object fields, whose runtime type comes from the
 * parsed JSON rather than from this class.
 */
public class InterestedPeopleItem implements Serializable {

    /**
     * Because the field is typed Object, Gson's default handling chooses the runtime value: a JSON
     * string becomes a String, a number a Double, an object a LinkedTreeMap and an array an
     * ArrayList, while JSON null or an absent key leaves null. Callers must check the type before
     * casting, and the same holds for every Object field below.
     */
    @SerializedName("document_title")
    private Object documentTitle;

    @SerializedName("member_type")
    private String memberType;

    @SerializedName("society_name")
    private String societyName;

    @SerializedName("gender")
    private String gender;

    /**
     * Dates and times are kept as the raw JSON strings, and nothing in this class parses them, so
     * callers must parse them in whatever format the server sends; the same applies to createdAt,
     * updatedAt and the other String timestamps.
     */
    @SerializedName("date_of_birth")
    private String dateOfBirth;

    @SerializedName("mobile_no")
    private String mobileNo;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("device_type")
    private String deviceType;

    @SerializedName("password")
    private String password;

    @SerializedName("last_handshake")
    private String lastHandshake;

    @SerializedName("document_pic")
    private Object documentPic;

    @SerializedName("forgot_password_initiated_date")
    private String forgotPasswordInitiatedDate;

    /**
     * Flags in this class are ints, not booleans, so the JSON must send a number here. An absent
     * key or a JSON null leaves the Java default 0, which cannot be told apart from an explicit 0;
     * the same goes for forgotPasswordInitiated and isCommityMember.
     */
    @SerializedName("is_deleted")
    private int isDeleted;

    @SerializedName("updated_at")
    private String updatedAt;

    @SerializedName("qr_code_id")
    private Object qrCodeId;

    @SerializedName("reason_of_reject")
    private Object reasonOfReject;

    /**
     * Id fields are ints as well and follow the same default, so an absent user_type_id reads as 0
     * rather than as a missing value; id, createdBy, updatedBy, wingFlatId and societyId behave
     * the same way.
     */
    @SerializedName("user_type_id")
    private int userTypeId;

    @SerializedName("id")
    private int id;

    @SerializedName("remember_token")
    private String rememberToken;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("email")
    private String email;

    @SerializedName("forgot_password_initiated")
    private int forgotPasswordInitiated;

    @SerializedName("society_member_id")
    private Object societyMemberId;

    @SerializedName("address")
    private Object address;

    @SerializedName("device_id")
    private String deviceId;

    /**
     * Kept as free text; this class does not limit it to any fixed set of values, so callers must
     * do any comparison themselves.
     */
    @SerializedName("approval_status")
    private String approvalStatus;

    @SerializedName("profile_pic")
    private String profilePic;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("created_by")
    private int createdBy;

    @SerializedName("wing_flat_id")
    private int wingFlatId;

    @SerializedName("society_id")
    private int societyId;

    @SerializedName("commity_member_role")
    private Object commityMemberRole;

    @SerializedName("is_commity_member")
    private int isCommityMember;

    @SerializedName("api_key")
    private String apiKey;

    @SerializedName("car_no")
    private String carNo;

    @SerializedName("updated_by")
    private int updatedBy;

    /**
     * Unlike the String dates above, both tenancy dates are typed Object, so a caller may receive
     * null, a String or some other type built by Gson, and must check which one before handling it
     * like dateOfBirth.
     */
    @SerializedName("tenancy_start_date")
    private Object tenancyStartDate;

    @SerializedName("relation_name")
    private Object relationName;

    @SerializedName("bike_no")
    private String bikeNo;

    /**
     * If the server sends a nested JSON object here, Gson yields a LinkedTreeMap keyed by the raw
     * JSON names, not a typed class. Reading it takes map lookups and casts, and any number in it
     * comes back as a Double, for example 3 arrives as 3.0.
     */
    @SerializedName("flat_details")
    private Object flatDetails;

    @SerializedName("tenancy_end_date")
    private Object tenancyEndDate;

    /**
     * Setters store the value exactly as given, with no checks, so they accept null or any runtime
     * type for the Object fields, and each getter returns the same stored reference.
     */
    public void setDocumentTitle(Object documentTitle) {
        this.documentTitle = documentTitle;
    }

    public Object getDocumentTitle() {
        return documentTitle;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public String getMemberType() {
        return memberType;
    }

    public void setSocietyName(String societyName) {
        this.societyName = societyName;
    }

    public String getSocietyName() {
        return societyName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGender() {
        return gender;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public void setLastHandshake(String lastHandshake) {
        this.lastHandshake = lastHandshake;
    }

    public String getLastHandshake() {
        return lastHandshake;
    }

    public void setDocumentPic(Object documentPic) {
        this.documentPic = documentPic;
    }

    public Object getDocumentPic() {
        return documentPic;
    }

    public void setForgotPasswordInitiatedDate(String forgotPasswordInitiatedDate) {
        this.forgotPasswordInitiatedDate = forgotPasswordInitiatedDate;
    }

    public String getForgotPasswordInitiatedDate() {
        return forgotPasswordInitiatedDate;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setQrCodeId(Object qrCodeId) {
        this.qrCodeId = qrCodeId;
    }

    public Object getQrCodeId() {
        return qrCodeId;
    }

    public void setReasonOfReject(Object reasonOfReject) {
        this.reasonOfReject = reasonOfReject;
    }

    public Object getReasonOfReject() {
        return reasonOfReject;
    }

    public void setUserTypeId(int userTypeId) {
        this.userTypeId = userTypeId;
    }

    public int getUserTypeId() {
        return userTypeId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setRememberToken(String rememberToken) {
        this.rememberToken = rememberToken;
    }

    public String getRememberToken() {
        return rememberToken;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setForgotPasswordInitiated(int forgotPasswordInitiated) {
        this.forgotPasswordInitiated = forgotPasswordInitiated;
    }

    public int getForgotPasswordInitiated() {
        return forgotPasswordInitiated;
    }

    public void setSocietyMemberId(Object societyMemberId) {
        this.societyMemberId = societyMemberId;
    }

    public Object getSocietyMemberId() {
        return societyMemberId;
    }

    public void setAddress(Object address) {
        this.address = address;
    }

    public Object getAddress() {
        return address;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setApprovalStatus(String approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public String getApprovalStatus() {
        return approvalStatus;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public void setWingFlatId(int wingFlatId) {
        this.wingFlatId = wingFlatId;
    }

    public int getWingFlatId() {
        return wingFlatId;
    }

    public void setSocietyId(int societyId) {
        this.societyId = societyId;
    }

    public int getSocietyId() {
        return societyId;
    }

    public void setCommityMemberRole(Object commityMemberRole) {
        this.commityMemberRole = commityMemberRole;
    }

    public Object getCommityMemberRole() {
        return commityMemberRole;
    }

    public void setIsCommityMember(int isCommityMember) {
        this.isCommityMember = isCommityMember;
    }

    public int getIsCommityMember() {
        return isCommityMember;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setUpdatedBy(int updatedBy) {
        this.updatedBy = updatedBy;
    }

    public int getUpdatedBy() {
        return updatedBy;
    }

    public void setTenancyStartDate(Object tenancyStartDate) {
        this.tenancyStartDate = tenancyStartDate;
    }

    public Object getTenancyStartDate() {
        return tenancyStartDate;
    }

    public void setRelationName(Object relationName) {
        this.relationName = relationName;
    }

    public Object getRelationName() {
        return relationName;
    }

    public void setBikeNo(String bikeNo) {
        this.bikeNo = bikeNo;
    }

    public String getBikeNo() {
        return bikeNo;
    }

    public void setFlatDetails(Object flatDetails) {
        this.flatDetails = flatDetails;
    }

    public Object getFlatDetails() {
        return flatDetails;
    }

    public void setTenancyEndDate(Object tenancyEndDate) {
        this.tenancyEndDate = tenancyEndDate;
    }

    public Object getTenancyEndDate() {
        return tenancyEndDate;
    }

    /**
     * Builds a single line that shows each field under its JSON key, with the value in single
     * quotes. A null field prints as 'null' and an int field prints its digits, so an absent
     * is_deleted appears as is_deleted = '0'. Object fields print through their own toString, so a
     * LinkedTreeMap appears as a brace-wrapped key=value list.
     */
    @Override
    public String toString() {
        return
                "InterestedPeopleItem{" +
                        "document_title = '" + documentTitle + '\'' +
                        ",member_type = '" + memberType + '\'' +
                        ",society_name = '" + societyName + '\'' +
                        ",gender = '" + gender + '\'' +
                        ",date_of_birth = '" + dateOfBirth + '\'' +
                        ",mobile_no = '" + mobileNo + '\'' +
                        ",created_at = '" + createdAt + '\'' +
                        ",device_type = '" + deviceType + '\'' +
                        ",password = '" + password + '\'' +
                        ",last_handshake = '" + lastHandshake + '\'' +
                        ",document_pic = '" + documentPic + '\'' +
                        ",forgot_password_initiated_date = '" + forgotPasswordInitiatedDate + '\'' +
                        ",is_deleted = '" + isDeleted + '\'' +
                        ",updated_at = '" + updatedAt + '\'' +
                        ",qr_code_id = '" + qrCodeId + '\'' +
                        ",reason_of_reject = '" + reasonOfReject + '\'' +
                        ",user_type_id = '" + userTypeId + '\'' +
                        ",id = '" + id + '\'' +
                        ",remember_token = '" + rememberToken + '\'' +
                        ",first_name = '" + firstName + '\'' +
                        ",email = '" + email + '\'' +
                        ",forgot_password_initiated = '" + forgotPasswordInitiated + '\'' +
                        ",society_member_id = '" + societyMemberId + '\'' +
                        ",address = '" + address + '\'' +
                        ",device_id = '" + deviceId + '\'' +
                        ",approval_status = '" + approvalStatus + '\'' +
                        ",profile_pic = '" + profilePic + '\'' +
                        ",last_name = '" + lastName + '\'' +
                        ",created_by = '" + createdBy + '\'' +
                        ",wing_flat_id = '" + wingFlatId + '\'' +
                        ",society_id = '" + societyId + '\'' +
                        ",commity_member_role = '" + commityMemberRole + '\'' +
                        ",is_commity_member = '" + isCommityMember + '\'' +
                        ",api_key = '" + apiKey + '\'' +
                        ",car_no = '" + carNo + '\'' +
                        ",updated_by = '" + updatedBy + '\'' +
                        ",tenancy_start_date = '" + tenancyStartDate + '\'' +
                        ",relation_name = '" + relationName + '\'' +
                        ",bike_no = '" + bikeNo + '\'' +
                        ",flat_details = '" + flatDetails + '\'' +
                        ",tenancy_end_date = '" + tenancyEndDate + '\'' +
                        "}";
    }
}
