/*
 * Models the reply of a save operation on an intercom phone number: the old and new numbers, the
 * kind of operation, and a success flag, all filled by Gson through the @SerializedName keys.
 * Because it extends IntercomResponse, an instance can be passed to code that expects that type.
 */
package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

public class SaveIntercomResponse extends IntercomResponse {

    @SerializedName("old_phone_number")
    private String oldPhoneNumber;

    /**
     * Declared in this class along with its own accessors, so calling isSuccess on an instance of
     * this class reads this field.
     */
    @SerializedName("success")
    private boolean success;

    /**
     * Kept as text; this class does not restrict which values may appear.
     */
    @SerializedName("operation_nature")
    private String operationNature;

    @SerializedName("new_phone_number")
    private String newPhoneNumber;

    public void setOldPhoneNumber(String oldPhoneNumber) {
        this.oldPhoneNumber = oldPhoneNumber;
    }

    public String getOldPhoneNumber() {
        return oldPhoneNumber;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setOperationNature(String operationNature) {
        this.operationNature = operationNature;
    }

    public String getOperationNature() {
        return operationNature;
    }

    public void setNewPhoneNumber(String newPhoneNumber) {
        this.newPhoneNumber = newPhoneNumber;
    }

    public String getNewPhoneNumber() {
        return newPhoneNumber;
    }

    /**
     * Prints only the four fields declared in this class and leaves out any inherited state.
     */
    @Override
    public String toString() {
        return
                "SaveIntercomResponse{" +
                        "old_phone_number = '" + oldPhoneNumber + '\'' +
                        ",success = '" + success + '\'' +
                        ",operation_nature = '" + operationNature + '\'' +
                        ",new_phone_number = '" + newPhoneNumber + '\'' +
                        "}";
    }
}
