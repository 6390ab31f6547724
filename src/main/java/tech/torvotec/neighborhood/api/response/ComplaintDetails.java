/*
 * Holds the full record of one complaint as Gson decodes it: summary, description, type, status,
 * society and flat ids, the filing user, and a supporting file described by its URL, type and real
 * path. Each field maps to a snake_case key through @SerializedName, and each accessor simply
 * reads or writes its field. The class does not implement Serializable, so it cannot be written
 * whole with Java serialization.
 */
package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

public class ComplaintDetails {

	@SerializedName("summary")
	private String summary;

	/**
	 * Together with support_file_type and support_file_url, this describes one attachment. All
	 * three are null when the JSON omits them.
	 */
	@SerializedName("support_file_realpath")
	private String supportFileRealpath;

	@SerializedName("description")
	private String description;

	@SerializedName("created_at")
	private String createdAt;

	/**
	 * wing_flat_id and society_id are strings while user_id and id are ints. A numeric JSON value
	 * for the string fields is therefore read as text, and non-numeric text for the int fields
	 * fails decoding.
	 */
	@SerializedName("wing_flat_id")
	private String wingFlatId;

	@SerializedName("complaint_type")
	private String complaintType;

	@SerializedName("society_id")
	private String societyId;

	@SerializedName("updated_at")
	private String updatedAt;

	@SerializedName("user_id")
	private int userId;

	@SerializedName("support_file_type")
	private String supportFileType;

	@SerializedName("id")
	private int id;

	@SerializedName("support_file_url")
	private String supportFileUrl;

	/**
	 * Status is free text, and nothing in this class restricts its values.
	 */
	@SerializedName("status")
	private String status;

	public void setSummary(String summary){
		this.summary = summary;
	}

	public String getSummary(){
		return summary;
	}

	public void setSupportFileRealpath(String supportFileRealpath){
		this.supportFileRealpath = supportFileRealpath;
	}

	public String getSupportFileRealpath(){
		return supportFileRealpath;
	}

	public void setDescription(String description){
		this.description = description;
	}

	public String getDescription(){
		return description;
	}

	public void setCreatedAt(String createdAt){
		this.createdAt = createdAt;
	}

	public String getCreatedAt(){
		return createdAt;
	}

	public void setWingFlatId(String wingFlatId){
		this.wingFlatId = wingFlatId;
	}

	public String getWingFlatId(){
		return wingFlatId;
	}

	public void setComplaintType(String complaintType){
		this.complaintType = complaintType;
	}

	public String getComplaintType(){
		return complaintType;
	}

	public void setSocietyId(String societyId){
		this.societyId = societyId;
	}

	public String getSocietyId(){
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

	public void setSupportFileType(String supportFileType){
		this.supportFileType = supportFileType;
	}

	public String getSupportFileType(){
		return supportFileType;
	}

	public void setId(int id){
		this.id = id;
	}

	public int getId(){
		return id;
	}

	public void setSupportFileUrl(String supportFileUrl){
		this.supportFileUrl = supportFileUrl;
	}

	public String getSupportFileUrl(){
		return supportFileUrl;
	}

	public void setStatus(String status){
		this.status = status;
	}

	public String getStatus(){
		return status;
	}

	@Override
 	public String toString(){
		// Every value is quoted and labelled with its JSON key, ints included.
		return 
			"ComplaintDetails{" + 
			"summary = '" + summary + '\'' + 
			",support_file_realpath = '" + supportFileRealpath + '\'' + 
			",description = '" + description + '\'' + 
			",created_at = '" + createdAt + '\'' + 
			",wing_flat_id = '" + wingFlatId + '\'' + 
			",complaint_type = '" + complaintType + '\'' + 
			",society_id = '" + societyId + '\'' + 
			",updated_at = '" + updatedAt + '\'' + 
			",user_id = '" + userId + '\'' + 
			",support_file_type = '" + supportFileType + '\'' + 
			",id = '" + id + '\'' + 
			",support_file_url = '" + supportFileUrl + '\'' + 
			",status = '" + status + '\'' + 
			"}";
		}
}
