/*
 * Wraps the society list response. Gson fills the list of SocietyListItem entries and the success
 * flag, and an absent list stays null.
 */
package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SocietyResponse {

	/**
	 * This key is camelCase, unlike the snake_case keys beside it, so the annotation must keep
	 * that exact spelling. The society_list label in toString is not the key.
	 */
	@SerializedName("societyList")
	private List<SocietyListItem> societyList;

	@SerializedName("success")
	private boolean success;

	public void setSocietyList(List<SocietyListItem> societyList){
		this.societyList = societyList;
	}

	public List<SocietyListItem> getSocietyList(){
		return societyList;
	}

	public void setSuccess(boolean success){
		this.success = success;
	}

	public boolean isSuccess(){
		return success;
	}

	@Override
 	public String toString(){
		return 
			"SocietyResponse{" + 
			"society_list = '" + societyList + '\'' + 
			",success = '" + success + '\'' + 
			"}";
		}
}
