/*
 * Gson model of the visitor-list reply that GetMyVisitors parses, holding the visitors array and a
 * success flag. When the server leaves out a field, Gson keeps the default: success stays false
 * and visitors stays null.
 */
package tech.torvotec.neighborhood.activities.preapprovevisitor;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetVisitorResponse implements Serializable {

    @SerializedName("visitors")
    private List<VisitorsItem> visitors;

    @SerializedName("success")
    private boolean success;

    public void setVisitors(List<VisitorsItem> visitors) {
        this.visitors = visitors;
    }

    public List<VisitorsItem> getVisitors() {
        return visitors;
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
                "GetVisitorResponse{" +
                        "visitors = '" + visitors + '\'' +
                        ",success = '" + success + '\'' +
                        "}";
    }
}
