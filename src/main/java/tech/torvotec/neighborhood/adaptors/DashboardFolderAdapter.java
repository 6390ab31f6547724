/*
 * Backs an AdapterView of dashboard menu entries, each with a title, an icon and a badge of unseen
 * items. getView reuses convertView through a tag-held ViewHolder. It then compares the entry's
 * current count with the count last stored in PreferenceUtility under the entry's title, shows the
 * difference in the badge and writes the new count back. Because binding writes to preferences, a
 * badge is hidden the next time the same row is bound with an unchanged count.
 */
package tech.torvotec.neighborhood.adaptors;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.utils.Menu;
import tech.torvotec.neighborhood.utils.PreferenceUtility;

public class DashboardFolderAdapter extends BaseAdapter {

    Context context;
    List<Menu> rowItems;

    public DashboardFolderAdapter(Context context, List<Menu> items) {
        this.context = context;
        this.rowItems = items;
    }

    /* private view holder class */
    private class ViewHolder {
        TextView txtTitle, count;
        ImageView imageView;
        RelativeLayout counter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            // With a null root, the layout parameters of the row's root element are not applied.
            convertView = mInflater.inflate(R.layout.dashbord_folder_list_item,
                    null);
            holder = new ViewHolder();
            holder.txtTitle = (TextView) convertView.findViewById(R.id.title);
            holder.count = (TextView) convertView.findViewById(R.id.textView11);
            holder.imageView = (ImageView) convertView.findViewById(R.id.icon);
            holder.counter = (RelativeLayout) convertView.findViewById(R.id.relativeLayout);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        Menu row_pos = (Menu) getItem(position);

        holder.txtTitle.setText(row_pos.getTitle());

        // An empty stored value means the title has not been seen before. The else branch handles
        // that case by showing the full count.
        if(!PreferenceUtility.getInstance(context).getData(row_pos.getTitle()).equals("")){
            if(PreferenceUtility.getInstance(context).getData(row_pos.getTitle()).equals(row_pos.getCount()))
                holder.counter.setVisibility(View.GONE);
            else{
                // Both values must be integer text here, or Integer.valueOf throws
                // NumberFormatException. With stored 3 and current 5, the badge shows 2 and 5 is
                // saved. With stored 5 and current 3, the badge is hidden and 5 stays stored.
                int stored = Integer.valueOf(PreferenceUtility.getInstance(context).getData(row_pos.getTitle()));
                int current = Integer.valueOf(row_pos.getCount());
                if(stored < current) {
                    holder.counter.setVisibility(View.VISIBLE);
                    int unseen = current-stored;
                    holder.count.setText(unseen+"");
                    PreferenceUtility.getInstance(context).putData(row_pos.getTitle(), current + "");
                }else {
                    holder.counter.setVisibility(View.GONE);
                }
            }
        }else{
            // The first time a title is seen, the badge shows the whole count, for example 4. That
            // count is stored so later binds measure only new items.
            holder.count.setText(row_pos.getCount());
            holder.counter.setVisibility(View.VISIBLE);
            PreferenceUtility.getInstance(context).putData(row_pos.getTitle(), row_pos.getCount()+"");
        }


        // getImageId supplies a drawable resource id, which ContextCompat resolves through the
        // adapter's context.
        holder.imageView.setImageDrawable(ContextCompat.getDrawable(context, row_pos.getImageId()));

        return convertView;
    }


    @Override
    public int getCount() {
        return rowItems.size();
    }

    @Override
    public Object getItem(int position) {
        return rowItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf returns the first equal element, so if two menus are equal, the later one gets
        // the earlier one's id.
        return rowItems.indexOf(getItem(position));
    }
}
