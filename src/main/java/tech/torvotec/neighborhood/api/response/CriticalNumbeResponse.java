/*
 * Wraps a success flag and the critical_numbers list that Gson parses from one JSON reply; when
 * the key is missing, the list stays null rather than empty.
 */
package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class CriticalNumbeResponse {

	@SerializedName("success")
	private boolean success;

	@SerializedName("critical_numbers")
	private List<CriticalNumbersItem> criticalNumbers;

	public void setSuccess(boolean success){
		this.success = success;
	}

	public boolean isSuccess(){
		return success;
	}

	public void setCriticalNumbers(List<CriticalNumbersItem> criticalNumbers){
		this.criticalNumbers = criticalNumbers;
	}

	public List<CriticalNumbersItem> getCriticalNumbers(){
		return criticalNumbers;
	}

	/**
	 * Prints the list through each element's own toString.
	 */
	@Override
 	public String toString(){
		return 
			"CriticalNumbeResponse{" + 
			"success = '" + success + '\'' + 
			",critical_numbers = '" + criticalNumbers + '\'' + 
			"}";
		}
}
