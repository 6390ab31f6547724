/*
 * A city record parsed by Gson from id and city_name; its setters also allow building one by hand.
 */
package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * One city of the sign-up city picker.
 */
public class CitiesItem {

	@SerializedName("id")
	private int id;

	@SerializedName("city_name")
	private String cityName;

	public void setId(int id){
		this.id = id;
	}

	public int getId(){
		return id;
	}

	public void setCityName(String cityName){
		this.cityName = cityName;
	}

	public String getCityName(){
		return cityName;
	}
}
