/*
 * Wraps a success flag and the gallery_details list from one JSON reply for Gson to fill. Being
 * Serializable, it can be written by Java serialization only if the GalleryDetailsItem elements
 * are serializable as well.
 */
package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GalleryDetailsResponse implements Serializable {
 	@SerializedName("success")
 	private boolean success;
 	
 	@SerializedName("gallery_details")
 	private List<GalleryDetailsItem> galleryDetails;
 
 	public void setSuccess(boolean success){
 		this.success = success;
 	}
 
 	public boolean isSuccess(){
 		return success;
 	}
 
 	public void setGalleryDetails(List<GalleryDetailsItem> galleryDetails){
 		this.galleryDetails = galleryDetails;
 	}
 
 	public List<GalleryDetailsItem> getGalleryDetails(){
 		return galleryDetails;
 	}
 
 	/**
 	 * Prints the list through each element's own toString.
 	 */
 	@Override
  	public String toString(){
 		return 
 			"GalleryDetailsResponse{" + 
 			"success = '" + success + '\'' + 
 			",gallery_details = '" + galleryDetails + '\'' + 
 			"}";
 		}
}
