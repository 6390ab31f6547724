/*
 * Receives the vehicle number that AddVehicleDialog accepted from its field.
 */
package tech.torvotec.neighborhood.activities.profile;

public interface OnVehicleAdd {
    void onVehicleAdd(String vehicleNumber);
}
