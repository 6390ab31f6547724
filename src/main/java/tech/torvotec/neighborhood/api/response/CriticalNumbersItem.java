/*
 * A critical-number contact parsed by Gson into six private text fields. There are no getters, so
 * outside Gson the values are reachable only through toString.
 */
package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the critical_numbers list; CriticalNumbeResponse prints it in its toString.
 */
public class CriticalNumbersItem {

	@SerializedName("first_name")
	private String firstName;

	@SerializedName("last_name")
	private String lastName;

	@SerializedName("mobile_no")
	private String mobileNo;

	@SerializedName("designation")
	private String designation;

	@SerializedName("description")
	private String description;

	@SerializedName("mark_as")
	private String markAs;

	/**
	 * Quotes every field under its server key name; a field absent from the reply prints as
	 * 'null'.
	 */
	@Override
 	public String toString(){
		return 
			"CriticalNumbersItem{" + 
			"first_name = '" + firstName + '\'' + 
			",last_name = '" + lastName + '\'' + 
			",mobile_no = '" + mobileNo + '\'' + 
			",designation = '" + designation + '\'' + 
			",description = '" + description + '\'' + 
			",mark_as = '" + markAs + '\'' + 
			"}";
		}
}
