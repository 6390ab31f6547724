/*
 * Holds one society's details from a JSON reply: its name, image, address, description and counts.
 * Gson fills the fields through the @SerializedName keys, the accessors are plain, and toString
 * prints each field under its JSON key. Unlike some other reply classes here, it does not
 * implement Serializable.
 */
package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

public class SocietyDetails {

    /**
     * Stores the string the server sent; this class neither loads it nor checks it.
     */
    @SerializedName("society_image")
    private String societyImage;

    @SerializedName("society_name")
    private String societyName;

    @SerializedName("address")
    private String address;

    /**
     * Wing and flat counts arrive as Strings, so any arithmetic needs parsing first. A non-numeric
     * value therefore fails only at that parsing step, not while the JSON is read.
     */
    @SerializedName("no_of_wings")
    private String noOfWings;

    /**
     * An absent id key leaves the int default 0.
     */
    @SerializedName("id")
    private int id;

    /**
     * Free text taken unchanged from the JSON; it may be null when the key is missing.
     */
    @SerializedName("about_society")
    private String aboutSociety;

    @SerializedName("no_of_flats")
    private String noOfFlats;

    public void setSocietyImage(String societyImage) {
        this.societyImage = societyImage;
    }

    public String getSocietyImage() {
        return societyImage;
    }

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

    public void setNoOfWings(String noOfWings) {
        this.noOfWings = noOfWings;
    }

    public String getNoOfWings() {
        return noOfWings;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setAboutSociety(String aboutSociety) {
        this.aboutSociety = aboutSociety;
    }

    public String getAboutSociety() {
        return aboutSociety;
    }

    public void setNoOfFlats(String noOfFlats) {
        this.noOfFlats = noOfFlats;
    }

    public String getNoOfFlats() {
        return noOfFlats;
    }

    /**
     * Each value is wrapped in single quotes, so a missing string shows as 'null' and a missing id
     * as '0'.
     */
    @Override
    public String toString() {
        return
                "SocietyDetails{" +
                        "society_image = '" + societyImage + '\'' +
                        ",society_name = '" + societyName + '\'' +
                        ",address = '" + address + '\'' +
                        ",no_of_wings = '" + noOfWings + '\'' +
                        ",id = '" + id + '\'' +
                        ",about_society = '" + aboutSociety + '\'' +
                        ",no_of_flats = '" + noOfFlats + '\'' +
                        "}";
    }
}
