package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * One vendor of the "vendors" list, also rebuilt from the local vendor table by OpenHelper.
 */
public class VendorsItem {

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

	/**
	 * The work filter upper-cases it, so it must not be null.
	 */
	@SerializedName("work_type")
	private String workType;

	@SerializedName("society_id")
	private int societyId;

	/**
	 * -1 until the member has liked or disliked the vendor.
	 */
	@SerializedName("my_feedback")
	private int myFeedback;

	@SerializedName("is_online")
	private int isOnline;

	/**
	 * 1 when the member is notified of the vendor's visits.
	 */
	@SerializedName("notify")
	private int notify;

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
}
