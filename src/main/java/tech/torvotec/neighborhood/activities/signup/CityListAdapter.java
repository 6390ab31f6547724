/*
 * Backs a searchable city picker built on BaseAdapter. rowItems keeps the full list given to the
 * constructor, and mFileterItem holds what is currently shown; both start as the same list.
 * getFilter hands out one shared ValueFilter. Its performFiltering runs a case-insensitive
 * substring match, and its publishResults swaps mFileterItem and refreshes the view. getCount,
 * getItem and getView all read mFileterItem, so every position refers to the filtered list.
 */
package tech.torvotec.neighborhood.activities.signup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.api.response.CitiesItem;

public class CityListAdapter extends BaseAdapter implements Filterable {

    Context context;
    List<CitiesItem> rowItems;
    List<CitiesItem> mFileterItem;
    /**
     * One holder field is reused across getView calls; it points at the holder of whichever row
     * was bound last.
     */
    private ViewHolder holder = null;
    private ValueFilter valueFilter;

    public CityListAdapter(Context context, List<CitiesItem> rowItems) {
        this.context = context;
        this.rowItems = rowItems;
        this.mFileterItem = rowItems;
    }

    private class ViewHolder {
        TextView txtCityName;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Position indexes the filtered list, so the same position can name a different city after
        // a filter runs.
        CitiesItem rowItem = mFileterItem.get(position);
        if (convertView == null) {
            // The row is inflated with no parent, so layout params on the XML root are not
            // applied.
            convertView = mInflater.inflate(R.layout.city_list_item, null);
            holder = new ViewHolder();
            holder.txtCityName = (TextView) convertView.findViewById(R.id.txtCityName);
            convertView.setTag(holder);
        } else {

            // A recycled row already carries its ViewHolder in its tag, so the findViewById lookup
            // is skipped.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtCityName.setText(rowItem.getCityName());
        return convertView;
    }


    @Override
    public int getCount() {
        return mFileterItem.size();
    }

    @Override
    public CitiesItem getItem(int position) {
        return mFileterItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position in the filtered list, not the city's own id.
        return position;
    }


    @Override
    public Filter getFilter() {
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }


    private class ValueFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query returns rowItems itself, not a copy, so the full list shows
            // again.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<CitiesItem> filterList = new ArrayList<CitiesItem>();
                for (int i = 0; i < rowItems.size(); i++) {
                    // Both sides are upper-cased before comparing, so the query "del" matches a
                    // city named "New Delhi".
                    if ((rowItems.get(i).getCityName().toUpperCase())
                            .contains(constraint.toString().toUpperCase())) {

                        // Each match is a new CitiesItem carrying only the id and city name copied
                        // from the original. Any other field keeps its default.
                        CitiesItem mCity = new CitiesItem();
                        mCity.setId(rowItems.get(i).getId());
                        mCity.setCityName(rowItems.get(i).getCityName());
                        filterList.add(mCity);
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = rowItems.size();
                results.values = rowItems;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // This runs on the UI thread, so the shown list is swapped and the view notified in
            // the same step.
            mFileterItem = (ArrayList<CitiesItem>) results.values;
            notifyDataSetChanged();
        }

    }


}
