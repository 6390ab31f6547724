/*
 * Holds one feedback record that Gson maps from JSON: the society, user, visitor master and record
 * ids plus the feedback value as ints, and the mobile number and timestamps as strings. Gson
 * writes the fields directly, not through the setters. Serializable lets Java object serialization
 * write an instance, and every field here is a primitive or a String.
 */
package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FeedbackObject implements Serializable {
 	@SerializedName("society_id")
 	private int societyId;
 	
 	@SerializedName("updated_at")
 	private String updatedAt;
 	
 	@SerializedName("user_id")
 	private int userId;
 	
 	@SerializedName("visitor_master_id")
 	private int visitorMasterId;
 	
 	@SerializedName("mobile_no")
 	private String mobileNo;
 	
 	/**
 	 * feedback_value is read as an int, so a fractional value such as 4.5 makes Gson fail to parse
 	 * rather than round it.
 	 */
 	@SerializedName("feedback_value")
 	private int feedbackValue;
 	
 	@SerializedName("created_at")
 	private String createdAt;
 	
 	@SerializedName("id")
 	private int id;
 
 	public void setSocietyId(int societyId){
 		this.societyId = societyId;
 	}
 
 	public int getSocietyId(){
 		return societyId;
 	}
 
 	public void setUpdatedAt(String updatedAt){
 		this.updatedAt = updatedAt;
 	}
 
 	public String getUpdatedAt(){
 		return updatedAt;
 	}
 
 	public void setUserId(int userId){
 		this.userId = userId;
 	}
 
 	public int getUserId(){
 		return userId;
 	}
 
 	public void setVisitorMasterId(int visitorMasterId){
 		this.visitorMasterId = visitorMasterId;
 	}
 
 	public int getVisitorMasterId(){
 		return visitorMasterId;
 	}
 
 	public void setMobileNo(String mobileNo){
 		this.mobileNo = mobileNo;
 	}
 
 	public String getMobileNo(){
 		return mobileNo;
 	}
 
 	public void setFeedbackValue(int feedbackValue){
 		this.feedbackValue = feedbackValue;
 	}
 
 	public int getFeedbackValue(){
 		return feedbackValue;
 	}
 
 	public void setCreatedAt(String createdAt){
 		this.createdAt = createdAt;
 	}
 
 	public String getCreatedAt(){
 		return createdAt;
 	}
 
 	public void setId(int id){
 		this.id = id;
 	}
 
 	public int getId(){
 		return id;
 	}
 
 	/**
 	 * Prints every field quoted and labelled by its JSON key, so ints appear as, for example, id =
 	 * '7'.
 	 */
 	@Override
  	public String toString(){
 		return 
 			"FeedbackObject{" + 
 			"society_id = '" + societyId + '\'' + 
 			",updated_at = '" + updatedAt + '\'' + 
 			",user_id = '" + userId + '\'' + 
 			",visitor_master_id = '" + visitorMasterId + '\'' + 
 			",mobile_no = '" + mobileNo + '\'' + 
 			",feedback_value = '" + feedbackValue + '\'' + 
 			",created_at = '" + createdAt + '\'' + 
 			",id = '" + id + '\'' + 
 			"}";
 		}
}
