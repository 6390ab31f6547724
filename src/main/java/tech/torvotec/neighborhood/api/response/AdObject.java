/*
 * Holds one advertisement as Gson decodes it from JSON. Each field maps to a snake_case key
 * through @SerializedName, so renaming a Java field does not change the wire format but changing
 * an annotation does. The getters and setters only read and write fields, with no checks. Because
 * the class is Serializable, whole objects can be written with Java serialization. Dates and times
 * stay plain strings and are not parsed here.
 */
package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdObject implements Serializable{

	/**
	 * Keys missing from the JSON leave fields at their Java defaults: null for strings, and 0 for
	 * posted_by and id.
	 */
	@SerializedName("area")
	private String area;

	@SerializedName("ad_type")
	private String adType;

	@SerializedName("ad_category")
	private String adCategory;

	@SerializedName("city")
	private String city;

	@SerializedName("expires_on")
	private String expiresOn;

	@SerializedName("description")
	private String description;

	@SerializedName("created_at")
	private String createdAt;

	@SerializedName("ad_title")
	private String adTitle;

	@SerializedName("contact_number")
	private String contactNumber;

	@SerializedName("posted_on")
	private String postedOn;

	@SerializedName("updated_at")
	private String updatedAt;

	/**
	 * posted_by and id are primitive ints, so a JSON null or a missing key reads as 0, which
	 * cannot be told apart from a real 0.
	 */
	@SerializedName("posted_by")
	private int postedBy;

	@SerializedName("id")
	private int id;

	public void setArea(String area){
		this.area = area;
	}

	public String getArea(){
		return area;
	}

	public void setAdType(String adType){
		this.adType = adType;
	}

	public String getAdType(){
		return adType;
	}

	public void setAdCategory(String adCategory){
		this.adCategory = adCategory;
	}

	public String getAdCategory(){
		return adCategory;
	}

	public void setCity(String city){
		this.city = city;
	}

	public String getCity(){
		return city;
	}

	public void setExpiresOn(String expiresOn){
		this.expiresOn = expiresOn;
	}

	public String getExpiresOn(){
		return expiresOn;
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

	public void setAdTitle(String adTitle){
		this.adTitle = adTitle;
	}

	public String getAdTitle(){
		return adTitle;
	}

	public void setContactNumber(String contactNumber){
		this.contactNumber = contactNumber;
	}

	public String getContactNumber(){
		return contactNumber;
	}

	public void setPostedOn(String postedOn){
		this.postedOn = postedOn;
	}

	public String getPostedOn(){
		return postedOn;
	}

	public void setUpdatedAt(String updatedAt){
		this.updatedAt = updatedAt;
	}

	public String getUpdatedAt(){
		return updatedAt;
	}

	public void setPostedBy(int postedBy){
		this.postedBy = postedBy;
	}

	public int getPostedBy(){
		return postedBy;
	}

	public void setId(int id){
		this.id = id;
	}

	public int getId(){
		return id;
	}

	@Override
 	public String toString(){
		// Labels each value with its JSON key and wraps every value in single quotes, ints
		// included; for example, id 5 prints as id = '5'.
		return 
			"AdObject{" + 
			"area = '" + area + '\'' + 
			",ad_type = '" + adType + '\'' + 
			",ad_category = '" + adCategory + '\'' + 
			",city = '" + city + '\'' + 
			",expires_on = '" + expiresOn + '\'' + 
			",description = '" + description + '\'' + 
			",created_at = '" + createdAt + '\'' + 
			",ad_title = '" + adTitle + '\'' + 
			",contact_number = '" + contactNumber + '\'' + 
			",posted_on = '" + postedOn + '\'' + 
			",updated_at = '" + updatedAt + '\'' + 
			",posted_by = '" + postedBy + '\'' + 
			",id = '" + id + '\'' + 
			"}";
		}
}
