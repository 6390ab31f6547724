/*
 * Wraps a reply that carries a list of InterestedPeopleItem records and a success flag, both
 * filled by Gson from their JSON keys.
 */
package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class InterestedPeopleResponse implements Serializable {

    /**
     * Stays null, not empty, when the interested_people key is absent; the getter returns this
     * same list, so any change made to it is visible through this object.
     */
    @SerializedName("interested_people")
    private List<InterestedPeopleItem> interestedPeople;

    /**
     * Falls back to false when the success key is missing.
     */
    @SerializedName("success")
    private boolean success;

    public void setInterestedPeople(List<InterestedPeopleItem> interestedPeople) {
        this.interestedPeople = interestedPeople;
    }

    public List<InterestedPeopleItem> getInterestedPeople() {
        return interestedPeople;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public String toString() {
        return
                "InterestedPeopleResponse{" +
                        "interested_people = '" + interestedPeople + '\'' +
                        ",success = '" + success + '\'' +
                        "}";
    }
}
