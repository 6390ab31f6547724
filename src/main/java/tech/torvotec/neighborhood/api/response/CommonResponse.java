package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * The plain reply of most server actions: whether it worked and a message for the user. success
 * reads false when the key is absent.
 */
public class CommonResponse {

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
