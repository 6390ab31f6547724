/*
 * Describes one app release record that Gson fills from snake_case keys: app and device type,
 * version code and serial number, feature text, and release, creation and update timestamps. Every
 * value except the int id is kept as the string received, so callers must parse anything they
 * compare. Setters and getters only store and return values.
 */
package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

public class VersionInfo {

	@SerializedName("app_type")
	private String appType;

	/**
	 * Timestamps here and in created_at and release_date are unparsed strings, and no format is
	 * assumed by this class.
	 */
	@SerializedName("updated_at")
	private String updatedAt;

	@SerializedName("release_date")
	private String releaseDate;

	@SerializedName("version_features")
	private String versionFeatures;

	/**
	 * A string, not a number. Comparing it with an installed version code needs a parse first, for
	 * example "12" to 12, and a non-numeric value will fail that parse in the caller.
	 */
	@SerializedName("version_code")
	private String versionCode;

	@SerializedName("created_at")
	private String createdAt;

	@SerializedName("device_type")
	private String deviceType;

	/**
	 * Primitive, so an absent or null "id" becomes 0.
	 */
	@SerializedName("id")
	private int id;

	@SerializedName("version_serial_number")
	private String versionSerialNumber;

	public void setAppType(String appType){
		this.appType = appType;
	}

	public String getAppType(){
		return appType;
	}

	public void setUpdatedAt(String updatedAt){
		this.updatedAt = updatedAt;
	}

	public String getUpdatedAt(){
		return updatedAt;
	}

	public void setReleaseDate(String releaseDate){
		this.releaseDate = releaseDate;
	}

	public String getReleaseDate(){
		return releaseDate;
	}

	public void setVersionFeatures(String versionFeatures){
		this.versionFeatures = versionFeatures;
	}

	public String getVersionFeatures(){
		return versionFeatures;
	}

	public void setVersionCode(String versionCode){
		this.versionCode = versionCode;
	}

	public String getVersionCode(){
		return versionCode;
	}

	public void setCreatedAt(String createdAt){
		this.createdAt = createdAt;
	}

	public String getCreatedAt(){
		return createdAt;
	}

	public void setDeviceType(String deviceType){
		this.deviceType = deviceType;
	}

	public String getDeviceType(){
		return deviceType;
	}

	public void setId(int id){
		this.id = id;
	}

	public int getId(){
		return id;
	}

	public void setVersionSerialNumber(String versionSerialNumber){
		this.versionSerialNumber = versionSerialNumber;
	}

	public String getVersionSerialNumber(){
		return versionSerialNumber;
	}

	@Override
 	public String toString(){
		// Prints every field under its JSON key, quoting each value including the numeric id.
		return 
			"VersionInfo{" + 
			"app_type = '" + appType + '\'' + 
			",updated_at = '" + updatedAt + '\'' + 
			",release_date = '" + releaseDate + '\'' + 
			",version_features = '" + versionFeatures + '\'' + 
			",version_code = '" + versionCode + '\'' + 
			",created_at = '" + createdAt + '\'' + 
			",device_type = '" + deviceType + '\'' + 
			",id = '" + id + '\'' + 
			",version_serial_number = '" + versionSerialNumber + '\'' + 
			"}";
		}
}
