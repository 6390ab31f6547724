package tech.torvotec.neighborhood.adaptors;

import java.util.HashMap;

/**
 * Row callbacks of the map-backed list adapters. Each row is a map of its field names to text.
 */
public interface OnListClickedListener {
    /**
     * The row's main action (for example, call the number).
     */
    void onListClicked(HashMap<String, String> item);

    /**
     * The row's second action, with the row's position.
     */
    void onListClicked(HashMap<String, String> item, int position);

    /**
     * The row's edit action.
     */
    void onListClickededit(HashMap<String, String> item);
}
