/*
 * Shows TransactionDetailsItem rows in a RecyclerView for MyProfileActivity, using one layout for
 * position 0 and another for every later position. Binding fills each later row with the
 * description, the due date rewritten from yyyy-MM-dd to dd-MM-yyyy, the amount and the status.
 * The adapter keeps the caller's list object and reads it on every size and bind call.
 */
package tech.torvotec.neighborhood.activities.profile;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.activities.payment.PaymentDialog;
import tech.torvotec.neighborhood.api.response.TransactionDetailsItem;

public class DuesListAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holder for the first row, inflated from dues_list_item_heading_1. It looks up the same four
     * TextView ids as ViewHolder, but onBindViewHolder writes nothing into it.
     */
    public class HeadingViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView txt_dues_list_status;
        public final TextView txt_dues_list_description;
        public final TextView txt_dues_list_time;
        public final TextView txt_dues_list_amount;

        public HeadingViewHolder(View view) {
            super(view);
            mView = view;
            txt_dues_list_description = (TextView) view.findViewById(R.id.txt_dues_list_description);
            txt_dues_list_time = (TextView) view.findViewById(R.id.txt_dues_list_time);
            txt_dues_list_amount = (TextView) view.findViewById(R.id.txt_dues_list_amount);
            txt_dues_list_status = (TextView) view.findViewById(R.id.txt_dues_list_status);
        }
    }

    /**
     * Holder for every row after the first, inflated from dues_list_item_1. Its four views are
     * found once here, so binding does no lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView txt_dues_list_status;
        public final TextView txt_dues_list_description;
        public final TextView txt_dues_list_time;
        public final TextView txt_dues_list_amount;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            txt_dues_list_description = (TextView) view.findViewById(R.id.txt_dues_list_description);
            txt_dues_list_time = (TextView) view.findViewById(R.id.txt_dues_list_time);
            txt_dues_list_amount = (TextView) view.findViewById(R.id.txt_dues_list_amount);
            txt_dues_list_status = (TextView) view.findViewById(R.id.txt_dues_list_status);
        }
    }

    MyProfileActivity myProfileActivity;
    String TAG = "LeaveListAdaptor";
    List<TransactionDetailsItem> mTransactions;
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder. Any value
     * other than headingHolder gets the common layout.
     */
    private int headingHolder = 1;
    private int commonHolder = 2;


    public DuesListAdaptor(List<TransactionDetailsItem> mTransactions, MyProfileActivity myProfileActivity) {
        this.mTransactions = mTransactions;
        this.myProfileActivity = myProfileActivity;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == headingHolder){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dues_list_item_heading_1, parent, false);
            return new HeadingViewHolder(view);
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dues_list_item_1, parent, false);
            return new ViewHolder(view);
        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Position 0 also reads mTransactions.get(0). So a three-item list shows a heading row
        // plus two filled rows for items 1 and 2.
        final TransactionDetailsItem transaction = mTransactions.get(position);
        // Any exception during binding is printed and leaves the row with whatever was set before
        // it. Examples are a null status reaching equals, or a null due date reaching the parser.
        try {


        if (holder instanceof ViewHolder){

            ViewHolder viewHolder = (ViewHolder)holder;
            viewHolder.txt_dues_list_description.setText(transaction.getDescription());
            viewHolder.txt_dues_list_time.setText(parseDateToddMMyyyy(transaction.getDueDate()));
            viewHolder.txt_dues_list_amount.setText(transaction.getAmount());

            // Only the exact string "Due" gets the green background and a tap that opens a
            // PaymentDialog for this transaction; other rows lose both, as a recycled row may
            // still hold them.
            if (transaction.getStatus().equals("Due")) {
                viewHolder.txt_dues_list_status.setText("" + transaction.getStatus());
                viewHolder.txt_dues_list_status.setBackgroundResource(R.drawable.button_background_green);

                viewHolder.txt_dues_list_status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new PaymentDialog(myProfileActivity, transaction).show();
                    }
                });
            }
            else
            {
                viewHolder.txt_dues_list_status.setText(transaction.getStatus());
                viewHolder.txt_dues_list_status.setBackgroundResource(0);
                viewHolder.txt_dues_list_status.setOnClickListener(null);
            }

        }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }



    /**
     * Parses the input with one SimpleDateFormat and formats it with another, both in the default
     * locale and time zone. Input that does not parse returns null, which setText shows as empty
     * text. parse reads only the leading date, so trailing characters after a valid date are
     * ignored.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd";
        String outputPattern = "dd-MM-yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 gets the heading type. An empty list shows nothing, and a one-item list
        // shows only the heading.
        if (position >0){
            return commonHolder;

        }else {
            return headingHolder;
        }
    }

    @Override
    public int getItemCount() {
        return mTransactions.size();
    }


}
