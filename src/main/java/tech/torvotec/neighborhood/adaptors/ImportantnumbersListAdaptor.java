package tech.torvotec.neighborhood.adaptors;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Important-number rows. They have the same shape as the critical-number rows (name, designation,
 * a call button and a view button), so the binding is EventsListAdaptor's.
 */
public class ImportantnumbersListAdaptor extends EventsListAdaptor {

    public ImportantnumbersListAdaptor(LinkedHashMap<String, HashMap<String, String>> listItems,
                                       OnListClickedListener listener, Context context) {
        super(listItems, listener, context);
    }
}
