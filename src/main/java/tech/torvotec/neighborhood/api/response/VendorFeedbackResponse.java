/*
 * Wraps the response to a vendor feedback request. Gson fills a success flag, a FeedbackObject and
 * an operation_nature string, and an absent key leaves the object or string null. The class is
 * Serializable, so the nested feedback object travels with it through Java serialization.
 */
package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Java serialization also writes feedbackObject, so when that field is non-null its type must be
 * Serializable too, or writing fails.
 */
public class VendorFeedbackResponse implements Serializable {

	@SerializedName("success")
	private boolean success;

	/**
	 * The key is camelCase, unlike the snake_case keys beside it, and must match the server's
	 * spelling exactly.
	 */
	@SerializedName("feedbackObject")
	private FeedbackObject feedbackObject;

	@SerializedName("operation_nature")
	private String operationNature;

	public void setSuccess(boolean success){
		this.success = success;
	}

	public boolean isSuccess(){
		return success;
	}

	public void setFeedbackObject(FeedbackObject feedbackObject){
		this.feedbackObject = feedbackObject;
	}

	public FeedbackObject getFeedbackObject(){
		return feedbackObject;
	}

	public void setOperationNature(String operationNature){
		this.operationNature = operationNature;
	}

	public String getOperationNature(){
		return operationNature;
	}

	@Override
 	public String toString(){
		return 
			"VendorFeedbackResponse{" + 
			"success = '" + success + '\'' + 
			",feedbackObject = '" + feedbackObject + '\'' + 
			",operation_nature = '" + operationNature + '\'' + 
			"}";
		}
}
