/*
 * Lists calendar events in a RecyclerView from an insertion-ordered map of per-event string maps.
 * Binding alternates two row background colours and shows the title, a status with its first
 * letter upper-cased, and a 12-hour time range. Tapping the time range sends the event map to
 * OnListClickedListener. formatMonth is a standalone helper that turns a month number into an
 * English month name.
 */
package tech.torvotec.neighborhood.adaptors;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import tech.torvotec.neighborhood.R;

public class CalendarEventsListAdaptor extends RecyclerView.Adapter<CalendarEventsListAdaptor.ViewHolder> {
    LinkedHashMap<String, HashMap<String, String>> listItems;
    String TAG = "LeaveListAdaptor";

    private final OnListClickedListener mListener;
    Context mContext;

    public CalendarEventsListAdaptor(LinkedHashMap<String, HashMap<String, String>> listItems,
                                     OnListClickedListener listener, Context context){
        this.mListener = listener;
        this.listItems = listItems;
        this.mContext = context;
    }
    @Override
    public CalendarEventsListAdaptor.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.calendar_events_list_item, viewGroup , false);
        return new CalendarEventsListAdaptor.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CalendarEventsListAdaptor.ViewHolder holder, final int holdPosition) {

        // The key at this position comes from the key set's insertion order, which is copied to an
        // array on each bind.
        String key = (String) listItems.keySet().toArray()[holdPosition];

        final HashMap<String, String> finalItems = listItems.get(key);

        try{

            // Even positions get the first colour and odd ones the second, so rows 0, 1 and 2 show
            // colours 1, 2 and 1. The colour is set on every bind because holders are reused.
            if(holdPosition % 2 == 0)
                holder.llMain.setBackgroundColor(mContext.getResources().getColor(R.color.event_row_alter_1));
            else
                holder.llMain.setBackgroundColor(mContext.getResources().getColor(R.color.event_row_alter_2));

            holder.tv_title.setText(finalItems.get("event_title"));

            String status = finalItems.get("status");


            // A status of "approved" becomes "Approved". An empty or missing status throws, and
            // the catch skips the rest of this row.
            holder.tv_status.setText( status.substring(0, 1).toUpperCase() + status.substring(1));

            // Converts 24-hour input to 12-hour output, so "13:05:00" becomes "01:05 PM" and
            // "12:00:00" becomes "12:00 PM".
            SimpleDateFormat inFormat = new SimpleDateFormat("HH:mm:ss");
            SimpleDateFormat outFormat = new SimpleDateFormat("hh:mm a");
            String fromDate = "";
            String toDate = "";

            // Both times must parse with the input pattern. A ParseException is caught below, so
            // setText for the range is skipped and no click listener is attached.
            fromDate = outFormat.format(inFormat.parse(finalItems.get("event_from_time")));
            toDate = outFormat.format(inFormat.parse(finalItems.get("event_to_time")));

            holder.tv_to_from.setText(fromDate + " to "+ toDate);

            // Only the time range text reacts to taps, not the whole row.
            holder.tv_to_from.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != mListener) {
                        mListener.onListClicked(finalItems);
                    }
                }
            });

        }catch(Exception e){ e.printStackTrace(); }
    }

    /**
     * Takes a 1-based month, so formatMonth(3) returns "March". The calendar starts from the
     * current date and year.
     */
    public String formatMonth(int monthNumber) {
        SimpleDateFormat monthFmt = new SimpleDateFormat("MMMM", Locale.ENGLISH);
        GregorianCalendar cal = new GregorianCalendar();
        // The day is set to 1 before the month. Otherwise a current day such as the 31st, combined
        // with a shorter month, would roll forward into the following month.
        cal.set(GregorianCalendar.DATE, 1);
        cal.set(GregorianCalendar.MONTH, monthNumber - 1);
        return monthFmt.format(cal.getTime());
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    /**
     * Caches the title, status and time range views, plus the layout whose background alternates.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tv_title, tv_status, tv_to_from;
        public LinearLayout llMain;

        public ViewHolder(View v) {
            super(v);
            mView = v;
            tv_title = (TextView) v.findViewById(R.id.textView_event_title);
            tv_to_from = (TextView) v.findViewById(R.id.textView_to_from);
            tv_status = (TextView) v.findViewById(R.id.textView_status);
            llMain = (LinearLayout) v.findViewById(R.id.ll_main);
        }
    }
}
