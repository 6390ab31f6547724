package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "my_profile" object of the login and profile replies. Serializable because LoginResponse,
 * which holds it, is. Every value is kept as text; bike_no and car_no are comma-separated lists of
 * vehicle numbers. A key absent from the reply reads as null.
 */
public class MyProfile implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    /**
     * "Tenant" for a tenant; tenants get no tenant management.
     */
    @SerializedName("member_type")
    private String memberType;

    @SerializedName("mobile_no")
    private String mobileNo;

    @SerializedName("email")
    private String email;

    @SerializedName("bike_no")
    private String bikeNo;

    @SerializedName("car_no")
    private String carNo;

    /**
     * An absolute image address, or empty.
     */
    @SerializedName("profile_pic")
    private String profilePic;

    @SerializedName("wing_name")
    private String wingName;

    @SerializedName("flat_no")
    private String flatNo;

    @SerializedName("society_name")
    private String societyName;

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMemberType() {
        return memberType;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getEmail() {
        return email;
    }

    public String getBikeNo() {
        return bikeNo;
    }

    public String getCarNo() {
        return carNo;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public String getWingName() {
        return wingName;
    }

    public String getFlatNo() {
        return flatNo;
    }

    public String getSocietyName() {
        return societyName;
    }

    /**
     * LoginResponse.toString prints the profile through this.
     */
    @Override
    public String toString() {
        return
                "MyProfile{" +
                        "id = '" + id + '\'' +
                        ",first_name = '" + firstName + '\'' +
                        ",last_name = '" + lastName + '\'' +
                        ",member_type = '" + memberType + '\'' +
                        ",mobile_no = '" + mobileNo + '\'' +
                        ",email = '" + email + '\'' +
                        ",bike_no = '" + bikeNo + '\'' +
                        ",car_no = '" + carNo + '\'' +
                        ",profile_pic = '" + profilePic + '\'' +
                        ",wing_name = '" + wingName + '\'' +
                        ",flat_no = '" + flatNo + '\'' +
                        ",society_name = '" + societyName + '\'' +
                        "}";
    }
}
