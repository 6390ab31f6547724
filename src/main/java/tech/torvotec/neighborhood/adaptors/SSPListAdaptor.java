/*
 * Binds a LinkedHashMap of promotion maps to RecyclerView cells in the map's insertion order, so
 * position n is the nth key. Each bind sets the title, loads the image with Picasso when there is
 * a path, and wires the cell click to hand that row's map to the listener.
 */
package tech.torvotec.neighborhood.adaptors;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.LinkedHashMap;

import tech.torvotec.neighborhood.R;

/**
 * Grid cells of the promotions: the image with the title under it. A tap on the cell hands its
 * map to the listener.
 */
public class SSPListAdaptor extends RecyclerView.Adapter<SSPListAdaptor.ViewHolder> {
    /**
     * Insertion order decides cell order; the caller's map is kept, not copied.
     */
    LinkedHashMap<String, HashMap<String, String>> listItems;
    Context mContext;

    /**
     * May be null, in which case taps are ignored.
     */
    private final OnListClickedListener mListener;

    public SSPListAdaptor(LinkedHashMap<String, HashMap<String, String>> listItems,
                          OnListClickedListener listener, Context context) {
        this.mListener = listener;
        this.listItems = listItems;
        this.mContext = context;
    }

    @Override
    public SSPListAdaptor.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.ssp_list_item, viewGroup, false);
        return new SSPListAdaptor.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SSPListAdaptor.ViewHolder holder, final int holdPosition) {
        // The key set is copied to an array on each bind to reach the key by index; position 2
        // gives the third key inserted.
        String key = listItems.keySet().toArray()[holdPosition].toString();
        final HashMap<String, String> finalItems = listItems.get(key);

        holder.tv_title.setText(finalItems.get("promotion_title"));

        String image = finalItems.get("image_path");
        // Picasso is only called when image_path is neither null nor empty; the placeholder shows
        // while the image loads.
        if (!TextUtils.isEmpty(image))
            Picasso.with(mContext).load(image).placeholder(R.drawable.placeholder).into(holder.iv_image);

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click goes out with the map captured at bind time.
                if (null != mListener) {
                    mListener.onListClicked(finalItems);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    /**
     * The views are looked up once, when the cell is created, and reused on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tv_title;
        public final ImageView iv_image;

        public ViewHolder(View v) {
            super(v);
            mView = v;
            tv_title = (TextView) v.findViewById(R.id.textView_promotion_title);
            iv_image = (ImageView) v.findViewById(R.id.imageView_promotion);
        }
    }
}
