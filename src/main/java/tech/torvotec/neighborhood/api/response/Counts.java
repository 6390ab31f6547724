/*
 * Carries four integer tallies that Gson parses from the keys new, in_progress, rejected and
 * resolved; a missing key leaves its tally at 0.
 */
package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Counts {

	/**
	 * The JSON key new is a Java keyword, so the field takes another name and SerializedName binds
	 * it to that key.
	 */
	@SerializedName("new")
	private int jsonMemberNew;

	@SerializedName("in_progress")
	private int inProgress;

	@SerializedName("rejected")
	private int rejected;

	@SerializedName("resolved")
	private int resolved;

	public void setJsonMemberNew(int jsonMemberNew){
		this.jsonMemberNew = jsonMemberNew;
	}

	public int getJsonMemberNew(){
		return jsonMemberNew;
	}

	public void setInProgress(int inProgress){
		this.inProgress = inProgress;
	}

	public int getInProgress(){
		return inProgress;
	}

	public void setRejected(int rejected){
		this.rejected = rejected;
	}

	public int getRejected(){
		return rejected;
	}

	public void setResolved(int resolved){
		this.resolved = resolved;
	}

	public int getResolved(){
		return resolved;
	}

	/**
	 * Prints each tally under its JSON key, for example new = '3'.
	 */
	@Override
 	public String toString(){
		return 
			"Counts{" + 
			"new = '" + jsonMemberNew + '\'' + 
			",in_progress = '" + inProgress + '\'' + 
			",rejected = '" + rejected + '\'' + 
			",resolved = '" + resolved + '\'' + 
			"}";
		}
}
