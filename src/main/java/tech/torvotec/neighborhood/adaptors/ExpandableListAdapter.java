/*
 * Feeds an ExpandableListView from two parallel structures: the header list fixes the order of the
 * groups, and the map turns each header into that wing's member list. Every group and child lookup
 * first resolves the header at the group position, then indexes into that header's list, so each
 * header must be a key of the map. A group row shows the wing name and its member count. A child
 * row shows one member, and its call icon dials through callToNumber, which first checks the
 * CALL_PHONE permission.
 */
package tech.torvotec.neighborhood.adaptors;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.utils.Utility;

/**
 * Society members grouped by wing: the wing names are the groups, each wing's members (maps with the
 * keys of get_my_society_details) its children. A member row shows the name, wing and flat, photo and
 * the number to call: the intercom number when the member carries one, else the mobile number.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context _context;
    /**
     * Group order: group n is the nth header here.
     */
    private List<String> _listDataHeader;
    /**
     * The constructor keeps the caller's list and map themselves, not copies, so later edits by
     * the caller reach the adapter.
     */
    private HashMap<String, List<HashMap<String, String>>> _listDataChild;

    public ExpandableListAdapter(Context context, List<String> listDataHeader,
                                 HashMap<String, List<HashMap<String, String>>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public HashMap<String, String> getChild(int groupPosition, int childPosititon) {
        // Resolves the wing name first, then picks the member by index in that wing's list.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions, which is why hasStableIds reports false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final HashMap<String, String> member = getChild(groupPosition, childPosition);
        // A row is inflated only when none is recycled; a recycled row keeps its old views, so
        // every field below is set again on each bind.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.society_member_item, null);
        }

        TextView txtName = (TextView) convertView.findViewById(R.id.txtMemberName);
        TextView txtFlat = (TextView) convertView.findViewById(R.id.txtWingFlat);
        TextView txtNumber = (TextView) convertView.findViewById(R.id.txtNumber);
        ImageView ivPhoto = (ImageView) convertView.findViewById(R.id.ivMember);
        ImageView ivCall = (ImageView) convertView.findViewById(R.id.ivCall);

        // TextUtils.isEmpty is true for both null and "", so an intercom of "101" wins, while a
        // missing or empty intercom falls back to mobile_no.
        final String number = !TextUtils.isEmpty(member.get("intercom_number"))
                ? member.get("intercom_number") : member.get("mobile_no");

        txtName.setText(Utility.getName(member.get("first_name"), member.get("last_name")));
        // Wing "A" and flat "12" give "A-12"; a key absent from the map prints as "null".
        txtFlat.setText(member.get("wing_name") + "-" + member.get("flat_no"));
        txtNumber.setText(number);
        // The placeholder is set before Utility.setImage so that a recycled row starts from it
        // rather than from the previous member's photo.
        ivPhoto.setImageResource(R.drawable.placeholder);
        Utility.setImage(ivPhoto, member.get("profile_pic"));

        // A new listener on each bind captures this row's number and replaces the listener left by
        // the row's previous member.
        ivCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callToNumber(number);
            }
        });
        return convertView;
    }

    /**
     * Without CALL_PHONE the permission is asked for and nothing is dialled; the user taps again
     * once it is granted.
     */
    private void callToNumber(String number) {
        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        if (ActivityCompat.checkSelfPermission(_context, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            // Only an Activity can ask for the permission; with any other context the tap returns
            // without dialling or asking.
            if (_context instanceof Activity) {
                // The request code given here comes back to the activity's permission-result
                // callback.
                ActivityCompat.requestPermissions((Activity) _context, new String[]{Manifest.permission.CALL_PHONE}, 123);
            }
            return;
        }
        _context.startActivity(callIntent);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Also drives the count badge in getGroupView; for a wing with three members it gives 3.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.society_wing_item, null);
        }

        TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
        TextView txtCount = (TextView) convertView.findViewById(R.id.txt_count);
        lblListHeader.setText(getGroup(groupPosition));
        // The badge shows the size of the wing's member list, so a wing with no members shows "0".
        txtCount.setText(String.valueOf(getChildrenCount(groupPosition)));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // The ids are positions that shift when the data changes, so the list view is told not to
        // rely on them.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Member rows stay selectable so that child clicks reach any click listener set on the
        // list.
        return true;
    }
}
