/*
 * Holds one society member entry that Gson fills from JSON, matching each field to the exact key
 * in its @SerializedName. A key missing from the JSON leaves the field at its Java default: null
 * for each string and 0 for the int id. Values are stored as raw strings with no parsing or
 * checks. Setters overwrite without validation, and toString prints every field for logging.
 */
package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

public class SocietyMemberListItem {

	@SerializedName("flat_no")
	private String flatNo;

	@SerializedName("gender")
	private String gender;

	/**
	 * Kept as the raw JSON string. No date format is parsed or checked here, so any formatting,
	 * age calculation or comparison is up to the caller.
	 */
	@SerializedName("date_of_birth")
	private String dateOfBirth;

	@SerializedName("wing_name")
	private String wingName;

	@SerializedName("car_no")
	private String carNo;

	@SerializedName("profile_pic")
	private String profilePic;

	@SerializedName("mobile_no")
	private String mobileNo;

	@SerializedName("last_name")
	private String lastName;

	/**
	 * A primitive, so an absent "id" key or a JSON null leaves 0 rather than null. Callers cannot
	 * tell a missing id from an id of 0.
	 */
	@SerializedName("id")
	private int id;

	@SerializedName("first_name")
	private String firstName;

	@SerializedName("bike_no")
	private String bikeNo;

	public void setFlatNo(String flatNo){
		this.flatNo = flatNo;
	}

	public String getFlatNo(){
		return flatNo;
	}

	public void setGender(String gender){
		this.gender = gender;
	}

	public String getGender(){
		return gender;
	}

	public void setDateOfBirth(String dateOfBirth){
		this.dateOfBirth = dateOfBirth;
	}

	public String getDateOfBirth(){
		return dateOfBirth;
	}

	public void setWingName(String wingName){
		this.wingName = wingName;
	}

	public String getWingName(){
		return wingName;
	}

	public void setCarNo(String carNo){
		this.carNo = carNo;
	}

	public String getCarNo(){
		return carNo;
	}

	public void setProfilePic(String profilePic){
		this.profilePic = profilePic;
	}

	public String getProfilePic(){
		return profilePic;
	}

	public void setMobileNo(String mobileNo){
		this.mobileNo = mobileNo;
	}

	public String getMobileNo(){
		return mobileNo;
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

	@Override
 	public String toString(){
		// Labels each field with its JSON key name and quotes every value, including the numeric
		// id (for example id = '7'). Null strings print as the text null.
		return 
			"SocietyMemberListItem{" + 
			"flat_no = '" + flatNo + '\'' + 
			",gender = '" + gender + '\'' + 
			",date_of_birth = '" + dateOfBirth + '\'' + 
			",wing_name = '" + wingName + '\'' + 
			",car_no = '" + carNo + '\'' + 
			",profile_pic = '" + profilePic + '\'' + 
			",mobile_no = '" + mobileNo + '\'' + 
			",last_name = '" + lastName + '\'' + 
			",id = '" + id + '\'' + 
			",first_name = '" + firstName + '\'' + 
			",bike_no = '" + bikeNo + '\'' + 
			"}";
		}
}
