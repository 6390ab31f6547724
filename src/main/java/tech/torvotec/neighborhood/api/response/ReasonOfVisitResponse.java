package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The society's reasons of visit, as SyncData fetches and stores them. The first reason is the
 * "select" placeholder of the reason spinner.
 */
public class ReasonOfVisitResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("reasons")
    private List<String> reasons;

    public boolean isSuccess() {
        return success;
    }

    public List<String> getReasons() {
        return reasons;
    }
}
