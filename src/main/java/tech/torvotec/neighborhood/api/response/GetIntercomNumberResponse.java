/*
 * Carries a phone number reply parsed by Gson: the primary and alternate numbers as strings, a
 * success flag, an int shareable marker and a boolean presence flag.
 */
package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetIntercomNumberResponse implements Serializable {
 	@SerializedName("phone_number_alt")
 	private String phoneNumberAlt;
 	
 	@SerializedName("success")
 	private boolean success;
 	
 	/**
 	 * number_shareable is an int rather than a boolean, so a JSON true or false here makes Gson
 	 * fail to parse, while a missing key yields 0.
 	 */
 	@SerializedName("number_shareable")
 	private int numberShareable;
 	
 	@SerializedName("phone_number")
 	private String phoneNumber;
 	
 	/**
 	 * numberPresent is a real boolean, so it reads false both when the key is missing and when the
 	 * JSON says false.
 	 */
 	@SerializedName("number_present")
 	private boolean numberPresent;
 
 	public void setPhoneNumberAlt(String phoneNumberAlt){
 		this.phoneNumberAlt = phoneNumberAlt;
 	}
 
 	public String getPhoneNumberAlt(){
 		return phoneNumberAlt;
 	}
 
 	public void setSuccess(boolean success){
 		this.success = success;
 	}
 
 	public boolean isSuccess(){
 		return success;
 	}
 
 	public void setNumberShareable(int numberShareable){
 		this.numberShareable = numberShareable;
 	}
 
 	public int getNumberShareable(){
 		return numberShareable;
 	}
 
 	public void setPhoneNumber(String phoneNumber){
 		this.phoneNumber = phoneNumber;
 	}
 
 	public String getPhoneNumber(){
 		return phoneNumber;
 	}

	public void setNumberPresent(boolean numberPresent) {
		this.numberPresent = numberPresent;
	}

	public boolean isNumberPresent() {
		return numberPresent;
	}

	@Override
  	public String toString(){
 		return 
 			"GetIntercomNumberResponse{" + 
 			"phone_number_alt = '" + phoneNumberAlt + '\'' + 
 			",success = '" + success + '\'' + 
 			",number_shareable = '" + numberShareable + '\'' + 
 			",phone_number = '" + phoneNumber + '\'' + 
 			",number_present = '" + numberPresent + '\'' + 
 			"}";
 		}
}
