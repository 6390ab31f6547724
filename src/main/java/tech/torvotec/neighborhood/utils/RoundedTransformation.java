/*
 * Draws the source picture clipped to a rounded rectangle inset by margin, then strokes a border
 * of width margin along the same outline; the source is recycled and a new bitmap returned.
 */
package tech.torvotec.neighborhood.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation: the image with rounded corners of the given radius, inset by margin
 * pixels and outlined with a border of that width in the given colour.
 */
public class RoundedTransformation implements Transformation {

    private final int radius;
    private final int margin;
    private final int color;

    public RoundedTransformation(int radius, int margin, int color) {
        this.radius = radius;
        this.margin = margin;
        this.color = color;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // The output keeps the source size, and the area outside rect stays transparent; for
        // example, a 200x100 source with margin 4 gives rect (4,4,196,96).
        RectF rect = new RectF(margin, margin, source.getWidth() - margin, source.getHeight() - margin);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(rect, radius, radius, paint);

        Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        border.setStyle(Paint.Style.STROKE);
        // The stroke is centred on the rectangle's edge, so half of its width covers the picture
        // and half fills the margin.
        border.setStrokeWidth(margin);
        border.setColor(color);
        canvas.drawRoundRect(rect, radius, radius, border);

        // Picasso requires the source to be recycled whenever a new bitmap is returned, and output
        // is always new.
        source.recycle();
        return output;
    }

    @Override
    public String key() {
        // All three settings are in the key, so Picasso's cache keeps results made with different
        // values apart.
        return "rounded(radius=" + radius + ", margin=" + margin + ", color=" + color + ")";
    }
}
