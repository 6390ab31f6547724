package tech.torvotec.neighborhood.activities.buysalerent;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that rounds the picture's corners. The radius and the margin left around
 * the picture are in pixels; the top and the bottom corners are rounded only when asked, and
 * stay square otherwise.
 */
public class CircleTransform implements Transformation {
    private final int mRadius;
    private final int mMargin;
    private final boolean mRoundTop;
    private final boolean mRoundBottom;

    public CircleTransform(int radius, int margin, boolean roundTop, boolean roundBottom) {
        mRadius = radius;
        mMargin = margin;
        mRoundTop = roundTop;
        mRoundBottom = roundBottom;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));

        float right = width - mMargin;
        float bottom = height - mMargin;
        canvas.drawRoundRect(new RectF(mMargin, mMargin, right, bottom), mRadius, mRadius, paint);
        // Square corners are painted over the rounded ones where rounding was not asked for.
        if (!mRoundTop) {
            canvas.drawRect(new RectF(mMargin, mMargin, right, Math.min(mMargin + mRadius, bottom)), paint);
        }
        if (!mRoundBottom) {
            canvas.drawRect(new RectF(mMargin, Math.max(bottom - mRadius, mMargin), right, bottom), paint);
        }

        if (output != source) {
            source.recycle();
        }
        return output;
    }

    @Override
    public String key() {
        // Part of Picasso's cache key, so it names every setting that changes the output.
        return "rounded(" + mRadius + "," + mMargin + "," + mRoundTop + "," + mRoundBottom + ")";
    }
}
