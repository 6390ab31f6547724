package tech.torvotec.neighborhood.adaptors;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;

import tech.torvotec.neighborhood.R;

/**
 * The documents of one folder, a cell each. Position n is the nth key of the map, the same order
 * FolderViewActivity uses for clicks.
 */
public class FoldersListAdapter extends BaseAdapter {

    private Context context;
    private HashMap<String, HashMap<String, String>> data;

    public FoldersListAdapter(Context context, HashMap<String, HashMap<String, String>> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public HashMap<String, String> getItem(int position) {
        return data.get((String) data.keySet().toArray()[position]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.document_list_item, parent, false);
        }
        HashMap<String, String> item = getItem(position);
        TextView lblListItem = (TextView) convertView.findViewById(R.id.lblListItem);
        // As in the documents list: the subject, or the title when there is none.
        if (!TextUtils.isEmpty(item.get("document_subject"))) {
            lblListItem.setText(item.get("document_subject"));
        } else {
            lblListItem.setText(item.get("document_title"));
        }
        return convertView;
    }
}
