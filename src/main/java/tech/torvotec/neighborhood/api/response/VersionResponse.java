/*
 * Wraps a version lookup response. Gson fills the success flag and a nested VersionInfo record,
 * and the record stays null when "version_info" is absent.
 */
package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

public class VersionResponse {

	/**
	 * Primitive, so a missing key reads as false.
	 */
	@SerializedName("success")
	private boolean success;

	@SerializedName("version_info")
	private VersionInfo versionInfo;

	public void setSuccess(boolean success){
		this.success = success;
	}

	public boolean isSuccess(){
		return success;
	}

	public void setVersionInfo(VersionInfo versionInfo){
		this.versionInfo = versionInfo;
	}

	public VersionInfo getVersionInfo(){
		return versionInfo;
	}

	@Override
 	public String toString(){
		return 
			"VersionResponse{" + 
			"success = '" + success + '\'' + 
			",version_info = '" + versionInfo + '\'' + 
			"}";
		}
}
