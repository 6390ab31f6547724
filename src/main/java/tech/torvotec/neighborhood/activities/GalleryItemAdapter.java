package tech.torvotec.neighborhood.activities;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import tech.torvotec.neighborhood.Neighborhood;
import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.api.response.GalleryDetailsItem;

/**
 * Shows gallery images in a RecyclerView. It keeps the list it was given, so changes to that list
 * need a notify call before they appear.
 */
public class GalleryItemAdapter extends RecyclerView.Adapter<GalleryItemAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    ArrayList<GalleryDetailsItem> mItems;
    private Context mContext;

    // data is passed into the constructor
    public GalleryItemAdapter(Context context, ArrayList<GalleryDetailsItem> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mItems = data;
        this.mContext = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.photo_list_item, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the view
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GalleryDetailsItem item = mItems.get(position);
        Neighborhood.getInstance().getPicasso();
        // Each image is resized to 250x250 and center-cropped, which in Picasso requires the
        // resize. The placeholder shows until loading finishes.
        Picasso.with(mContext).load(item.getContentPath()).resize(250, 250).placeholder(R.drawable.cubegif).centerCrop().into(holder.mPlaceHolder);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mItems.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView mPlaceHolder;

        public ViewHolder(View itemView) {
            super(itemView);
            mPlaceHolder = (ImageView) itemView.findViewById(R.id.icon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition() can be NO_POSITION (-1) while a layout is pending, and it is
            // passed on unchanged. Clicks are ignored when no listener is set.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // convenience method for getting data at click position
    public GalleryDetailsItem getItem(int id) {
        // The index must be within 0 to size-1, otherwise ArrayList throws. That includes -1 from
        // a click handler.
        return mItems.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // receives item click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
