/*
 * Holds one tenant entry that Gson fills from a tenant list JSON array, matching each field to its
 * @SerializedName key. Absent keys leave the strings null and the id 0. The class is Serializable
 * and holds only String and int fields, so a whole item can go through Java serialization as it
 * is. Setters and getters only store and return values.
 */
package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TenantListItem implements Serializable {

	@SerializedName("gender")
	private String gender;

	@SerializedName("car_no")
	private String carNo;

	@SerializedName("mobile_no")
	private String mobileNo;

	@SerializedName("profile_pic")
	private String profilePic;

	@SerializedName("last_name")
	private String lastName;

	/**
	 * Primitive int, so a missing or null "id" becomes 0, which callers cannot tell apart from a
	 * real id of 0.
	 */
	@SerializedName("id")
	private int id;

	/**
	 * Both tenancy dates stay as unparsed strings. Nothing here checks their format, checks that
	 * either is set, or checks that the end comes after the start.
	 */
	@SerializedName("tenancy_start_date")
	private String tenancyStartDate;

	@SerializedName("first_name")
	private String firstName;

	@SerializedName("bike_no")
	private String bikeNo;

	/**
	 * Stored as received, with no format check.
	 */
	@SerializedName("email")
	private String email;

	@SerializedName("tenancy_end_date")
	private String tenancyEndDate;

	public void setGender(String gender){
		this.gender = gender;
	}

	public String getGender(){
		return gender;
	}

	public void setCarNo(String carNo){
		this.carNo = carNo;
	}

	public String getCarNo(){
		return carNo;
	}

	public void setMobileNo(String mobileNo){
		this.mobileNo = mobileNo;
	}

	public String getMobileNo(){
		return mobileNo;
	}

	public void setProfilePic(String profilePic){
		this.profilePic = profilePic;
	}

	public String getProfilePic(){
		return profilePic;
	}

	public void setLastName(String lastName){
		this.lastName = lastName;
	}

	public String getLastName(){
		return lastName;
	}

	public void setId(int id){
		this.id = id;
	}

	public int getId(){
		return id;
	}

	public void setTenancyStartDate(String tenancyStartDate){
		this.tenancyStartDate = tenancyStartDate;
	}

	public String getTenancyStartDate(){
		return tenancyStartDate;
	}

	public void setFirstName(String firstName){
		this.firstName = firstName;
	}

	public String getFirstName(){
		return firstName;
	}

	public void setBikeNo(String bikeNo){
		this.bikeNo = bikeNo;
	}

	public String getBikeNo(){
		return bikeNo;
	}

	public void setEmail(String email){
		this.email = email;
	}

	public String getEmail(){
		return email;
	}

	public void setTenancyEndDate(String tenancyEndDate){
		this.tenancyEndDate = tenancyEndDate;
	}

	public String getTenancyEndDate(){
		return tenancyEndDate;
	}

	@Override
 	public String toString(){
		// Prints every field under its JSON key name, quoting each value including the id. Null
		// fields show as the text null.
		return 
			"TenantListItem{" + 
			"gender = '" + gender + '\'' + 
			",car_no = '" + carNo + '\'' + 
			",mobile_no = '" + mobileNo + '\'' + 
			",profile_pic = '" + profilePic + '\'' + 
			",last_name = '" + lastName + '\'' + 
			",id = '" + id + '\'' + 
			",tenancy_start_date = '" + tenancyStartDate + '\'' + 
			",first_name = '" + firstName + '\'' + 
			",bike_no = '" + bikeNo + '\'' + 
			",email = '" + email + '\'' + 
			",tenancy_end_date = '" + tenancyEndDate + '\'' + 
			"}";
		}
}
