/*
 * Wraps the tenant list response. Gson fills the success flag and the list of TenantListItem
 * entries, and a missing "tenant_list" key leaves the list null rather than empty.
 */
package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TenantListResponse {

	/**
	 * Primitive, so it reads as false when the key is absent.
	 */
	@SerializedName("success")
	private boolean success;

	@SerializedName("tenant_list")
	private List<TenantListItem> tenantList;

	public void setTenantList(List<TenantListItem> tenantList){
		this.tenantList = tenantList;
	}

	public List<TenantListItem> getTenantList(){
		return tenantList;
	}

	public void setSuccess(boolean success){
		this.success = success;
	}

	public boolean isSuccess(){
		return success;
	}

	@Override
 	public String toString(){
		return 
			"TenantListResponse{" + 
			"tenant_list = '" + tenantList + '\'' + 
			",success = '" + success + '\'' + 
			"}";
		}
}
