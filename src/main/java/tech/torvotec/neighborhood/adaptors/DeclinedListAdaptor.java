/*
 * Shows declined or pending visitor entries in a RecyclerView from an insertion-ordered map of
 * per-visitor string maps. Binding fills in the name, the visit date and a circle-cropped selfie
 * loaded by Picasso. It then uses the status field to choose a PEN or REJ label and its colour.
 * Only pending rows forward taps to OnListClickedListener, while every other status has its row
 * click cleared.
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

public class DeclinedListAdaptor extends RecyclerView.Adapter<DeclinedListAdaptor.ViewHolder> {
    LinkedHashMap<String, HashMap<String, String>> listItems;
    String TAG = "AcceptedListAdaptor";
    Context context;

    private final OnListClickedListener mListener;

    public DeclinedListAdaptor(LinkedHashMap<String, HashMap<String, String>> listItems,
                               OnListClickedListener listener, Context context){
        this.mListener = listener;
        this.listItems = listItems;
        this.context = context;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.declined_list_item, viewGroup , false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int holdPosition) {

        // Copies the key set to an array on each bind and takes the key at this position in
        // insertion order. With keys "a", "b", "c", position 2 yields "c".
        String key = listItems.keySet().toArray()[holdPosition].toString();

        final HashMap<String, String> finalItems = listItems.get(key);
        try{

            // A last_name equal to the text "null" is omitted, leaving only the first name. A
            // missing key throws, and the catch ends binding for this row.
            if(!finalItems.get("last_name").equals("null")){
                holder.tv_title.setText(finalItems.get("first_name")+" "+finalItems.get("last_name"));
            }else{
                holder.tv_title.setText(finalItems.get("first_name"));
            }

            // tv_time receives the visit date and time as a single string. This row shows no
            // separate time range.
            holder.tv_time.setText(finalItems.get("visit_date_time"));

            Picasso picasso = Neighborhood.getInstance().getPicasso();
            // Picasso loads selfie_pic asynchronously and applies CircleTransform before setting
            // img.
            picasso.with(context).load(finalItems.get("selfie_pic")).transform(new CircleTransform()).into(holder.img);

            // Any status other than exactly "pending" is labelled as rejected. A missing status
            // throws, and the catch stops binding here.
            if(finalItems.get("status").equals("pending")){
                // The lambda captures this row's map, so a tap reports the visitor that was bound,
                // not whatever holder position is current.
                holder.mView.setOnClickListener(view -> {
                    if (null != mListener) {
                        mListener.onListClicked(finalItems);
                    }
                });
                holder.txt_status.setText("PEN");
                holder.txt_status.setTextColor(context.getResources().getColor(R.color.text_yellow));
            }else{
                // Clearing the listener is needed because holders are recycled. Without it, a
                // holder last bound to a pending row would still report taps for this rejected
                // one.
                holder.mView.setOnClickListener(null);
                holder.txt_status.setText("REJ");
                holder.txt_status.setTextColor(context.getResources().getColor(R.color.text_grey));
            }

        }catch(Exception e){ e.printStackTrace(); }
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    /**
     * Turns a loaded bitmap into a circle cut from its centred square. The result has the same
     * side as the source's shorter dimension.
     */
    class CircleTransform implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            // For a 200 by 300 source, size is 200, x is 0 and y is 50, so 50 pixels are trimmed
            // from the top and from the bottom.
            int size = Math.min(source.getWidth(), source.getHeight());

            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
            // The source is recycled only when createBitmap returned a new object. Recycling a
            // returned source would free the bitmap still in use.
            if (squaredBitmap != source) {
                source.recycle();
            }

            Bitmap bitmap = Bitmap.createBitmap(size, size, squaredBitmap.getConfig());

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            // The shader paints the square's pixels wherever the circle is drawn. Since the bitmap
            // and canvas match in size, CLAMP never extends beyond an edge.
            BitmapShader shader = new BitmapShader(squaredBitmap,
                    BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);

            // A radius of size / 2 centred at (r, r) fills the canvas edge to edge. With size 200,
            // the circle is centred at (100, 100).
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);

            // The intermediate square is freed here, because only the drawn copy leaves this
            // method.
            squaredBitmap.recycle();
            return bitmap;
        }

        @Override
        public String key() {
            // This key forms part of Picasso's cache key, so cropped and uncropped loads of the
            // same URL are cached separately.
            return "circle";
        }
    }

    /**
     * Finds the name, date, image and status views once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        final View mView;
        final TextView tv_title,  tv_time, txt_status;
        final ImageView tv_venue, img;

        public ViewHolder(View v) {
            super(v);
            mView = v;
            tv_title = (TextView) v.findViewById(R.id.tv_name1);
            tv_time = (TextView) v.findViewById(R.id.textView_date1);
            tv_venue = (ImageView) v.findViewById(R.id.textView_venue);
            img = (ImageView) v.findViewById(R.id.image1);
            txt_status = (TextView) v.findViewById(R.id.txt_status);

        }
    }
}
