/*
 * Feeds an ExpandableListView in which each group is a Folder and each child is a
 * DocumentDetailsItem from that folder's file list. Group rows show the folder name and file
 * count. They are re-inflated on every call so that the unviewed highlight, looked up through
 * OpenHelper.anyFileUnviewed by folder name, matches the database each time. Child rows reuse
 * convertView and show the document's subject, or its title when the subject is empty. Ids are
 * plain positions, which is why hasStableIds reports false.
 */
package tech.torvotec.neighborhood.adaptors;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.api.response.DocumentDetailsItem;
import tech.torvotec.neighborhood.database.OpenHelper;
import tech.torvotec.neighborhood.model.Folder;

public class DocumentListAdaptor extends BaseExpandableListAdapter {

    private Context _context;
    private List<String> _listDataHeader; // header titles
    /**
     * The outer list order is the group order, and each folder's getmFiles list gives its children
     * in order. The list is held by reference, not copied.
     */
    private ArrayList<Folder<DocumentDetailsItem>> mFolderList;
    private OpenHelper dbHelper;
    private Handler handler = new Handler();
    public DocumentListAdaptor(Context context, ArrayList<Folder<DocumentDetailsItem>> folderList) {
        this._context = context;
        this.mFolderList = folderList;
        // One OpenHelper is created per adapter and queried on every group bind.
        dbHelper = new OpenHelper(context);
    }

    @Override
    public DocumentDetailsItem getChild(int groupPosition, int childPosititon) {

        // Both positions index directly into the lists, so out-of-range values throw
        // IndexOutOfBoundsException.
        return this.mFolderList.get(groupPosition)
                .getmFiles().get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child position is unique only within its group, so two groups share child ids 0, 1
        // and so on.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final DocumentDetailsItem item = getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.document_list_item, null);
        }

        TextView lblListItem = (TextView) convertView
                .findViewById(R.id.lblListItem);

        // TextUtils.isEmpty treats both null and "" as empty. A subject of "" with title "Minutes"
        // therefore shows "Minutes".
        if(!TextUtils.isEmpty(item.getSubject())) {
            lblListItem.setText(item.getSubject());
        }else {
            lblListItem.setText(item.getDocumentTitle());
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        return this.mFolderList.get(groupPosition).getmFiles()
                .size();

    }

    @Override
    public Folder getGroup(int groupPosition) {
        return this.mFolderList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.mFolderList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        final Folder folder = this.mFolderList.get(groupPosition);
        // The database is queried each time a group row is bound, on the thread that binds the
        // view.
        boolean isUnviewed = dbHelper.anyFileUnviewed(folder.getmFolderName());
        // always inflate a fresh view so the unviewed background is not carried over
        LayoutInflater infalInflater = (LayoutInflater) this._context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = infalInflater.inflate(R.layout.document_folder, null);

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        lblListHeader.setText(folder.getmFolderName());

        TextView txt_count = (TextView) convertView
                .findViewById(R.id.txt_count);
        // The count covers all files in the folder, viewed or not.
        txt_count.setText(String.valueOf(folder.getmFiles().size()));
        // Only folders with unviewed files change the badge background. Other folders keep the
        // layout's default, because each view is freshly inflated.
        if(isUnviewed){
            txt_count.setBackgroundResource(R.drawable.file_count_notify);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which change when folders or files move, so stable ids are not
        // claimed.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child can be selected, so child click listeners on the list receive taps.
        return true;
    }

}
