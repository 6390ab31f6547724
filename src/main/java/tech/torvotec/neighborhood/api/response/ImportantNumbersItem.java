/*
 * An important-number contact parsed by Gson into eight private text fields. Each field has a
 * getter and there are no setters, so values come only from parsing or deserialization. A key
 * absent from the reply reads as null.
 */
package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One important-number contact. Serializable because ViewImportantNumber carries it in its
 * arguments Bundle.
 */
public class ImportantNumbersItem implements Serializable {

	@SerializedName("first_name")
	private String firstName;

	@SerializedName("last_name")
	private String lastName;

	@SerializedName("mobile_no")
	private String mobileNo;

	@SerializedName("designation")
	private String designation;

	@SerializedName("category_name")
	private String categoryName;

	@SerializedName("address")
	private String address;

	@SerializedName("profile_pic")
	private String profilePic;

	@SerializedName("description")
	private String description;

	public String getFirstName(){
		return firstName;
	}

	public String getLastName(){
		return lastName;
	}

	public String getMobileNo(){
		return mobileNo;
	}

	public String getDesignation(){
		return designation;
	}

	public String getCategoryName(){
		return categoryName;
	}

	public String getAddress(){
		return address;
	}

	public String getProfilePic(){
		return profilePic;
	}

	public String getDescription(){
		return description;
	}

	/**
	 * Prints five of the eight fields; address, profile_pic and description are left out.
	 */
	@Override
 	public String toString(){
		return 
			"ImportantNumbersItem{" + 
			"first_name = '" + firstName + '\'' + 
			",last_name = '" + lastName + '\'' + 
			",mobile_no = '" + mobileNo + '\'' + 
			",designation = '" + designation + '\'' + 
			",category_name = '" + categoryName + '\'' + 
			"}";
		}
}
