/*
 * Decoded reply holding a status flag and a User, which Gson maps from the status and user keys.
 */
package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

public class CheckVisitorResponse {
    /**
     * A boxed Boolean, so a missing or null status stays null, and unboxing it in a condition
     * would throw.
     */
    @SerializedName("status")
    private Boolean mStatus;

    @SerializedName("user")
    private User mUser;

    public Boolean getStatus() {
        return mStatus;
    }

    public void setStatus(Boolean status) {
        mStatus = status;
    }

    public User getUser() {
        return mUser;
    }

    public void setUser(User user) {
        mUser = user;
    }

    @Override
    public String toString() {
        return "CheckVisitorResponse{" +
                "mStatus=" + mStatus +
                ", mUser=" + mUser +
                '}';
    }
}
