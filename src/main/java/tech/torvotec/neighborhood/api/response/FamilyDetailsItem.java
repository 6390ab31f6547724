package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One family member in the "family_details" list of the login and profile replies. Serializable
 * because LoginResponse, which holds the list, is. bike_no and car_no are comma-separated lists of
 * vehicle numbers.
 */
public class FamilyDetailsItem implements Serializable {

    /**
     * Sent back as "family_member_id" when the member is updated.
     */
    @SerializedName("family_member_id")
    private int familyMemberId;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("relation_name")
    private String relationName;

    @SerializedName("mobile_no")
    private String mobileNo;

    @SerializedName("email")
    private String email;

    @SerializedName("bike_no")
    private String bikeNo;

    @SerializedName("car_no")
    private String carNo;

    public int getFamilyMemberId() {
        return familyMemberId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getRelationName() {
        return relationName;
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

    /**
     * LoginResponse.toString prints the list items through this.
     */
    @Override
    public String toString() {
        return
                "FamilyDetailsItem{" +
                        "family_member_id = '" + familyMemberId + '\'' +
                        ",first_name = '" + firstName + '\'' +
                        ",last_name = '" + lastName + '\'' +
                        ",relation_name = '" + relationName + '\'' +
                        ",mobile_no = '" + mobileNo + '\'' +
                        ",email = '" + email + '\'' +
                        ",bike_no = '" + bikeNo + '\'' +
                        ",car_no = '" + carNo + '\'' +
                        "}";
    }
}
