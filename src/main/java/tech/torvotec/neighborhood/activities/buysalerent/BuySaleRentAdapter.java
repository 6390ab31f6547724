/*
 * Binds ad rows for both tabs of the buy/sale/rent screen, with the list swapped whole through
 * setData. Whether the shortlist listener is null decides the row mode. That decides whether the
 * heart is shown and active, and the "my ad" flag passed to ViewBSR when a row is tapped. The
 * heart starts a ShortListAdTask asking for the opposite of the ad's current state. The row is
 * drawn again only when the data is rebound.
 */
package tech.torvotec.neighborhood.activities.buysalerent;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.api.response.AdsItem;

/**
 * One row per ad: first picture, title, type and category, city and area. A tap opens ViewBSR.
 * With a shortlist listener (other people's ads) the row has a heart that shortlists or
 * unshortlists the ad; without one (my ads) the heart is hidden and ViewBSR opens as my ad.
 */
public class BuySaleRentAdapter extends RecyclerView.Adapter<BuySaleRentAdapter.ViewHolder> {
    private List<AdsItem> listItems;
    private BuySaleRent mActivity;
    /**
     * Null marks the my-ads list: no heart, and ViewBSR opens the ad as the user's own.
     */
    private OnAdShortlist mOnAdShortlist;

    public BuySaleRentAdapter(List<AdsItem> listItems, BuySaleRent mActivity, OnAdShortlist listener) {
        this.listItems = listItems;
        this.mActivity = mActivity;
        this.mOnAdShortlist = listener;
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    public void setData(List<AdsItem> data) {
        this.listItems = data;
        // Every row is redrawn, because the new list has no positions in common with the old one.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_bsr, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AdsItem item = listItems.get(position);
        holder.mTxtTitle.setText(item.getAdTitle());
        // Type and category are joined by a middle dot, then the place is shown as area, city.
        holder.mTxtType.setText(item.getAdType() + " · " + item.getAdCategory());
        holder.mTxtPlace.setText(item.getArea() + ", " + item.getCity());

        // Only the first picture is used. A null or empty list gets the placeholder explicitly,
        // because recycled holders would otherwise keep an older ad's picture.
        if (item.getImages() != null && !item.getImages().isEmpty()) {
            Picasso.with(mActivity)
                    .load(item.getImages().get(0).getImageUrl())
                    .placeholder(R.drawable.placeholder)
                    .into(holder.mIvImage);
        } else {
            holder.mIvImage.setImageResource(R.drawable.placeholder);
        }

        // Visibility is set in both branches for the same reason, since a holder can be reused.
        if (mOnAdShortlist == null) {
            holder.mIvShortlist.setVisibility(View.GONE);
        } else {
            holder.mIvShortlist.setVisibility(View.VISIBLE);
            holder.mIvShortlist.setImageResource(item.isAdShortListed()
                    ? R.drawable.ic_favorite_enabled : R.drawable.ic_favorite_disabled);
            // Passes the wanted new state: an ad that is shortlisted now asks to be removed.
            holder.mIvShortlist.setOnClickListener(v -> new ShortListAdTask(String.valueOf(item.getId()),
                    mActivity, mOnAdShortlist, !item.isAdShortListed()).execute());
        }

        holder.view.setOnClickListener(v -> {
            Intent intent = new Intent(mActivity, ViewBSR.class);
            intent.putExtra(ViewBSR.EXTRAS_AD_ITEM, item);
            // True exactly when this adapter has no shortlist listener.
            intent.putExtra(ViewBSR.EXTRAS_IS_MY_AD, mOnAdShortlist == null);
            mActivity.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // listItems must not be null, or this throws.
        return listItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View view;
        private TextView mTxtTitle;
        private TextView mTxtType;
        private TextView mTxtPlace;
        private ImageView mIvImage;
        private ImageView mIvShortlist;

        public ViewHolder(View v) {
            super(v);
            view = v;
            mTxtTitle = v.findViewById(R.id.txtTitle);
            mTxtType = v.findViewById(R.id.txtType);
            mTxtPlace = v.findViewById(R.id.txtPlace);
            mIvImage = v.findViewById(R.id.ivImage);
            mIvShortlist = v.findViewById(R.id.ivShortlist);
        }
    }
}
