/*
 * Binds notification items to rows of the row_noticeboard layout. Each row shows the title and a
 * short date, alternates between two background colours, and opens NoticeDetail with the full
 * title, message and a longer date when tapped. The list is kept by reference, and setData swaps
 * it and redraws every row.
 */
package tech.torvotec.neighborhood.activities.noticeboard;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.api.response.NotificationsItem;
import tech.torvotec.neighborhood.utils.DateUtility;

public class NoticeboardAdapter extends RecyclerView.Adapter<NoticeboardAdapter.ViewHolder> {
    private String TAG = "ActiveVisitorAdapter";
    private List<NotificationsItem> listItems;
    private Context mContext;
    private View mView;

    public void setData(List<NotificationsItem> listItems) {
        this.listItems = listItems;
        notifyDataSetChanged();

    }

    public NoticeboardAdapter(List<NotificationsItem> listItem, Context mContext) {
        super();
        this.listItems = listItem;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_noticeboard, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // listItems must be non-null here and in getItemCount, which reads its size.
        final NotificationsItem item = listItems.get(position);

        try {
            // Both branches set a colour because rows are recycled: a row first bound at position
            // 1 and reused for position 4 must drop row_alter_2 and get row_alter_1.
            if (position % 2 == 0) {
                holder.view.setBackgroundResource(R.color.row_alter_1);
            } else {
                holder.view.setBackgroundResource(R.color.row_alter_2);
            }

            // The stored timestamp is read with the yyyy-MM-dd hh:mm:ss pattern and shown as day
            // plus short month name; the detail screen gets dd-MM-yyyy instead.
            String date = DateUtility.convertDateFormat("yyyy-MM-dd hh:mm:ss", "dd MMM", item.createdAt);
            holder.mTxtMsg.setText(item.notificationTitle);
            holder.mTxtDate.setText(date);
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A notice with an empty title or message does nothing when tapped.
                    if (!TextUtils.isEmpty(item.notificationTitle) && !TextUtils.isEmpty(item.notificationMessage)) {
                        Intent intent = new Intent(mContext, NoticeDetail.class);
                        intent.putExtra(NoticeDetail.EXTRAS_TITLE, item.notificationTitle);
                        intent.putExtra(NoticeDetail.EXTRAS_MSG, item.notificationMessage);
                        intent.putExtra(NoticeDetail.EXTRAS_DATE, DateUtility.convertDateFormat("yyyy-MM-dd hh:mm:ss", "dd-MM-yyyy", item.createdAt));
                        mContext.startActivity(intent);
                    }
                }
            });
        } catch (Exception e) {
            // Any exception thrown while binding is printed, and the row keeps whatever was set
            // before the throw.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {


        return listItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTxtId;
        public TextView mTxtMsg;
        public TextView mTxtDate;
        public View view;

        public ViewHolder(View v) {
            super(v);
            view = v;
            mTxtMsg = (TextView) v.findViewById(R.id.txt_msg);
            mTxtDate = (TextView) v.findViewById(R.id.txt_date);

        }
    }
}
