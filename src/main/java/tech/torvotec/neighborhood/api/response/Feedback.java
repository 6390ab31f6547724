package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * A vendor's like and dislike counts ("feedback" of a vendor).
 */
public class Feedback {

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
}
