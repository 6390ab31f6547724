package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the vehicle search: the members and visitors whose vehicle number matched. success
 * reads false when the key is absent; message is shown when the search fails.
 */
public class VehicleSearchResponse {

	@SerializedName("success")
	private boolean success;

	@SerializedName("message")
	private String message;

	@SerializedName("details")
	private List<DetailsItem> details;

	public boolean isSuccess(){
		return success;
	}

	public String getMessage(){
		return message;
	}

	public List<DetailsItem> getDetails(){
		return details;
	}

	@Override
 	public String toString(){
		return 
			"VehicleSearchResponse{" + 
			"success = '" + success + '\'' + 
			",message = '" + message + '\'' + 
			",details = '" + details + '\'' + 
			"}";
		}
}
