/*
 * Holds five browse filter values, each starting as "ALL", and turns them into the JSON body
 * BrowseAllAdTask posts to BROWSE_BSR.
 */
package tech.torvotec.neighborhood.activities.buysalerent;

import org.json.JSONException;
import org.json.JSONObject;

public class BSRFilter {
    private String scopeFilter = "ALL";
    private String categoryFilter = "ALL";
    private String purposeFilter = "ALL";
    private String cityFilter = "ALL";
    private String areaFilter = "ALL";

    public String getScopeFilter() {
        return scopeFilter;
    }

    public void setScopeFilter(String scopeFilter) {
        this.scopeFilter = scopeFilter;
    }

    public String getCategoryFilter() {
        return categoryFilter;
    }

    public void setCategoryFilter(String categoryFilter) {
        this.categoryFilter = categoryFilter;
    }

    public String getPurposeFilter() {
        return purposeFilter;
    }

    public void setPurposeFilter(String purposeFilter) {
        this.purposeFilter = purposeFilter;
    }

    public String getCityFilter() {
        return cityFilter;
    }

    public void setCityFilter(String cityFilter) {
        this.cityFilter = cityFilter;
    }

    public String getAreaFilter() {
        return areaFilter;
    }

    public void setAreaFilter(String areaFilter) {
        this.areaFilter = areaFilter;
    }


    /**
     * Keys are upper case, unlike Ad's. A field set to null is dropped from the object by
     * org.json.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("SCOPE_FILTER", scopeFilter);
        json.put("CATEGORY_FILTER", categoryFilter);
        json.put("PURPOSE_FILTER", purposeFilter);
        json.put("CITY_FILTER", cityFilter);
        json.put("AREA_FILTER", areaFilter);
        return json;
    }
}
