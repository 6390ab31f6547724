package tech.torvotec.neighborhood.adaptors;

/**
 * Delete tap on a vehicle number row. type is the id the adapter was built with: 0 for a bike
 * list, 1 for a car list.
 */
public interface OnvehicleListClickedListener {
    void onListClicked(String vehicleNo, int type);
}
