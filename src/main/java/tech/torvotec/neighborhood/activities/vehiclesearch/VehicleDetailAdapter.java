/*
 * Shows vehicle search matches as RecyclerView rows. Each DetailsItem fills one row_vehicle_detail
 * holder with its visitor type, name, wing/flat and vehicle number. Its profile picture is loaded
 * through Picasso with a CircleTransform. VehicleSearch creates the adapter with the first result
 * list and passes later lists through setData.
 */
package tech.torvotec.neighborhood.activities.vehiclesearch;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.activities.buysalerent.CircleTransform;
import tech.torvotec.neighborhood.activities.buysalerent.OnAdShortlist;
import tech.torvotec.neighborhood.api.response.DetailsItem;
import tech.torvotec.neighborhood.utils.Utility;

public class VehicleDetailAdapter  extends RecyclerView.Adapter<VehicleDetailAdapter.ViewHolder>{
    private VehicleSearch mActivity;

    /**
     * VehicleSearch passes null here.
     */
    private OnAdShortlist mOnAdShortlist;

    private List<DetailsItem> listItems;

    private String TAG = "VehicleDetailAdapter";


    public VehicleDetailAdapter(List<DetailsItem> listItems, VehicleSearch mActivity,OnAdShortlist listner) {
        this.listItems = listItems;
        this.mActivity = mActivity;
        this.mOnAdShortlist = listner;
    }

    /**
     * Keeps the given list itself rather than a copy, and redraws every row.
     */
    public void setData(List<DetailsItem> data) {
        this.listItems = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView adds the row itself. This runs
        // once per position, since each position is its own view type.
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.row_vehicle_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final DetailsItem item = listItems.get(position);

        // Any exception while filling the row is logged and swallowed, leaving the row as far as
        // it got instead of failing the layout pass.
        try {

            holder.mTxtVisitorType.setText(item.getVisitorType());
            holder.mTxtOwnerName.setText(item.getName());
            holder.mTxtWingFlat.setText(item.getWingFlat());
            holder.mTxtVehicleNo.setText(item.getVehicleNo());

            // With no picture URL nothing is loaded: a load pending from the holder's earlier item
            // is cancelled and the placeholder shown.
            if (!TextUtils.isEmpty(item.getProfilePic())) {
                Picasso
                        .with(mActivity)
                        .load(item.getProfilePic())
                        .transform(new CircleTransform(Utility.dpToPx(7,mActivity),0,true,true))
                        .placeholder(R.drawable.placeholder)
                        .into(holder.mIv);
            } else {
                Picasso.with(mActivity).cancelRequest(holder.mIv);
                holder.mIv.setImageResource(R.drawable.placeholder);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        // Requires a non-null list; VehicleSearch always passes the list it received.
        return listItems.size();
    }

    /**
     * Gives every position its own view type, so a holder is only ever reused for the same
     * position. After setData that position may hold another item, so the bind sets the photo
     * either way.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {



        public View view;

        public TextView mTxtVisitorType;
        public TextView mTxtOwnerName;
        public TextView mTxtWingFlat;
        public TextView mTxtVehicleNo;
        /**
         * Private, yet reachable from the adapter because ViewHolder is an inner class.
         */
        private ImageView mIv;



        public ViewHolder(View v) {
            super(v);

            view = v;


            mTxtVisitorType = (TextView) v.findViewById(R.id.txtVisitorType);
            mTxtOwnerName=(TextView)v.findViewById(R.id.txtName);
            mTxtWingFlat=(TextView)v.findViewById(R.id.txtWingFlat);
            mTxtVehicleNo=(TextView)v.findViewById(R.id.txtVehicleNumber);
            mIv = (ImageView) v.findViewById(R.id.iv_img);


        }
    }
}
