package tech.torvotec.neighborhood.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A family member as entered in AddFamilyMemberDialog. AddFamilyMemberTask posts it with
 * Gson.toJson, so the serialized names below are the add_family_member request keys; they are the
 * same keys UpdateFamilyMemberTask sends by hand. Vehicle numbers go out as JSON arrays. The id is
 * null for a new member, and Gson then leaves "family_member_id" out.
 */
public class FamilyMember {

    @SerializedName("family_member_id")
    private Integer id;

    @SerializedName("family_member_name")
    private String name;

    @SerializedName("relation")
    private String relation;

    @SerializedName("gender")
    private String gender;

    @SerializedName("mobile_no")
    private String mobileNo;

    @SerializedName("email")
    private String email;

    @SerializedName("password")
    private String password;

    @SerializedName("bike_no")
    private ArrayList<String> bikeList;

    @SerializedName("car_no")
    private ArrayList<String> carList;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    /**
     * "male" or "female"; only sent when adding.
     */
    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public ArrayList<String> getBikeList() {
        return bikeList;
    }

    public void setBikeList(ArrayList<String> bikeList) {
        this.bikeList = bikeList;
    }

    public ArrayList<String> getCarList() {
        return carList;
    }

    public void setCarList(ArrayList<String> carList) {
        this.carList = carList;
    }
}
