/*
 * Holds one visitor entry parsed by Gson: vehicle number, name, profile picture, wing-flat and
 * visitor type as strings, plus an untyped visit history list.
 */
package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class DetailsItem {

	@SerializedName("vehicle_no")
	private String vehicleNo;

	@SerializedName("name")
	private String name;

	@SerializedName("profile_pic")
	private String profilePic;

	/**
	 * The key wing-flat contains a hyphen, which no Java identifier can hold, so SerializedName
	 * maps it onto wingFlat.
	 */
	@SerializedName("wing-flat")
	private String wingFlat;

	@SerializedName("visitor_type")
	private String visitorType;

	/**
	 * Declared as List<Object>, so Gson picks the element types itself: JSON objects become maps,
	 * arrays become lists, and numbers become Double, so that 3 reads back as 3.0.
	 */
	@SerializedName("visit_history")
	private List<Object> visitHistory;

	public void setVehicleNo(String vehicleNo){
		this.vehicleNo = vehicleNo;
	}

	public String getVehicleNo(){
		return vehicleNo;
	}

	public void setName(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}

	public void setProfilePic(String profilePic){
		this.profilePic = profilePic;
	}

	public String getProfilePic(){
		return profilePic;
	}

	public void setWingFlat(String wingFlat){
		this.wingFlat = wingFlat;
	}

	public String getWingFlat(){
		return wingFlat;
	}

	public void setVisitorType(String visitorType){
		this.visitorType = visitorType;
	}

	public String getVisitorType(){
		return visitorType;
	}

	public void setVisitHistory(List<Object> visitHistory){
		this.visitHistory = visitHistory;
	}

	public List<Object> getVisitHistory(){
		return visitHistory;
	}

	/**
	 * Labels each value with its JSON key rather than its field name.
	 */
	@Override
 	public String toString(){
		return 
			"DetailsItem{" + 
			"vehicle_no = '" + vehicleNo + '\'' + 
			",name = '" + name + '\'' + 
			",profile_pic = '" + profilePic + '\'' + 
			",wing-flat = '" + wingFlat + '\'' + 
			",visitor_type = '" + visitorType + '\'' + 
			",visit_history = '" + visitHistory + '\'' + 
			"}";
		}
}
