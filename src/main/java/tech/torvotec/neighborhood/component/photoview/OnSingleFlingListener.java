package tech.torvotec.neighborhood.component.photoview;

import android.view.MotionEvent;

/**
 * The signature mirrors GestureDetector's onFling: e1 is the starting event and e2 the current
 * one.
 */
public interface OnSingleFlingListener {

    /**
     * on Fling
     *
     * @param e1        on Motion
     * @param e2        on Motion
     * @param velocityX velocity x
     * @param velocityY velocity y
     * @return boolean
     */
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);


}
