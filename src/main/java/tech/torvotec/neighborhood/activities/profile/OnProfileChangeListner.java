/*
 * Callbacks for a family list: edit through a string map or a FamilyDetailsItem, and delete an
 * item at its position.
 */
package tech.torvotec.neighborhood.activities.profile;

import java.util.HashMap;

import tech.torvotec.neighborhood.api.response.FamilyDetailsItem;

public interface OnProfileChangeListner {
    void onListClickedEdit(HashMap<String, String> familyData);

    void onListItemEdit(FamilyDetailsItem fmi);
    void onListItemDelete(FamilyDetailsItem fmi, int position);


}
