/*
 * Single callback that EditProfile relays to its caller before closing itself.
 */
package tech.torvotec.neighborhood.activities.profile;

public interface OnProfileUpdated {
    void onProfileUpdated();
}
