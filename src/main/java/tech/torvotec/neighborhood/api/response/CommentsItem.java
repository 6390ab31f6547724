/*
 * Represents one comment on a complaint as Gson decodes it: the complaint it belongs to, its text,
 * the author's id and its timestamps, each under a snake_case key. The accessors only read and
 * write fields. Because the class is Serializable, instances can be written whole with Java
 * serialization.
 */
package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommentsItem implements Serializable{

	/**
	 * Links the comment to its complaint by id, and is 0 when the key is missing.
	 */
	@SerializedName("complaint_id")
	private int complaintId;

	@SerializedName("updated_at")
	private String updatedAt;

	@SerializedName("complaint_comment")
	private String complaintComment;

	@SerializedName("created_at")
	private String createdAt;

	@SerializedName("id")
	private int id;

	/**
	 * The author's id as an int, which is 0 if the key is absent or null.
	 */
	@SerializedName("created_by")
	private int createdBy;

	public void setComplaintId(int complaintId){
		this.complaintId = complaintId;
	}

	public int getComplaintId(){
		return complaintId;
	}

	public void setUpdatedAt(String updatedAt){
		this.updatedAt = updatedAt;
	}

	public String getUpdatedAt(){
		return updatedAt;
	}

	public void setComplaintComment(String complaintComment){
		this.complaintComment = complaintComment;
	}

	public String getComplaintComment(){
		return complaintComment;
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

	public void setCreatedBy(int createdBy){
		this.createdBy = createdBy;
	}

	public int getCreatedBy(){
		return createdBy;
	}

	@Override
 	public String toString(){
		// Values are quoted and labelled with their JSON keys; for example, id 3 prints as id =
		// '3'.
		return 
			"CommentsItem{" + 
			"complaint_id = '" + complaintId + '\'' + 
			",updated_at = '" + updatedAt + '\'' + 
			",complaint_comment = '" + complaintComment + '\'' + 
			",created_at = '" + createdAt + '\'' + 
			",id = '" + id + '\'' + 
			",created_by = '" + createdBy + '\'' + 
			"}";
		}
}
