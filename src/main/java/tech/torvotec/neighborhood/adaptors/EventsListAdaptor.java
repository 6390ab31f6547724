/*
 * Lists people with a name and a designation in a RecyclerView, built from an insertion-ordered
 * map of per-person string maps. Each row has two buttons that both report to
 * OnListClickedListener. The call button passes only the person's map, while the view button also
 * passes the row position, so the listener tells the two actions apart by which overload is
 * called.
 */
package tech.torvotec.neighborhood.adaptors;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;
import java.util.LinkedHashMap;

import tech.torvotec.neighborhood.R;

public class EventsListAdaptor extends RecyclerView.Adapter<EventsListAdaptor.ViewHolder> {
    LinkedHashMap<String, HashMap<String, String>> listItems;
    String TAG = "LeaveListAdaptor";
    Context context;

    private final OnListClickedListener mListener;

    public EventsListAdaptor(LinkedHashMap<String, HashMap<String, String>> listItems,
                             OnListClickedListener listener, Context context){
        this.mListener = listener;
        this.listItems = listItems;
        this.context = context;
    }
    @Override
    public EventsListAdaptor.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.cretical_numbers_list_item, viewGroup , false);
        return new EventsListAdaptor.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final EventsListAdaptor.ViewHolder holder, final int holdPosition) {

        // The key for this row is taken from the key set's insertion order, copied to an array on
        // each bind. With keys "a", "b", "c", position 0 yields "a".
        String key = listItems.keySet().toArray()[holdPosition].toString();

        final HashMap<String, String> finalItems = listItems.get(key);
        try{

            // A last_name equal to the text "null" is dropped from the title. A missing key
            // throws, and the catch ends binding here.
            if(!finalItems.get("last_name").equals("null")){
                holder.tv_title.setText(finalItems.get("first_name")+" "+finalItems.get("last_name"));
            }else{
                holder.tv_title.setText(finalItems.get("first_name"));
            }

            // tv_time displays the designation string for this person.
            holder.tv_time.setText(finalItems.get("designation"));

            // Both listeners are rebound on every bind because holders are reused. Each one
            // captures this row's map.
            holder.btn_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != mListener) {
                        mListener.onListClicked(finalItems);
                    }
                }
            });
            holder.btn_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != mListener) {
                        // holdPosition is captured when the row is bound, so it reflects the
                        // position as of that bind.
                        mListener.onListClicked(finalItems, holdPosition);
                    }
                }
            });

        }catch(Exception e){ e.printStackTrace(); }
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    /**
     * Caches the two text views and both buttons for reuse across binds.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tv_title,  tv_time;
        Button btn_call, btn_view;

        public ViewHolder(View v) {
            super(v);
            mView = v;
            tv_title = v.findViewById(R.id.textView_title);
            tv_time = v.findViewById(R.id.textView_time);
            btn_call =  v.findViewById(R.id.textView_venue);
            btn_view =  v.findViewById(R.id.textView_view);
        }
    }
}
