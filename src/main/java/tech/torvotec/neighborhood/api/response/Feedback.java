package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A vendor's feedback counts: how many members liked and how many disliked the vendor.
 */
public class Feedback implements Serializable {

	@SerializedName("likes")
	private int likes;

	@SerializedName("dislikes")
	private int dislikes;

	public void setLikes(int likes){
		this.likes = likes;
	}

	public int getLikes(){
		return likes;
	}

	public void setDislikes(int dislikes){
		this.dislikes = dislikes;
	}

	public int getDislikes(){
		return dislikes;
	}

	@Override
 	public String toString(){
		return 
			"Feedback{" + 
			"likes = '" + likes + '\'' + 
			",dislikes = '" + dislikes + '\'' + 
			"}";
		}
}
