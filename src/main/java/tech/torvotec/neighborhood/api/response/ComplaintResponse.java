/*
 * Reply to a complaint listing, holding a success flag, a Counts summary, the complaint items and
 * a list of category names, each decoded by Gson from its JSON key.
 */
package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ComplaintResponse{

	/**
	 * Stays false when the key is missing.
	 */
	@SerializedName("success")
	private boolean success;

	@SerializedName("counts")
	private Counts counts;

	@SerializedName("complaints")
	private List<ComplaintsItem> complaints;

	/**
	 * The JSON key complaint_categories is plural while the field and its accessors use the
	 * singular complaintCategory. The list is null when the key is absent.
	 */
	@SerializedName("complaint_categories")
	private List<String> complaintCategory;

	public void setSuccess(boolean success){
		this.success = success;
	}

	public boolean isSuccess(){
		return success;
	}

	public void setCounts(Counts counts){
		this.counts = counts;
	}

	public Counts getCounts(){
		return counts;
	}

	public void setComplaints(List<ComplaintsItem> complaints){
		this.complaints = complaints;
	}

	public List<ComplaintsItem> getComplaints(){
		return complaints;
	}

	public List<String> getComplaintCategory() {
		return complaintCategory;
	}

	public void setComplaintCategory(List<String> complaintCategory) {
		this.complaintCategory = complaintCategory;
	}

	@Override
 	public String toString(){
		return 
			"ComplaintResponse{" + 
			"success = '" + success + '\'' + 
			",counts = '" + counts + '\'' + 
			",complaints = '" + complaints + '\'' + 
			"}";
		}
}
