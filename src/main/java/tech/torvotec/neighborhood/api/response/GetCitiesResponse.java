package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The getCities reply: the cities that have registered societies.
 */
public class GetCitiesResponse {

	@SerializedName("cities")
	private List<CitiesItem> cities;

	public List<CitiesItem> getCities(){
		return cities;
	}
}
