/*
 * Binds each FamilyDetailsItem to a family_list_item row, showing the full name from
 * Utility.getName, the relation and the mobile number. The adapter keeps the caller's list by
 * reference, and getItemCount and each bind read that list directly. MyProfileActivity builds a
 * new adapter on every reload.
 */
package tech.torvotec.neighborhood.activities.profile;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.api.response.FamilyDetailsItem;
import tech.torvotec.neighborhood.utils.Utility;

/**
 * Lists family members for MyProfileActivity. The edit and delete buttons on each row hand that
 * row's member to the OnProfileChangeListner.
 */
public class FamilyListAdaptor extends RecyclerView.Adapter<FamilyListAdaptor.ViewHolder> {

    /**
     * Held by reference and never modified here, so the row count follows whatever the caller's
     * list holds.
     */
    private List<FamilyDetailsItem> listItems;
    private OnProfileChangeListner mListener;

    public FamilyListAdaptor(List<FamilyDetailsItem> listItems, OnProfileChangeListner listener) {
        this.listItems = listItems;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.family_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The item is captured as final, so each click hands over the member bound at this bind.
        final FamilyDetailsItem item = listItems.get(position);
        holder.txtName.setText(Utility.getName(item.getFirstName(), item.getLastName()));
        holder.txtRelation.setText(item.getRelationName());
        holder.txtMobile.setText(item.getMobileNo());

        // Listeners are set again on every bind, so a recycled row never keeps the previous
        // member's handler.
        holder.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onListItemEdit(item);
            }
        });
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time instead of using the bind-time position,
                // because the row may have moved since. RecyclerView returns NO_POSITION (-1)
                // while the row is being removed.
                mListener.onListItemDelete(item, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    /**
     * Looks up the five views once per inflated row, so rebinding only sets text and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtName;
        final TextView txtRelation;
        final TextView txtMobile;
        final Button btnEdit;
        final Button btnDelete;

        public ViewHolder(View view) {
            super(view);
            txtName = (TextView) view.findViewById(R.id.txtFamilyMemberName);
            txtRelation = (TextView) view.findViewById(R.id.txtRelation);
            txtMobile = (TextView) view.findViewById(R.id.txtFamilyMemberMobile);
            btnEdit = (Button) view.findViewById(R.id.btnEdit);
            btnDelete = (Button) view.findViewById(R.id.btnDelete);
        }
    }
}
