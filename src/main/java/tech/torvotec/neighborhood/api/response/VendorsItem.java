/*
 * A vendor record parsed by Gson, with a getter and a setter for each field and a nested Feedback
 * object for the counts. The flags my_feedback, is_online and notify are ints rather than
 * booleans, and an absent int key reads as 0. The setters let a screen update a vendor it already
 * holds without parsing it again.
 */
package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One society vendor with its feedback counts. my_feedback is -1 while the member has given none,
 * and notify is 1 while the member is subscribed to the vendor's visits.
 */
public class VendorsItem implements Serializable {

	/**
	 * A long, unlike societyId, which is an int.
	 */
	@SerializedName("id")
	private long id;

	@SerializedName("visitor_master_id")
	private long visitorMasterId;

	@SerializedName("name")
	private String name;

	@SerializedName("mobile_no")
	private String mobileNo;

	@SerializedName("image_url")
	private String imageUrl;

	@SerializedName("work_type")
	private String workType;

	@SerializedName("society_id")
	private int societyId;

	/**
	 * Besides -1 for none, this holds whatever code the server gives for the member's own
	 * feedback.
	 */
	@SerializedName("my_feedback")
	private int myFeedback;

	/**
	 * An int flag; an absent key leaves it 0.
	 */
	@SerializedName("is_online")
	private int isOnline;

	@SerializedName("notify")
	private int notify;

	/**
	 * The nested likes and dislikes counts; Gson leaves it null when the reply has no feedback
	 * object.
	 */
	@SerializedName("feedback")
	private Feedback feedback;

	public void setId(long id){
		this.id = id;
	}

	public long getId(){
		return id;
	}

	public void setVisitorMasterId(long visitorMasterId){
		this.visitorMasterId = visitorMasterId;
	}

	public long getVisitorMasterId(){
		return visitorMasterId;
	}

	public void setName(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}

	public void setMobileNo(String mobileNo){
		this.mobileNo = mobileNo;
	}

	public String getMobileNo(){
		return mobileNo;
	}

	public void setImageUrl(String imageUrl){
		this.imageUrl = imageUrl;
	}

	public String getImageUrl(){
		return imageUrl;
	}

	public void setWorkType(String workType){
		this.workType = workType;
	}

	public String getWorkType(){
		return workType;
	}

	public void setSocietyId(int societyId){
		this.societyId = societyId;
	}

	public int getSocietyId(){
		return societyId;
	}

	public void setMyFeedback(int myFeedback){
		this.myFeedback = myFeedback;
	}

	public int getMyFeedback(){
		return myFeedback;
	}

	public void setIsOnline(int isOnline){
		this.isOnline = isOnline;
	}

	/**
	 * Named like a boolean getter but returns the raw int, so callers compare it with a number.
	 */
	public int isOnline(){
		return isOnline;
	}

	public void setNotify(int notify){
		this.notify = notify;
	}

	public int getNotify(){
		return notify;
	}

	public void setFeedback(Feedback feedback){
		this.feedback = feedback;
	}

	public Feedback getFeedback(){
		return feedback;
	}

	@Override
 	public String toString(){
		// Leaves out image_url, society_id and is_online; feedback prints through
		// Feedback.toString, or as "null" when it is absent.
		return 
			"VendorsItem{" + 
			"id = '" + id + '\'' + 
			",visitor_master_id = '" + visitorMasterId + '\'' + 
			",name = '" + name + '\'' + 
			",mobile_no = '" + mobileNo + '\'' + 
			",work_type = '" + workType + '\'' + 
			",my_feedback = '" + myFeedback + '\'' + 
			",notify = '" + notify + '\'' + 
			",feedback = '" + feedback + '\'' + 
			"}";
		}
}
