package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One photo or video of the society gallery ("gallery_details"). Serializable because the videos
 * travel to VideoFragment as an ArrayList in its arguments.
 */
public class GalleryDetailsItem implements Serializable {

	/**
	 * The image URL of a photo, or the YouTube URL of a video.
	 */
	@SerializedName("content_path")
	private String contentPath;

	/**
	 * "image" or "video".
	 */
	@SerializedName("content_type")
	private String contentType;

	public String getContentPath(){
		return contentPath;
	}

	public String getContentType(){
		return contentType;
	}

	@Override
 	public String toString(){
		return 
			"GalleryDetailsItem{" + 
			"content_path = '" + contentPath + '\'' + 
			",content_type = '" + contentType + '\'' + 
			"}";
		}
}
