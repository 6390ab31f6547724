/*
 * Binds vendors to list rows and filters them by work type. It keeps two lists: listItems holds
 * every vendor and filterListItems holds the ones on screen. The constructor starts both on the
 * same list, counting and binding read only the shown one, and the filter rebuilds it from the
 * full one. Row actions change no data here except the notify flag; they call back into
 * VendorActivity, which runs the network tasks and then reloads the list.
 */
package tech.torvotec.neighborhood.activities.vendor;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.api.response.VendorsItem;

public class VendorListAdaptor extends RecyclerView.Adapter<VendorListAdaptor.ViewHolder> implements Filterable {
    private String TAG = "BuySaleRentAdapter";
    /**
     * listItems is the unfiltered source for filtering; filterListItems is what rows are drawn
     * from, and it may be the same list object.
     */
    private List<VendorsItem> listItems, filterListItems;
    private ValueFilter valueFilter;
    private VendorActivity mActivity;

    /**
     * Replaces both lists, so any active filter is dropped until the filter runs again.
     */
    public void setData(ArrayList<VendorsItem> listItems) {
        this.listItems = listItems;
        this.filterListItems = listItems;
        notifyDataSetChanged();
    }

    /**
     * Replaces only the full list. Rows keep showing the old filtered list until the next filter
     * pass builds a new one from this list.
     */
    public void setData(List<VendorsItem> listItems) {
        this.listItems = listItems;
        notifyDataSetChanged();
    }

    public VendorListAdaptor(List<VendorsItem> listItem, VendorActivity mActivity) {
        this.listItems = listItem;
        this.filterListItems = listItem;
        this.mActivity = mActivity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_vendor, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final VendorsItem vendor = filterListItems.get(position);
        // Any exception while binding is printed and stops binding that row at the failing step,
        // so later views keep their earlier contents.
        try {
            holder.mTxtName.setText(vendor.getName());
            holder.mTxtNumber.setText(vendor.getMobileNo());

            holder.mTxtLikes.setText(String.valueOf(vendor.getFeedback().getLikes()));
            holder.mTxtDislikes.setText(String.valueOf(vendor.getFeedback().getDislikes()));

            holder.mTxtWork.setText(vendor.getWorkType());

            holder.mIvCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callToNumber(vendor.getMobileNo());
                }
            });

            String image = vendor.getImageUrl();
            // With no image URL the image view is left untouched; with one, Picasso shows the
            // placeholder until the image loads.
            if (!TextUtils.isEmpty(image))
                Picasso.with(mActivity).load(image).placeholder(R.drawable.placeholder).into(holder.mIvVendor);

            holder.mIvLike.setOnClickListener(view -> {
                // A my-feedback value of -1 means no vote yet; like sends 1 and dislike sends 0.
                // Any other value, for example 0 after an earlier dislike, only shows a toast.
                if (vendor.getMyFeedback() == -1) {
                    mActivity.submitFeedback(vendor, 1);
                } else {
                    Toast.makeText(mActivity, "Your feedback already registered", Toast.LENGTH_SHORT).show();
                }
            });

            holder.mIvDislike.setOnClickListener(view -> {
                if (vendor.getMyFeedback() == -1) {
                    mActivity.submitFeedback(vendor, 0);
                } else {
                    Toast.makeText(mActivity, "Your feedback already registered", Toast.LENGTH_SHORT).show();
                }
            });

            // A notify value of 1 or more shows as checked; 0 or below shows as unchecked.
            // A rebound row still holds the listener of the vendor it showed before, so that one
            // is removed first.
            holder.mSwhVisitorNotification.setOnCheckedChangeListener(null);
            holder.mSwhVisitorNotification.setChecked(vendor.getNotify() < 1 ? false : true);

            holder.mSwhVisitorNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // The vendor object is changed in memory before the request so the task reads
                    // the new value. Checking writes 1 and sends subscribe; unchecking writes 0
                    // and sends unsubscribe.
                    vendor.setNotify(isChecked ? 1 : 0);
                    mActivity.setNotifyApi(vendor);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callToNumber(String mobile) {
        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
        // Without the call permission it asks for it and returns without dialing, so the user has
        // to tap again once it is granted. With the permission, ACTION_CALL places the call
        // directly rather than opening a dialer.
        if (ActivityCompat.checkSelfPermission(mActivity,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CALL_PHONE}, 123);
            return;
        } else {
            mActivity.startActivity(callIntent);
        }
    }

    @Override
    public int getItemCount() {
        return filterListItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position reports its own view type, so a holder created for one position is only
        // reused for that same position.
        return position;
    }

    @Override
    public Filter getFilter() {
        // One filter is created on first request and reused for every later one.
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    private class ValueFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint != null && constraint.length() > 0) {
                ArrayList<VendorsItem> filterList = new ArrayList<>();
                for (int i = 0; i < listItems.size(); i++) {
                    if ((listItems.get(i).getWorkType().toUpperCase())
                            .contains(constraint.toString().toUpperCase())) {
                        filterList.add(listItems.get(i));
                    }
                }

                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = listItems.size();
                results.values = listItems;
            }
            return results;

        }


        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread and swaps in the result list, then shows or hides the
            // empty-state text depending on whether that list is empty.
            filterListItems = (ArrayList<VendorsItem>) results.values;
            if (filterListItems.isEmpty()) {
                mActivity.showNoRecord();
            } else {
                mActivity.hideNoRecord();
            }
            notifyDataSetChanged();

        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView mTxtName, mTxtNumber, mTxtWork, mTxtLikes, mTxtDislikes;
        public ImageView mIvLike, mIvDislike, mIvCall;
        public CircleImageView mIvVendor;
        public Switch mSwhVisitorNotification;

        /**
         * Views are looked up once per holder and reused on every bind.
         */
        public ViewHolder(View view) {
            super(view);
            this.view = view;

            mTxtName = (TextView) view.findViewById(R.id.txtVendorName);
            mTxtNumber = (TextView) view.findViewById(R.id.txtMobileNo);
            mTxtWork = (TextView) view.findViewById(R.id.txtWorkType);
            mTxtLikes = (TextView) view.findViewById(R.id.txt_like);
            mTxtDislikes = (TextView) view.findViewById(R.id.txt_dislike);
            mIvLike = (ImageView) view.findViewById(R.id.iv_like_small);
            mIvDislike = (ImageView) view.findViewById(R.id.iv_dislike_small);
            mIvVendor = (CircleImageView) view.findViewById(R.id.iv_vendor);
            mIvCall = (ImageView) view.findViewById(R.id.iv_call);
            mSwhVisitorNotification = (Switch) view.findViewById(R.id.swh_visitor_notification);
        }
    }
}
