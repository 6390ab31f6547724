/*
 * Binds complaint items to rows that show the id, summary and status, with row colours alternating
 * by position. A tap opens ComplaintDetailActivity with the tapped complaint as an extra. setData
 * swaps the backing list and redraws every row.
 */
package tech.torvotec.neighborhood.activities.complaintbox;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.api.response.ComplaintsItem;

public class ComplaintBoxAdapter extends RecyclerView.Adapter<ComplaintBoxAdapter
        .ViewHolder> {
    private String TAG = "ActiveVisitorAdapter";
    private List<ComplaintsItem> listItems;
    private Context mContext;
    private View mView;
    
    
    public ComplaintBoxAdapter(List<ComplaintsItem> listItems, Context context) {
        this.listItems = listItems;
        this.mContext = context;
    }

    
    /**
     * Keeps the given list reference instead of copying it, and notifyDataSetChanged rebinds every
     * visible row.
     */
    public void setData(List<ComplaintsItem> data) {
        listItems = data;
        notifyDataSetChanged();
    }
    
    @Override
    public ComplaintBoxAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int
            viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_complaint,
                parent, false);
        return new ComplaintBoxAdapter.ViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(final ComplaintBoxAdapter.ViewHolder holder, int
            position) {
        final ComplaintsItem complaint = listItems.get(position);
        try {
            // Both branches set a colour because holders are recycled. Positions 0 and 2 get
            // row_alter_1, and positions 1 and 3 get row_alter_2.
            if (position % 2 == 0) {
                holder.view.setBackgroundResource(R.color.row_alter_1);
            } else {
                holder.view.setBackgroundResource(R.color.row_alter_2);
            }
            holder.mTxtId.setText(String.valueOf(complaint.getId()));
            holder.mTxtSummary.setText(complaint.getSummary());
            holder.mTxtStatus.setText(complaint.getStatus());
            
            // A new listener is set on each bind so that a recycled row opens the complaint now at
            // its position, not the one it showed before.
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ComplaintDetailActivity.class);
                    // The key is shared with ComplaintDetailActivity, which reads the complaint
                    // back under it.
                    intent.putExtra(ComplaintDetailActivity.EXTRAS_COMPLAINT_ITEM,
                            complaint);
                    mContext.startActivity(intent);
    
                }
            });
            
        } catch (Exception e) {
            // A failure while binding is only printed, which can leave the row partly filled.
            e.printStackTrace();
        }
    }
    
    @Override
    public int getItemCount() {
        // listItems must be non-null, because this count drives every bind.
        return listItems.size();
    }
    
    public class ViewHolder extends RecyclerView.ViewHolder {
        
        public View view;
        public TextView mTxtId, mTxtSummary, mTxtStatus;
        
        /**
         * Looks up the three text views once per inflated row so that binding does not search the
         * layout again.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            mTxtId = (TextView) itemView.findViewById(R.id.txt_id);
            mTxtSummary = (TextView) itemView.findViewById(R.id.txt_summary);
            mTxtStatus = (TextView) itemView.findViewById(R.id.txt_status);
    
        }
    }
}
