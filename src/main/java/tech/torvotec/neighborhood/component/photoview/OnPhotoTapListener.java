package tech.torvotec.neighborhood.component.photoview;

import android.widget.ImageView;

/**
 * Coordinates are relative to the Drawable's size, not the view's. The same spot on the photo
 * reports the same values at any zoom level.
 */
public interface OnPhotoTapListener {

    /**
     * A callback to receive where the user taps on a photo. You will only receive a callback if
     * the user taps on the actual photo, tapping on 'whitespace' will be ignored.
     *
     * @param view - View the user tapped.
     * @param x    - where the user tapped from the of the Drawable, as percentage of the
     *             Drawable width.
     * @param y    - where the user tapped from the top of the Drawable, as percentage of the
     *             Drawable height.
     */
    public void onPhotoTap(ImageView view, float x, float y);

}
