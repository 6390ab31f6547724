/*
 * Reports the list position of a vehicle to remove; EditProfile removes by that index.
 */
package tech.torvotec.neighborhood.activities.profile;

public interface OnVehicleDelete {
    void onVehicleDelete(int position);
}
