/*
 * Wraps a success flag and the important_numbers list from one JSON reply; Gson fills both fields
 * and leaves the list null when its key is absent.
 */
package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class ImportantNumberResponse {

	@SerializedName("success")
	private boolean success;

	@SerializedName("important_numbers")
	private List<ImportantNumbersItem> importantNumbers;

	public void setSuccess(boolean success){
		this.success = success;
	}

	public boolean isSuccess(){
		return success;
	}

	public void setImportantNumbers(List<ImportantNumbersItem> importantNumbers){
		this.importantNumbers = importantNumbers;
	}

	public List<ImportantNumbersItem> getImportantNumbers(){
		return importantNumbers;
	}

	/**
	 * Prints the list through each element's own toString.
	 */
	@Override
 	public String toString(){
		return 
			"ImportantNumberResponse{" + 
			"success = '" + success + '\'' + 
			",important_numbers = '" + importantNumbers + '\'' + 
			"}";
		}
}
