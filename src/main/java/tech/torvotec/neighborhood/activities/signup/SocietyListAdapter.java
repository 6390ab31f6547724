/*
 * Backs a searchable society picker built on BaseAdapter, with each row showing a name and an
 * address. rowItems keeps the complete list given to the constructor, and mFileterItem holds the
 * entries currently shown; both start as the same list. getFilter returns one shared ValueFilter,
 * whose performFiltering matches on society name only and whose publishResults swaps mFileterItem
 * and refreshes the list. getCount, getItem and getView all read mFileterItem, so every position
 * refers to the filtered list.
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
import tech.torvotec.neighborhood.api.response.SocietyListItem;

public class SocietyListAdapter extends BaseAdapter implements Filterable {
    Context context;
    List<SocietyListItem> rowItems;
    List<SocietyListItem> mFileterItem;
    /**
     * One holder field is shared by all getView calls and points at the holder of the row being
     * bound.
     */
    private ViewHolder holder = null;
    private ValueFilter valueFilter;

    public SocietyListAdapter(Context context, List<SocietyListItem> rowItems) {
        this.context = context;
        this.rowItems = rowItems;
        // The filter later replaces this reference; rowItems itself is never reassigned.
        this.mFileterItem = rowItems;
    }

    private class ViewHolder {
        TextView txtSocietyName;
        TextView txtSocietAddress;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Position indexes the filtered list, so the item at a given position changes after each
        // filter run.
        SocietyListItem rowItem = mFileterItem.get(position);
        if (convertView == null) {
            // The row is inflated with no parent, so the root's XML layout params are not applied.
            convertView = mInflater.inflate(R.layout.society_list_item, null);
            holder = new ViewHolder();
            holder.txtSocietyName = (TextView) convertView.findViewById(R.id.txtSocietyName);
            // Both text views are looked up once per inflated row and kept in the holder stored in
            // the view's tag.
            holder.txtSocietAddress = (TextView) convertView.findViewById(R.id.txtSocietyAddress);
            convertView.setTag(holder);
        } else {

            // A recycled row reuses its stored holder, so no view lookups are repeated.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtSocietyName.setText(rowItem.getSocietyName());
        holder.txtSocietAddress.setText(rowItem.getAddress());

        return convertView;
    }

    @Override
    public int getCount() {
        return mFileterItem.size();
    }

    @Override
    public SocietyListItem getItem(int position) {
        return mFileterItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position in the filtered list, not the society's own id.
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

        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query returns rowItems itself, so the full list reappears.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<SocietyListItem> filterList = new ArrayList<SocietyListItem>();
                for (int i = 0; i < rowItems.size(); i++) {
                    // Only the society name is searched, upper-cased on both sides; for example,
                    // "park" matches "Green Park Society" whatever the address says.
                    if ((rowItems.get(i).getSocietyName().toUpperCase())
                            .contains(constraint.toString().toUpperCase())) {

                        // Each match is a new object with the id, name and address copied from the
                        // original, and any other field stays at its default.
                        SocietyListItem mSociety = new SocietyListItem();
                        mSociety.setId(rowItems.get(i).getId());
                        mSociety.setSocietyName(rowItems.get(i).getSocietyName());
                        mSociety.setAddress(rowItems.get(i).getAddress());
                        filterList.add(mSociety);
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

        //Invoked in the UI thread to publish the filtering results in the user interface.

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The shown list becomes the filter's output, either the full rowItems list or a fresh
            // list of matches.
            mFileterItem = (ArrayList<SocietyListItem>) results.values;
            notifyDataSetChanged();
        }

    }

}
