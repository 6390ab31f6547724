package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One notice of the noticeboard. Like NoticeboardResponse, which holds a list of these, the fields
 * are public and have no accessors; Serializable for the same reason. createdAt is a time stamp
 * "yyyy-MM-dd hh:mm:ss".
 */
public class NotificationsItem implements Serializable {

    @SerializedName("created_at")
    public String createdAt;

    @SerializedName("notification_title")
    public String notificationTitle;

    @SerializedName("notification_message")
    public String notificationMessage;

}
