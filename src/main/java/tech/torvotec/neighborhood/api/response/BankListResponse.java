/*
 * Top-level reply carrying a success flag and a list of bank entries, which Gson decodes from the
 * keys success and indian_banks.
 */
package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BankListResponse implements Serializable{

	/**
	 * Defaults to false when the key is missing, so an absent flag reads the same as a failure.
	 */
	@SerializedName("success")
	private boolean success;

	/**
	 * Null if the key is absent, and an empty list if the array is empty.
	 */
	@SerializedName("indian_banks")
	private List<IndianBanksItem> indianBanks;

	public void setSuccess(boolean success){
		this.success = success;
	}

	public boolean isSuccess(){
		return success;
	}

	public void setIndianBanks(List<IndianBanksItem> indianBanks){
		this.indianBanks = indianBanks;
	}

	public List<IndianBanksItem> getIndianBanks(){
		return indianBanks;
	}

	@Override
 	public String toString(){
		return 
			"BankListResponse{" + 
			"success = '" + success + '\'' + 
			",indian_banks = '" + indianBanks + '\'' + 
			"}";
		}
}
