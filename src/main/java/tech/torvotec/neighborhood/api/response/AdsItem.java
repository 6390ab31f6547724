/*
 * Holds one advertisement entry as Gson decodes it through @SerializedName keys. Alongside the
 * ad's text fields it carries a list of ImagesItem and two boolean flags, adShortListed and
 * shownInterest, which are read with isAdShortListed and isShownInterest. The accessors are plain
 * field reads and writes with no validation. As a Serializable, a whole object that includes a
 * non-empty images list can only be written with Java serialization if ImagesItem is serializable
 * too.
 */
package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AdsItem implements Serializable{

	@SerializedName("area")
	private String area;

	/**
	 * Null when the key is absent, while an empty JSON array gives an empty list, so callers meet
	 * both cases.
	 */
	@SerializedName("images")
	private List<ImagesItem> images;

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

	/**
	 * This JSON key is camelCase, unlike the snake_case keys of most other fields, and Gson
	 * matches it exactly.
	 */
	@SerializedName("adShortListed")
	private boolean adShortListed;

	/**
	 * A missing key leaves this false, the same as an explicit false.
	 */
	@SerializedName("shownInterest")
	private boolean shownInterest;

	@SerializedName("posted_on")
	private String postedOn;

	@SerializedName("updated_at")
	private String updatedAt;

	/**
	 * Like id, this is a primitive int that stays 0 when the key is absent or null.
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

	/**
	 * Stores the caller's list reference, so later changes to that list show through getImages.
	 */
	public void setImages(List<ImagesItem> images){
		this.images = images;
	}

	public List<ImagesItem> getImages(){
		return images;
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

	public void setAdShortListed(boolean adShortListed){
		this.adShortListed = adShortListed;
	}

	public boolean isAdShortListed(){
		return adShortListed;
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

	public boolean isShownInterest() {
		return shownInterest;
	}

	public void setShownInterest(boolean shownInterest) {
		this.shownInterest = shownInterest;
	}

	@Override
 	public String toString(){
		// The images value prints through the list's own toString, which calls each ImagesItem's
		// toString in turn.
		return 
			"AdsItem{" + 
			"area = '" + area + '\'' + 
			",images = '" + images + '\'' + 
			",ad_type = '" + adType + '\'' + 
			",ad_category = '" + adCategory + '\'' + 
			",city = '" + city + '\'' + 
			",expires_on = '" + expiresOn + '\'' + 
			",description = '" + description + '\'' + 
			",created_at = '" + createdAt + '\'' + 
			",ad_title = '" + adTitle + '\'' + 
			",contact_number = '" + contactNumber + '\'' + 
			",adShortListed = '" + adShortListed + '\'' + 
			",posted_on = '" + postedOn + '\'' + 
			",updated_at = '" + updatedAt + '\'' + 
			",posted_by = '" + postedBy + '\'' + 
			",id = '" + id + '\'' + 
			"}";
		}
}
