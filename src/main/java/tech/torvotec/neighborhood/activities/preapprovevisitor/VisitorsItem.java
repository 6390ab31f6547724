/*
 * Holds one visitor record as Gson reads it from or writes it to JSON, with each @SerializedName
 * giving the JSON key for its field. Being Serializable lets a whole record travel as an Intent
 * extra, as the list adapter does when it opens the edit screen. The getters and setters add no
 * checks, and toString lists every field except imgLocalPath.
 */
package tech.torvotec.neighborhood.activities.preapprovevisitor;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VisitorsItem implements Serializable{

	@SerializedName("created_at")
	private String createdAt;

	@SerializedName("visitor_name")
	private String visitorName;

	/**
	 * Int fields stay 0 when their key is absent from the JSON, and string fields stay null, so 0
	 * here can mean either a missing value or a real zero.
	 */
	@SerializedName("created_by")
	private int createdBy;

	@SerializedName("reason_of_visit")
	private String reasonOfVisit;

	@SerializedName("wing_flat_id")
	private int wingFlatId;

	@SerializedName("society_id")
	private int societyId;

	@SerializedName("updated_at")
	private String updatedAt;

	@SerializedName("vehicle_number")
	private String vehicleNumber;

	@SerializedName("updated_by")
	private int updatedBy;

	/**
	 * The list adapter turns this into the string id that it sends with a delete request.
	 */
	@SerializedName("id")
	private int id;

	/**
	 * Kept as the raw string from the JSON and shown as-is by the adapter, with no date parsing.
	 */
	@SerializedName("visit_date")
	private String visitDate;

	@SerializedName("picture_realpath")
	private String pictureRealpath;

	/**
	 * The adapter loads a photo only when this is non-empty; otherwise it shows a placeholder.
	 */
	@SerializedName("picture_url")
	private String pictureUrl;

	/**
	 * Also a raw string, shown in the list row unchanged.
	 */
	@SerializedName("mobile_no")
	private String mobileNo;

	private String imgLocalPath;

	public void setPictureUrl(String pictureUrl){
		this.pictureUrl = pictureUrl;
	}

	public String getPictureUrl(){
		return pictureUrl;
	}

	public void setPictureRealpath(String pictureRealpath){
		this.pictureRealpath = pictureRealpath;
	}

	public String getPictureRealpath(){
		return pictureRealpath;
	}

	public void setMobileNo(String mobileNo){
		this.mobileNo = mobileNo;
	}

	public String getMobileNo(){
		return mobileNo;
	}

	public void setCreatedAt(String createdAt){
		this.createdAt = createdAt;
	}

	public String getCreatedAt(){
		return createdAt;
	}

	public void setVisitorName(String visitorName){
		this.visitorName = visitorName;
	}

	public String getVisitorName(){
		return visitorName;
	}

	public void setCreatedBy(int createdBy){
		this.createdBy = createdBy;
	}

	public int getCreatedBy(){
		return createdBy;
	}

	public void setReasonOfVisit(String reasonOfVisit){
		this.reasonOfVisit = reasonOfVisit;
	}

	public String getReasonOfVisit(){
		return reasonOfVisit;
	}

	public void setWingFlatId(int wingFlatId){
		this.wingFlatId = wingFlatId;
	}

	public int getWingFlatId(){
		return wingFlatId;
	}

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

	public void setVehicleNumber(String vehicleNumber){
		this.vehicleNumber = vehicleNumber;
	}

	public String getVehicleNumber(){
		return vehicleNumber;
	}

	public void setUpdatedBy(int updatedBy){
		this.updatedBy = updatedBy;
	}

	public int getUpdatedBy(){
		return updatedBy;
	}

	public void setId(int id){
		this.id = id;
	}

	public int getId(){
		return id;
	}

	public void setVisitDate(String visitDate){
		this.visitDate = visitDate;
	}

	public String getVisitDate(){
		return visitDate;
	}

	public String getImgLocalPath() {
		return imgLocalPath;
	}

	public void setImgLocalPath(String imgLocalPath) {
		this.imgLocalPath = imgLocalPath;
	}

	/**
	 * Meant for logs: every value, numbers included, is wrapped in single quotes, and null fields
	 * print as null.
	 */
	@Override
 	public String toString(){
		return 
			"VisitorsItem{" + 
			"picture_url = '" + pictureUrl + '\'' + 
			",picture_realpath = '" + pictureRealpath + '\'' + 
			",mobile_no = '" + mobileNo + '\'' + 
			",created_at = '" + createdAt + '\'' + 
			",visitor_name = '" + visitorName + '\'' + 
			",created_by = '" + createdBy + '\'' + 
			",reason_of_visit = '" + reasonOfVisit + '\'' + 
			",wing_flat_id = '" + wingFlatId + '\'' + 
			",society_id = '" + societyId + '\'' + 
			",updated_at = '" + updatedAt + '\'' + 
			",vehicle_number = '" + vehicleNumber + '\'' + 
			",updated_by = '" + updatedBy + '\'' + 
			",id = '" + id + '\'' + 
			",visit_date = '" + visitDate + '\'' + 
			"}";
		}
}
