/*
 * Wraps a society members response. Gson fills the success flag, the list of SocietyMemberListItem
 * entries and a SocietyDetails object from their snake_case keys. A missing list or details key
 * leaves that field null rather than empty, so callers need a null check before iterating or
 * reading details.
 */
package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SocietyMembersDetailsResponse {

	/**
	 * Primitive, so a response without a "success" key reads as false.
	 */
	@SerializedName("success")
	private boolean success;

	@SerializedName("society_member_list")
	private List<SocietyMemberListItem> societyMemberList;

	@SerializedName("society_details")
	private SocietyDetails societyDetails;

	public void setSuccess(boolean success){
		this.success = success;
	}

	public boolean isSuccess(){
		return success;
	}

	public void setSocietyMemberList(List<SocietyMemberListItem> societyMemberList){
		this.societyMemberList = societyMemberList;
	}

	public List<SocietyMemberListItem> getSocietyMemberList(){
		return societyMemberList;
	}

	public void setSocietyDetails(SocietyDetails societyDetails){
		this.societyDetails = societyDetails;
	}

	public SocietyDetails getSocietyDetails(){
		return societyDetails;
	}

	@Override
 	public String toString(){
		// The list prints through each item's own toString, so one call logs every member.
		return 
			"SocietyMembersDetailsResponse{" + 
			"success = '" + success + '\'' + 
			",society_member_list = '" + societyMemberList + '\'' + 
			",society_details = '" + societyDetails + '\'' + 
			"}";
		}
}
