/*
 * Shows a list of TenantListItem rows in a RecyclerView, one inflated tenant_list_item row per
 * entry, with alternating background colours. Binding builds a display name from the first and
 * last name and wires the view, edit and delete buttons so that each click hands that row's item
 * back to the TenantManagmentActivity through onView, onEdit or onDelete. The constructor stores
 * the caller's list reference as it is, so the caller owns that list and must notify the adapter
 * after changing it.
 */
package tech.torvotec.neighborhood.adaptors;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.activities.tenant.TenantManagmentActivity;
import tech.torvotec.neighborhood.api.response.TenantListItem;

public class TenantListAdaptor extends RecyclerView.Adapter<TenantListAdaptor.ViewHolder> {

    private String TAG = "LeaveListAdaptor";
    /**
     * Backing data, read by position. getItemCount returns its size, so it must not be null when
     * the RecyclerView asks for a count.
     */
    private List<TenantListItem> listItems;
    /**
     * Receives row actions: each button click calls one of its handlers with the bound item.
     */
    private TenantManagmentActivity mActivity;

    public TenantListAdaptor(List<TenantListItem> listItems, TenantManagmentActivity mActivity) {
        this.listItems = listItems;
        this.mActivity = mActivity;
    }

    @Override
    public TenantListAdaptor.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself. The
        // parent is still passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tenant_list_item, parent, false);
        return new TenantListAdaptor.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TenantListAdaptor.ViewHolder holder, final int position) {

        // Even positions get row_alter_1 and odd ones get row_alter_2, so positions 0 and 2 share
        // a colour and 1 differs. It is set on every bind because holders are recycled and would
        // otherwise keep a previous row's colour.
        if (position % 2 == 0) {
            holder.mView.setBackgroundResource(R.color.row_alter_1);
        } else {
            holder.mView.setBackgroundResource(R.color.row_alter_2);
        }

        // Declared final so the click listeners below capture this row's item instead of reading
        // the list again when clicked.
        final TenantListItem item = listItems.get(position);

        try {
            // A first name alone gives "Ann", both names give "Ann Lee", a last name alone gives "
            // Lee" with a leading space, and neither gives an empty string. TextUtils.isEmpty
            // treats null and "" alike.
            String name = "";

            if(!TextUtils.isEmpty(item.getFirstName())){
                name = item.getFirstName();
            }

            if(!TextUtils.isEmpty(item.getLastName())){
                name = name + " " + item.getLastName();
            }
            
            holder.tv_title.setText(name);

            // Listeners are replaced on each bind, so a recycled holder dispatches the item it
            // currently shows.
            holder.btn_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.onView(item);
                }
            });

            holder.btn_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.onEdit(item);
                }
            });

            holder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.onDelete(item);
                }
            });

        } catch (Exception e) {
            // Any exception while binding is printed and swallowed, which leaves the row partly
            // bound instead of crashing the list.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    /**
     * Looks up the row's child views once per inflated row, so binding does not search the view
     * hierarchy each time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        final View mView;
        final TextView tv_title;
        final TextView tv_time;
        final TextView tv_venue;
        final Button btn_view;
        final Button btn_edit;
        final Button btn_delete;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            tv_title = (TextView) view.findViewById(R.id.textView_title);
            tv_time = (TextView) view.findViewById(R.id.textView_time);
            tv_venue = (TextView) view.findViewById(R.id.textView_venue);

            btn_view = (Button) view.findViewById(R.id.textView_venue);
            btn_delete = (Button) view.findViewById(R.id.textView_delete);
            btn_edit = (Button) view.findViewById(R.id.textView_edit);
        }
    }
}
