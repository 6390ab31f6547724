package tech.torvotec.neighborhood.component;

import android.content.Context;
import android.util.AttributeSet;

import tech.torvotec.neighborhood.component.photoview.PhotoView;

/**
 * The full-screen image of ImageZoomActivity: pinch or double-tap to zoom, drag and fling to pan.
 * The gestures are PhotoView's.
 */
public class TouchImageView extends PhotoView {

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
