/*
 * Carries a person's record that Gson maps from snake_case keys such as first_name and society_id.
 * It also holds values kept on the device: wing ids, whom-to-meet text, and captured Bitmaps and
 * content Uris for a person photo, a vehicle photo and a photo id. The image fields are transient,
 * so Java serialization and Gson both skip them, and after a round trip they come back null and
 * must be set again. Name and mobile fields start as empty strings instead of null.
 */
package tech.torvotec.neighborhood.api.response;

import android.graphics.Bitmap;
import android.net.Uri;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class User implements Serializable {

    @SerializedName("created_at")
    private String mCreatedAt;
    @SerializedName("created_by")
    private String mCreatedBy;
    /**
     * The empty-string start values only hold while the JSON omits the key. Gson builds User
     * through its no-argument constructor, so these initializers run first, but an explicit JSON
     * null still overwrites them with null.
     */
    @SerializedName("first_name")
    private String mFirstName = "";
    /**
     * Boxed Long, so a missing id stays null. Unboxing it to a long without a check throws
     * NullPointerException.
     */
    @SerializedName("id")
    private Long mId;
    @SerializedName("is_deleted")
    private String mIsDeleted;
    @SerializedName("last_name")
    private String mLastName = "";
    @SerializedName("mobile_no")
    private String mMobileNo = "";
    @SerializedName("photo_id")
    private String mPhotoId;
    @SerializedName("qr_code_id")
    private String mQrCodeId;
    @SerializedName("selfie_pic")
    private String mSelfiePic;
    @SerializedName("society_id")
    private String mSocietyId;
    @SerializedName("updated_at")
    private String mUpdatedAt;
    @SerializedName("updated_by")
    private String mUpdatedBy;
    @SerializedName("vehical_img")
    private String mVehicalImg;
    @SerializedName("vehicle_no")
    private String mVehicleNo;
    @SerializedName("reason_of_visit")
    private String mReasonOfVisit;
    private ArrayList<Integer> mWingId = new ArrayList<>();
    /**
     * Bitmap is not Serializable. Without transient, Java serialization of a User holding a bitmap
     * would fail with NotSerializableException, and Gson would also try to walk the bitmap's
     * fields.
     */
    private transient Bitmap mUserBitmap, mUserIdBitmap, mVehicleBitmap;
    /**
     * Uri is likewise not Serializable, so these are transient for the same reason and are lost
     * whenever the User is serialized.
     */
    private transient Uri mVisitorPicUri, mVisitorVehicleUri, mVisitorPhotoIdUri;
    /**
     * Not transient and not annotated, so it survives Java serialization. Gson handles it under
     * its own field name, mWhomToMeet.
     */
    private String mWhomToMeet;

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(String createdAt) {
        mCreatedAt = createdAt;
    }

    public String getCreatedBy() {
        return mCreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        mCreatedBy = createdBy;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public Long getId() {
        return mId;
    }

    public void setId(Long id) {
        mId = id;
    }

    public String getIsDeleted() {
        return mIsDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        mIsDeleted = isDeleted;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    public String getMobileNo() {
        return mMobileNo;
    }

    public void setMobileNo(String mobileNo) {
        mMobileNo = mobileNo;
    }

    public String getPhotoId() {
        return mPhotoId;
    }

    public void setPhotoId(String photoId) {
        mPhotoId = photoId;
    }

    public Object getQrCodeId() {
        return mQrCodeId;
    }

    public void setQrCodeId(String qrCodeId) {
        mQrCodeId = qrCodeId;
    }

    public String getSelfiePic() {
        return mSelfiePic;
    }

    public void setSelfiePic(String selfiePic) {
        mSelfiePic = selfiePic;
    }

    public String getSocietyId() {
        return mSocietyId;
    }

    public void setSocietyId(String societyId) {
        mSocietyId = societyId;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        mUpdatedAt = updatedAt;
    }

    public String getUpdatedBy() {
        return mUpdatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        mUpdatedBy = updatedBy;
    }

    public String getVehicalImg() {
        return mVehicalImg;
    }

    public void setVehicalImg(String vehicalImg) {
        mVehicalImg = vehicalImg;
    }

    public String getVehicleNo() {
        return mVehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        mVehicleNo = vehicleNo;
    }

    public Uri getmVisitorPicUri() {
        return mVisitorPicUri;
    }

    public void setmVisitorPicUri(Uri mVisitorPicUri) {
        this.mVisitorPicUri = mVisitorPicUri;
    }

    public Uri getmVisitorVehicleUri() {
        return mVisitorVehicleUri;
    }

    public void setmVisitorVehicleUri(Uri mVisitorVehicleUri) {
        this.mVisitorVehicleUri = mVisitorVehicleUri;
    }

    public Uri getmVisitorPhotoIdUri() {
        return mVisitorPhotoIdUri;
    }

    public void setmVisitorPhotoIdUri(Uri mVisitorPhotoIdUri) {
        this.mVisitorPhotoIdUri = mVisitorPhotoIdUri;
    }

    public String getmWhomToMeet() {
        return mWhomToMeet;
    }

    public void setmWhomToMeet(String mWhomToMeet) {
        this.mWhomToMeet = mWhomToMeet;
    }

    public String getmReasonOfVisit() {
        return mReasonOfVisit;
    }

    public void setmReasonOfVisit(String mReasonOfVisit) {
        this.mReasonOfVisit = mReasonOfVisit;
    }

    /**
     * Returns the live list rather than a copy, so a caller adding or removing ids changes this
     * User directly.
     */
    public ArrayList<Integer> getmWingId() {
        return mWingId;
    }

    /**
     * Replaces the list reference. Passing null here means a later getmWingId call returns null
     * instead of the empty list set at construction.
     */
    public void setmWingId(ArrayList<Integer> mWingId) {
        this.mWingId = mWingId;
    }

    public Bitmap getmUserBitmap() {
        return mUserBitmap;
    }

    public void setmUserBitmap(Bitmap mUserBitmap) {
        this.mUserBitmap = mUserBitmap;
    }

    public Bitmap getmUserIdBitmap() {
        return mUserIdBitmap;
    }

    public void setmUserIdBitmap(Bitmap mUserIdBitmap) {
        this.mUserIdBitmap = mUserIdBitmap;
    }

    public Bitmap getmVehicleBitmap() {
        return mVehicleBitmap;
    }

    public void setmVehicleBitmap(Bitmap mVehicleBitmap) {
        this.mVehicleBitmap = mVehicleBitmap;
    }

    @Override
    public String toString() {
        // Prints only the server-mapped fields under their Java field names. The wing ids,
        // whom-to-meet text and the Bitmap and Uri fields do not appear.
        return
                "User{" +
                        "mCreatedAt='" + mCreatedAt + '\'' +
                        ", mCreatedBy='" + mCreatedBy + '\'' +
                        ", mFirstName='" + mFirstName + '\'' +
                        ", mId=" + mId +
                        ", mIsDeleted='" + mIsDeleted + '\'' +
                        ", mLastName='" + mLastName + '\'' +
                        ", mMobileNo='" + mMobileNo + '\'' +
                        ", mPhotoId='" + mPhotoId + '\'' +
                        ", mQrCodeId='" + mQrCodeId + '\'' +
                        ", mSelfiePic='" + mSelfiePic + '\'' +
                        ", mSocietyId='" + mSocietyId + '\'' +
                        ", mUpdatedAt='" + mUpdatedAt + '\'' +
                        ", mUpdatedBy='" + mUpdatedBy + '\'' +
                        ", mVehicalImg='" + mVehicalImg + '\'' +
                        ", mVehicleNo='" + mVehicleNo + '\'' +
                        '}';
    }
}
