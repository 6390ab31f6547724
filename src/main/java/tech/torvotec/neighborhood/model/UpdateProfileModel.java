package tech.torvotec.neighborhood.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The member's own editable contact details. UpdateProfileTask posts it with Gson.toJson, so the
 * serialized names are the update_my_member_profile request keys. They follow the profile's keys
 * (mobile_no, email, bike_no, car_no), with the vehicle numbers as JSON arrays as in the family
 * member update.
 */
public class UpdateProfileModel {

    @SerializedName("mobile_no")
    private String mobileNumber;

    @SerializedName("email")
    private String email;

    @SerializedName("bike_no")
    private ArrayList<String> bikeList;

    @SerializedName("car_no")
    private ArrayList<String> carList;

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setBikeList(ArrayList<String> bikeList) {
        this.bikeList = bikeList;
    }

    public void setCarList(ArrayList<String> carList) {
        this.carList = carList;
    }
}
