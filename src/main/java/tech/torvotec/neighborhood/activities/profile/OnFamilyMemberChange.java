/*
 * Callback pair signalling that a family member was added or updated.
 */
package tech.torvotec.neighborhood.activities.profile;

public interface OnFamilyMemberChange {
    void onFamilyMemberAdded();
    void onFamilyMemberUpdated();
}
