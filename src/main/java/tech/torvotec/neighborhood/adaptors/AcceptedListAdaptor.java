/*
 * Shows accepted visitor entries in a RecyclerView, one row per entry of an insertion-ordered map
 * whose values are string-keyed field maps. onCreateViewHolder inflates a row, and ViewHolder
 * caches its views. onBindViewHolder finds the entry for the row's position and fills in the name,
 * date and time range. It then loads the selfie through Picasso, where CircleTransform crops it
 * round, and sends the entry's field map to OnListClickedListener when the row is tapped. The map
 * is held by reference, so callers notify the adapter after changing it.
 */
package tech.torvotec.neighborhood.adaptors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.HashMap;
import java.util.LinkedHashMap;

import tech.torvotec.neighborhood.Neighborhood;
import tech.torvotec.neighborhood.R;

public class AcceptedListAdaptor extends RecyclerView.Adapter<AcceptedListAdaptor.ViewHolder> {
    /**
     * The outer keys only fix row order, through insertion order. Each value holds one visitor's
     * fields as strings, and the code treats the text "null" as an absent value.
     */
    LinkedHashMap<String, HashMap<String, String>> listItems;
    String TAG = "AcceptedListAdaptor";
    Context context;

    private final OnListClickedListener mListener;

    public AcceptedListAdaptor(LinkedHashMap<String, HashMap<String, String>> listItems,
                               OnListClickedListener listener, Context context){
        this.mListener = listener;
        this.listItems = listItems;
        this.context = context;
    }
    @Override
    public AcceptedListAdaptor.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.accepted_list_item, viewGroup , false);
        return new AcceptedListAdaptor.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AcceptedListAdaptor.ViewHolder holder, int holderPosition) {

        // The position is mapped to a key by copying the key set to an array on each bind. With
        // keys inserted as "a", "b", "c", position 1 yields "b".
        String key = listItems.keySet().toArray()[holderPosition].toString();

        final HashMap<String, String> finalItems = listItems.get(key);
        try{

            // A last_name equal to the literal text "null" is left out, so the title is just the
            // first name. A missing last_name key throws here, and the catch ends binding for this
            // row.
            if(!finalItems.get("last_name").equals("null")){
                holder.tv_title.setText(finalItems.get("first_name")+" "+finalItems.get("last_name"));
            }else{
                holder.tv_title.setText(finalItems.get("first_name"));
            }

            holder.tv_date.setText(finalItems.get("visit_date_time"));

            // When outtime is the text "null", only the entry time is shown. Otherwise the text
            // reads intime, a dash, then outtime, for example "10:00 - 11:30".
            if(!finalItems.get("outtime").equals("null"))
                holder.tv_time.setText(finalItems.get("intime")+" - "+finalItems.get("outtime"));
            else
                holder.tv_time.setText(finalItems.get("intime"));

            Picasso picasso = Neighborhood.getInstance().getPicasso();
            // Picasso loads selfie_pic asynchronously into img, and CircleTransform runs on the
            // decoded bitmap before it is displayed.
            picasso.with(context).load(finalItems.get("selfie_pic")).transform(new CircleTransform()).into(holder.img);

            // The listener is set on every bind because holders are reused. The captured map
            // belongs to this position.
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != mListener) {
                        mListener.onListClicked(finalItems);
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
     * Crops a bitmap to its centred square and paints that square as a filled circle on a new
     * bitmap of the same side.
     */
    class CircleTransform implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            // For a 300 by 200 source, size is 200, x is 50 and y is 0, so the middle 200 by 200
            // square is kept.
            int size = Math.min(source.getWidth(), source.getHeight());

            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
            // createBitmap can return the source itself when nothing is cropped, so the source is
            // recycled only when a new bitmap was made. Picasso requires a transformation to
            // recycle an input it replaces.
            if (squaredBitmap != source) {
                source.recycle();
            }

            Bitmap bitmap = Bitmap.createBitmap(size, size, squaredBitmap.getConfig());

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            // CLAMP tiling has no visible effect here because the shader bitmap and the canvas are
            // the same size.
            BitmapShader shader = new BitmapShader(squaredBitmap,
                    BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);

            // Using half the side as the radius centres the circle so it touches all four edges.
            // Anti-aliasing smooths the rim.
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);

            // The square copy is recycled once it is drawn, because only the circular result is
            // returned.
            squaredBitmap.recycle();
            return bitmap;
        }

        @Override
        public String key() {
            // Picasso uses this key to tell transformed results apart in its cache, so a different
            // transformation needs a different key.
            return "circle";
        }
    }

    /**
     * Looks up each row view once, so binding does not repeat findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        final View mView;
        final TextView tv_title, tv_date, tv_time;
        final ImageView tv_venue, img;

        public ViewHolder(View v) {
            super(v);
            mView = v;
            tv_title = (TextView) v.findViewById(R.id.tv_name);
            tv_date = (TextView) v.findViewById(R.id.textView_date);
            tv_time = (TextView) v.findViewById(R.id.textView_time);
            tv_venue = (ImageView) v.findViewById(R.id.textView_venue);
            img = (ImageView) v.findViewById(R.id.image);
        }
    }
}
