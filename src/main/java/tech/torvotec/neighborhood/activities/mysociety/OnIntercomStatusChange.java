/*
 * Callbacks for saving, removing or fetching an intercom number with its secondary number and
 * share flag.
 */
package tech.torvotec.neighborhood.activities.mysociety;

public interface OnIntercomStatusChange {
    void onIntercomNumberSaved();
    void onIntercomNumberRemoved();
    void onGetIntercomNumber(String number,String secondaryNumber,boolean numberShareable);
}
