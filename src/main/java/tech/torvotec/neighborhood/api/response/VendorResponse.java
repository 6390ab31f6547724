/*
 * Wraps a vendor response. Gson fills a success flag, a message, a list of VendorsItem entries and
 * a list of plain visit-reason strings, and any list whose key is absent stays null rather than
 * empty. Being Serializable, it carries both lists through Java serialization.
 */
package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes the vendors list element by element, so VendorsItem must be
 * Serializable for a non-empty list to serialize.
 */
public class VendorResponse implements Serializable {

	@SerializedName("success")
	private boolean success;

	@SerializedName("vendors")
	private List<VendorsItem> vendors;

	@SerializedName("message")
	private String message;

	/**
	 * Each entry is a bare JSON string, with no id or other structure attached.
	 */
	@SerializedName("visit_reasons")
	private List<String> visitReasons;

	public void setSuccess(boolean success){
		this.success = success;
	}

	public boolean isSuccess(){
		return success;
	}

	public void setMessage(String message){
		this.message = message;
	}

	public String getMessage(){
		return message;
	}

	public void setVendors(List<VendorsItem> vendors){
		this.vendors = vendors;
	}

	public List<VendorsItem> getVendors(){
		return vendors;
	}

	public List<String> getVisitReasons() {
		return visitReasons;
	}

	public void setVisitReasons(List<String> visitReasons) {
		this.visitReasons = visitReasons;
	}

	@Override
 	public String toString(){
		return 
			"VendorResponse{" + 
			"success = '" + success + '\'' + 
			",message = '" + message + '\'' +
			",vendors = '" + vendors + '\'' +
			"}";
		}
}
