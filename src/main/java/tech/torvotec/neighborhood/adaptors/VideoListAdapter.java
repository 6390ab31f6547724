/*
 * Adapts a caller-owned ArrayList of gallery items to list cells, each showing the item's content
 * path as text, and reuses recycled cells through convertView.
 */
package tech.torvotec.neighborhood.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.api.response.GalleryDetailsItem;

/**
 * The gallery's videos, a cell each, in the order given.
 */
public class VideoListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference; the adapter neither copies nor changes it.
     */
    private ArrayList<GalleryDetailsItem> items;

    public VideoListAdapter(Context context, ArrayList<GalleryDetailsItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public GalleryDetailsItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it names a cell only for the current list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.video_list_item, parent, false);
        }
        TextView txtVideo = (TextView) convertView.findViewById(R.id.txt_video);
        // The raw content path, the video's address, is what the cell shows; there is no separate
        // title.
        txtVideo.setText(getItem(position).getContentPath());
        return convertView;
    }
}
