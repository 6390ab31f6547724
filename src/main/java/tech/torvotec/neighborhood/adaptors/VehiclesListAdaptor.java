/*
 * Shows a list of strings in a RecyclerView, one vehicals_list_item row for each, and reports taps
 * on a row's delete image to a listener. Each report carries the tapped string together with the
 * int id fixed at construction, which is the same for every row. The adapter keeps the caller's
 * ArrayList reference, so the caller's later changes to it are what the adapter reads.
 */
package tech.torvotec.neighborhood.adaptors;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import tech.torvotec.neighborhood.R;

public class VehiclesListAdaptor extends RecyclerView.Adapter<VehiclesListAdaptor.ViewHolder> {
    /**
     * Passed unchanged to every click callback; it does not vary by row.
     */
    int id;
    String TAG = "LeaveListAdaptor";
    ArrayList<String> listItems;
    /**
     * May be null, in which case delete taps are ignored.
     */
    private final OnvehicleListClickedListener mListener;

    Context context;
    public VehiclesListAdaptor(int id, ArrayList<String> listItems, OnvehicleListClickedListener mListener, Context context) {
        this.mListener=mListener;
        this.listItems = listItems;
        this.context = context;
        this.id  = id;
    }

    @Override
    public VehiclesListAdaptor.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicals_list_item, parent, false);
        return new VehiclesListAdaptor.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final VehiclesListAdaptor.ViewHolder holder, final int position) {
        try {

            // The row text is the string entry itself.
            holder.tv_title.setText(listItems.get(position));
            Log.d(TAG, "onBindViewHolder: "+listItems);
            // The listener captures position as it was at bind time, so a tap reads listItems at
            // that index.
            holder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != mListener) {
                        mListener.onListClicked(listItems.get(position),id);
                    }
                }
            });

        } catch (Exception e) {
            // Binding errors are printed and swallowed, leaving the row as far as it got.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tv_title;
        private final ImageView btn_delete;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            tv_title = (TextView) view.findViewById(R.id.textViewvehicle);
            btn_delete=(ImageView)view.findViewById(R.id.imageViewdelete);
        }
    }
}
