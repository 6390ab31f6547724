package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of browse_ads and my_posted_ads: whether it worked and the ads to list.
 */
public class BSRResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("ads")
    private List<AdsItem> ads;

    public boolean isSuccess() {
        return success;
    }

    public List<AdsItem> getAds() {
        return ads;
    }
}
