/*
 * Holds a list of notifications and a success flag as public fields that Gson fills directly, with
 * no accessors in between.
 */
package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NoticeboardResponse implements Serializable {

    @SerializedName("success")
    public boolean success;

    @SerializedName("notifications")
    public List<NotificationsItem> notifications;

}
