/*
 * Shows vehicle number strings in a RecyclerView, one row per string, each with a delete icon. The
 * adapter never removes an entry itself. Tapping the icon only passes the row's position to
 * OnVehicleDelete. A new or changed list reaches the adapter through setData, which redraws every
 * row.
 */
package tech.torvotec.neighborhood.activities.profile;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tech.torvotec.neighborhood.R;

public class VehiclesNumberListAdaptor extends RecyclerView.Adapter<VehiclesNumberListAdaptor.ViewHolder> {

    String TAG = "LeaveListAdaptor";
    private final OnVehicleDelete mListener;
    /**
     * This list is held by reference, not copied, so it is the same list object the owner passed
     * in.
     */
    List<String> listItems;
    Context context;

    public VehiclesNumberListAdaptor(List<String> items, OnVehicleDelete itemclickListner, Context ctx){
        mListener = itemclickListner;
        listItems = items;
        context = ctx;
    }

    public void setData(List<String> items) {
        listItems = items;
        // The whole data set is marked changed, so every visible row is rebound.
        notifyDataSetChanged();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vehicle_number_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            holder.mTxtVehicleNumber.setText(listItems.get(position));
            Log.d(TAG, "onBindViewHolder: "+listItems);

            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != mListener) {
                        // The listener receives the position captured when this row was bound, an
                        // index into listItems, not the number string.
                        mListener.onVehicleDelete(position);
                    }
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public View mView;
        public TextView mTxtVehicleNumber;
        private ImageView ivDelete;
        public ViewHolder(View view) {
            super(view);
            mView = view;

            mTxtVehicleNumber = (TextView) view.findViewById(R.id.txtVehicleNumber);
            // The delete icon is private to the holder and is wired up only in onBindViewHolder.
            ivDelete = (ImageView) view.findViewById(R.id.ivDelete);
        }

    }
}
