/*
 * Holds one society entry in a list reply (name, address, id and a unique code), filled by Gson
 * through the @SerializedName keys and exposed through plain accessors.
 */
package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

public class SocietyListItem {

    @SerializedName("society_name")
    private String societyName;

    @SerializedName("address")
    private String address;

    /**
     * A missing id key leaves the int default 0, so 0 cannot be told apart from an absent value.
     */
    @SerializedName("id")
    private int id;

    /**
     * Read from the JSON like the other fields, but it is the only one toString leaves out.
     */
    @SerializedName("society_unique_code")
    private String societyUniqueCode;

    public void setSocietyName(String societyName) {
        this.societyName = societyName;
    }

    public String getSocietyName() {
        return societyName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getSocietyUniqueCode() {
        return societyUniqueCode;
    }

    public void setSocietyUniqueCode(String societyUniqueCode) {
        this.societyUniqueCode = societyUniqueCode;
    }

    /**
     * Prints the name, address and id only, so log output built from this method does not show
     * societyUniqueCode.
     */
    @Override
    public String toString() {
        return
                "SocietyListItem{" +
                        "society_name = '" + societyName + '\'' +
                        ",address = '" + address + '\'' +
                        ",id = '" + id + '\'' +
                        "}";
    }
}
