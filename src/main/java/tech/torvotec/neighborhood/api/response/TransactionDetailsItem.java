package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One due or payment in the "transaction_details" list of the login and profile replies.
 * Serializable because LoginResponse, which holds the list, is.
 */
public class TransactionDetailsItem implements Serializable {

    /**
     * Sent back as "collection_id" when a payment is recorded against this due.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("description")
    private String description;

    /**
     * "yyyy-MM-dd".
     */
    @SerializedName("due_date")
    private String dueDate;

    /**
     * The amount as text, as the reply gives it.
     */
    @SerializedName("amount")
    private String amount;

    /**
     * "Due" while it can still be paid.
     */
    @SerializedName("status")
    private String status;

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    /**
     * LoginResponse.toString prints the list items through this.
     */
    @Override
    public String toString() {
        return
                "TransactionDetailsItem{" +
                        "id = '" + id + '\'' +
                        ",description = '" + description + '\'' +
                        ",due_date = '" + dueDate + '\'' +
                        ",amount = '" + amount + '\'' +
                        ",status = '" + status + '\'' +
                        "}";
    }
}
