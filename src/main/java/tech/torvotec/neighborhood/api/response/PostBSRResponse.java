package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of post_my_ad: whether the ad was posted and a message for the user.
 */
public class PostBSRResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
