/*
 * Holds the text fields of one ad plus a list of image strings, and turns the text fields into a
 * JSON object with snake_case keys for the server.
 */
package tech.torvotec.neighborhood.activities.buysalerent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Ad {
    private String adType;
    private String adCategoryType;
    private String adTitle ;
    private String adDescription ;
    private String adCity;
    private String adArea;
    private String adPhoneNumber ;
    /**
     * The setter stores the caller's list itself, so later changes to that list show through the
     * getter.
     */
    private ArrayList<String> imgList ;

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getAdCategoryType() {
        return adCategoryType;
    }

    public void setAdCategoryType(String adCategoryType) {
        this.adCategoryType = adCategoryType;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getAdDescription() {
        return adDescription;
    }

    public void setAdDescription(String adDescription) {
        this.adDescription = adDescription;
    }

    public String getAdCity() {
        return adCity;
    }

    public void setAdCity(String adCity) {
        this.adCity = adCity;
    }

    public String getAdArea() {
        return adArea;
    }

    public void setAdArea(String adArea) {
        this.adArea = adArea;
    }

    public String getAdPhoneNumber() {
        return adPhoneNumber;
    }

    public void setAdPhoneNumber(String adPhoneNumber) {
        this.adPhoneNumber = adPhoneNumber;
    }

    public ArrayList<String> getImgList() {
        return imgList;
    }

    public void setImgList(ArrayList<String> imgList) {
        this.imgList = imgList;
    }

    /**
     * imgList is left out of the JSON. org.json drops a key whose value is null, so unset fields
     * are missing from the object rather than sent as null.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("ad_title", adTitle);
        json.put("description", adDescription);
        json.put("ad_type", adType);
        json.put("ad_category", adCategoryType);
        json.put("city",adCity);
        json.put("area",adArea);
        json.put("contact_number",adPhoneNumber);
        return json;
    }
}
