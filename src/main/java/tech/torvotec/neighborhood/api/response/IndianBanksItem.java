package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One bank in the "indian_banks" list of the bank list reply. Serializable because
 * BankListResponse, which holds the list, is.
 */
public class IndianBanksItem implements Serializable {

	@SerializedName("bank_name")
	private String bankName;

	public String getBankName(){
		return bankName;
	}

	/**
	 * BankListResponse.toString prints the list items through this.
	 */
	@Override
 	public String toString(){
		return 
			"IndianBanksItem{" + 
			"bank_name = '" + bankName + '\'' + 
			"}";
		}
}
