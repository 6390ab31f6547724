/*
 * Adapter over a fixed list of the people interested in an ad. Each row shows a full name built by
 * Utility.getName, the mobile number and the society name; rows have no click handling.
 */
package tech.torvotec.neighborhood.activities.buysalerent;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.api.response.InterestedPeopleItem;
import tech.torvotec.neighborhood.utils.Utility;

/**
 * One row per person interested in an ad: name, mobile number and society.
 */
public class InterestedPeopleAdapter extends RecyclerView.Adapter<InterestedPeopleAdapter.ViewHolder> {
    private List<InterestedPeopleItem> listItems;
    /**
     * Used to inflate each row.
     */
    private Context mContext;

    public InterestedPeopleAdapter(List<InterestedPeopleItem> listItems, Context mContext) {
        this.listItems = listItems;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_interested_people, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        InterestedPeopleItem item = listItems.get(position);
        // First and last name are joined by Utility.getName rather than shown apart.
        holder.mTxtName.setText(Utility.getName(item.getFirstName(), item.getLastName()));
        holder.mTxtMobile.setText(item.getMobileNo());
        holder.mTxtSociety.setText(item.getSocietyName());
    }

    @Override
    public int getItemCount() {
        // listItems must not be null, or this throws.
        return listItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTxtName;
        private TextView mTxtMobile;
        private TextView mTxtSociety;

        public ViewHolder(View v) {
            super(v);
            mTxtName = v.findViewById(R.id.txtName);
            mTxtMobile = v.findViewById(R.id.txtMobile);
            mTxtSociety = v.findViewById(R.id.txtSociety);
        }
    }
}
