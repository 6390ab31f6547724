package tech.torvotec.neighborhood.component.photoview;

import android.widget.ImageView;

/**
 * Counterpart of OnPhotoTapListener for taps that land outside the photo's bounds.
 */
public interface OnOutsidePhotoTapListener {

    /**
     * A callback for when the user taps outside of the photo's bounds.
     *
     * @param imageView - ImageView the user tapped.
     */
    public void onOutsidePhotoTap(ImageView imageView);

}
