/*
 * Shows pre-approved visitors in a RecyclerView list, where each row is inflated from
 * visitor_list_item and shows one VisitorsItem's name, mobile number, reason, visit date and
 * photo. The list and the owning PreApprovedVisitorList activity are passed in and kept by
 * reference, so getItemCount follows whatever that list holds. Tapping a row or its edit icon
 * opens AddVisitorActivity with the item as an extra. The delete icon asks for confirmation,
 * starts a DeleteMyVisitor task with the item's id, and then calls the activity's getData.
 */
package tech.torvotec.neighborhood.activities.preapprovevisitor;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import tech.torvotec.neighborhood.Neighborhood;
import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.utils.OnConfirmationListener;
import tech.torvotec.neighborhood.utils.Utility;

public class PreApprovedVisitorAdapter extends RecyclerView.Adapter<PreApprovedVisitorAdapter.ViewHolder> {

    /**
     * Kept by reference: onBindViewHolder indexes into it and getItemCount returns its size, so it
     * must not be null.
     */
    private List<VisitorsItem> mListItems;
    /**
     * Serves as the context for Picasso, the confirmation dialog, string lookups and intents, and
     * receives the getData call after a delete.
     */
    private PreApprovedVisitorList mActivity;

    public PreApprovedVisitorAdapter(List<VisitorsItem> mListItems, PreApprovedVisitorList mActivity) {
        this.mListItems = mListItems;
        this.mActivity = mActivity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.visitor_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listeners below capture this row's item; each bind sets new
        // listeners, replacing the ones left from the row's previous item.
        final VisitorsItem item = mListItems.get(position);
        holder.mTxtVisitorName.setText(item.getVisitorName());
        holder.mTxtVisitorNumber.setText(item.getMobileNo());
        holder.mTxtReason.setText(item.getReasonOfVisit());
        holder.mTxtVisitDate.setText(item.getVisitDate());

        // With no URL, a load still pending from an earlier bind is cancelled and the placeholder
        // shown, so a recycled row does not keep another visitor's photo.
        if (!TextUtils.isEmpty(item.getPictureUrl())) {
            Picasso picasso = Neighborhood.getInstance().getPicasso();
            picasso.with(mActivity)
                    .load(item.getPictureUrl())
                    .placeholder(R.drawable.placeholder)
                    .into(holder.mIvVisitor);
        } else {
            Picasso.with(mActivity).cancelRequest(holder.mIvVisitor);
            holder.mIvVisitor.setImageResource(R.drawable.placeholder);
        }
        // The dialog's onOk runs the delete; onCancel does nothing, so dismissing the dialog
        // leaves the list as it was.
        holder.mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.showConfirmationDialog(mActivity, mActivity.getString(R.string.delete),
                        mActivity.getString(R.string.do_you_really_want_to_delete_visitor), new OnConfirmationListener() {
                            @Override
                            public void onOk() {
                                // The id is sent as its decimal string, so id 42 becomes "42".
                                // getData is called straight after the task is started, not from
                                // the task's result.
                                new DeleteMyVisitor(mActivity,String.valueOf(item.getId())).execute();
                                mActivity.getData();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });

            }
        });
        holder.mIvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, AddVisitorActivity.class);
                // Possible because VisitorsItem is Serializable, which lets the whole record go
                // into the intent as one extra.
                intent.putExtra(AddVisitorActivity.EXTRAS_VISITOR, item);
                mActivity.startActivity(intent);
            }
        });

        // Tapping anywhere on the row does the same as tapping the edit icon.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, AddVisitorActivity.class);
                intent.putExtra(AddVisitorActivity.EXTRAS_VISITOR, item);
                mActivity.startActivity(intent);
            }
        });
    }



    @Override
    public int getItemCount() {
        return mListItems.size();
    }

    /**
     * Looks up each row's views once, when the holder is created, so binding only sets text,
     * images and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public View view;
        public TextView mTxtVisitorName;
        public TextView mTxtVisitorNumber;
        public TextView mTxtReason;
        public TextView mTxtVisitDate;
        public ImageView mIvVisitor;
        public ImageView mIvEdit;
        public ImageView mIvDelete;


        public ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            mTxtVisitorName = (TextView) itemView.findViewById(R.id.txtVisitorName);
            mTxtVisitorNumber = (TextView) itemView.findViewById(R.id.txtVisitorMobile);
            mTxtReason = (TextView) itemView.findViewById(R.id.txtReasonOfVisit);
            mTxtVisitDate = (TextView) itemView.findViewById(R.id.txtVisitDate);
            mIvVisitor = (ImageView) itemView.findViewById(R.id.ivVisitor);
            mIvEdit = itemView.findViewById(R.id.ivEdit);
            mIvDelete = itemView.findViewById(R.id.ivDelete);
        }
    }
}
