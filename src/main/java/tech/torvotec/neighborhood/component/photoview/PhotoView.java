/*
 * Shows an image the user can zoom and pan, holding its transform in two matrices. mBaseMatrix
 * fits and centres the drawable in the padded view, mSuppMatrix holds the user's zoom and pan on
 * top of that, and getDrawMatrix joins the two. onTouchEvent feeds the scale and gesture detectors
 * and handles one-finger drags itself. Every change goes through Gestures, which edits mSuppMatrix
 * and then calls applyMatrix to clamp the edges and draw. A new drawable or a changed frame
 * rebuilds both matrices through resetMatrix, which also stops a running fling.
 */
package tech.torvotec.neighborhood.component.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.OverScroller;

/**
 * An ImageView the user zooms with two fingers or a double tap and pans and flings with one. The
 * image first fits the view (centred); zoom runs from 1x to 3x and the image never leaves the
 * edges. The touch steps go through this package's OnGestureListener.
 */
public class PhotoView extends AppCompatImageView {

    /**
     * These zoom limits are relative to the fitted image. A double tap steps from 1x to 1.75x to
     * 3x, then back to 1x.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 1.75f;
    private static final float MAX_SCALE = 3.0f;

    /**
     * The fit-to-view transform, rebuilt only by resetMatrix.
     */
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * The user's zoom and pan, applied after the base transform. It goes back to identity on a new
     * image or a new size.
     */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Scratch result of getDrawMatrix, overwritten on each call.
     */
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mDisplayRect = new RectF();
    private final float[] mValues = new float[9];

    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    private final OnGestureListener mGestureListener = new Gestures();
    /**
     * The last pointer position, which turns each ACTION_MOVE into a delta.
     */
    private float mLastX, mLastY;
    /**
     * Set once a one-finger move passes 8 px, and it stays set until the next ACTION_DOWN.
     */
    private boolean mDragging;
    /**
     * The running fling. Setting this to null makes the old runnable stop on its next frame.
     */
    private FlingRunnable mFling;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // This calls super directly because this class's own setScaleType ignores every call.
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The detector's ratio can be NaN or infinite when the finger span is zero.
                // Skipping that event keeps mSuppMatrix finite.
                if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                    return false;
                }
                mGestureListener.onScale(factor, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Example: at 1.2x the target is 1.75x, so the factor is 1.75/1.2. At 2x the
                // target is 3x, and at 3x the zoom returns to 1x. The zoom centres on the tap
                // point.
                float target = scale < MID_SCALE ? MID_SCALE : scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE;
                mGestureListener.onScale(target / scale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocities are negated because the fling's scroller position is minus the
                // image's left and top. That position shrinks as the image moves right or down.
                mGestureListener.onFling(e2.getX(), e2.getY(), -velocityX, -velocityY);
                return true;
            }
        });
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Zooming needs the matrix; the image always starts fitted and centred.
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new image drops the old zoom and is fitted afresh.
        resetMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Only a real change of frame refits, since the fit depends on the view size.
        boolean changed = super.setFrame(l, t, r, b);
        if (changed) {
            resetMatrix();
        }
        return changed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without an image there is nothing to move, so ImageView's usual touch handling applies.
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        // Both detectors see every event, including ACTION_DOWN, so their own tracking stays in
        // step with this method.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any fling, so the finger takes over at once.
                cancelFling();
                mLastX = event.getX();
                mLastY = event.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag needs exactly one finger and no pinch in progress, so a pinch doesn't
                // also pan the image.
                if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    float dx = event.getX() - mLastX;
                    float dy = event.getY() - mLastY;
                    // The 8 px test is judged per move event, not from the down point. Example: a
                    // 5 by 5 px move (about 7.1 px) is dropped, while 6 by 6 (about 8.5 px) starts
                    // the drag and is applied in full.
                    if (mDragging || Math.hypot(dx, dy) > 8) {
                        mDragging = true;
                        mGestureListener.onDrag(dx, dy);
                    }
                }
                // The last position updates on every move, even during a pinch, so the first drag
                // afterwards starts from where the finger is now.
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, the anchor moves to pointer 1 if pointer 0 lifted, and to
                // pointer 0 otherwise. This stops the next move from jumping.
                int left = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(left);
                mLastY = event.getY(left);
                break;
        }
        // Every event is consumed, so the view keeps receiving the rest of the gesture.
        return true;
    }

    /** The current zoom, 1 when the image just fits. */
    private float getScale() {
        mSuppMatrix.getValues(mValues);
        // This is the length of the matrix's first column, which is the scale even if the matrix
        // held a rotation. It is 1 with no user zoom.
        return (float) Math.sqrt(mValues[Matrix.MSCALE_X] * mValues[Matrix.MSCALE_X]
                + mValues[Matrix.MSKEW_Y] * mValues[Matrix.MSKEW_Y]);
    }

    /** Where the image is drawn now, in view coordinates; null without an image. */
    private RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        // The drawable's own bounds are mapped through the base and user matrices. The RectF
        // returned is shared and is overwritten by the next call.
        mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(mDisplayRect);
        return mDisplayRect;
    }

    /** Fits the image inside the view, centred, and drops any zoom. */
    private void resetMatrix() {
        if (mBaseMatrix == null) {
            // setImageDrawable from the ImageView constructor (android:src), before this class's fields exist
            return;
        }
        cancelFling();
        mSuppMatrix.reset();
        mBaseMatrix.reset();
        Drawable d = getDrawable();
        // The target of the fit is the content area inside the padding.
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // With no image, or with a zero size, the base stays identity. setFrame calls back here
        // once the view has a size.
        if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        // This runs even when nothing was fitted, so the reset matrix still reaches the view.
        applyMatrix();
    }

    private Matrix getDrawMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        // postConcat puts the user's matrix after the fit, so zoom focus points and pan deltas are
        // in view coordinates.
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    /** Keeps the image against the edges (centred when smaller than the view), then draws it. */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            // The correction goes into mSuppMatrix, so it lasts, and each drag, fling step or
            // scale starts from an image that is already inside the edges.
            mSuppMatrix.postTranslate(correction(rect.left, rect.right, viewWidth), correction(rect.top, rect.bottom, viewHeight));
        }
        setImageMatrix(getDrawMatrix());
    }

    /**
     * Returns the shift for one axis of the span from start to end in a view of the given length.
     * Example with size 100: the span 20..80 shifts 0 (already centred); 10..210 shifts -10 to
     * meet the left edge; -150..50 shifts +50 to meet the right edge; -50..150 needs no shift.
     */
    private static float correction(float start, float end, float size) {
        float length = end - start;
        if (length <= size) {
            return (size - length) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    private void cancelFling() {
        if (mFling != null) {
            mFling.scroller.forceFinished(true);
            mFling = null;
        }
    }

    /** The drag, fling and scale steps the touch handling feeds. */
    private class Gestures implements OnGestureListener {

        @Override
        public void onDrag(float dx, float dy) {
            mSuppMatrix.postTranslate(dx, dy);
            applyMatrix();
        }

        @Override
        public void onFling(float startX, float startY, float velocityX, float velocityY) {
            RectF rect = getDisplayRect();
            // At fit size there is nothing to pan, so the fling is ignored.
            if (rect == null || getScale() <= MIN_SCALE) {
                return;
            }
            cancelFling();
            mFling = new FlingRunnable();
            // The scroller position is minus the image's left and top. A value of 0 means the
            // image's edge sits at the view's edge.
            int startLeft = Math.round(-rect.left);
            int startTop = Math.round(-rect.top);
            // Example: a 3000 px wide image in a 1000 px view gives an x range of 0..2000.
            int maxX = Math.max(0, Math.round(rect.width() - getWidth()));
            int maxY = Math.max(0, Math.round(rect.height() - getHeight()));
            mFling.start(startLeft, startTop, Math.round(velocityX), Math.round(velocityY), maxX, maxY);
        }

        @Override
        public void onScale(float scaleFactor, float focusX, float focusY) {
            float scale = getScale();
            // The result is clamped. Example: at 2x with factor 2 the target is 3x, so the applied
            // factor is 1.5.
            float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor));
            float factor = target / scale;
            // Scaling around the focus keeps the point under the fingers in place, and applyMatrix
            // then pulls the edges back in.
            mSuppMatrix.postScale(factor, factor, focusX, focusY);
            applyMatrix();
        }
    }

    /** Moves the zoomed image on after a fling, frame by frame. */
    private class FlingRunnable implements Runnable {
        final OverScroller scroller = new OverScroller(getContext());
        /**
         * The last scroller position applied, so each frame moves only by the change since then.
         */
        int currentX, currentY;

        void start(int startX, int startY, int velocityX, int velocityY, int maxX, int maxY) {
            currentX = startX;
            currentY = startY;
            scroller.fling(startX, startY, velocityX, velocityY, 0, maxX, 0, maxY);
            // run() goes on the next animation frame and posts itself again until the scroller is
            // done.
            postOnAnimation(this);
        }

        @Override
        public void run() {
            // It stops once cancelled or replaced (mFling is no longer this), or when the scroller
            // has finished.
            if (mFling != this || !scroller.computeScrollOffset()) {
                return;
            }
            int newX = scroller.getCurrX();
            int newY = scroller.getCurrY();
            // The scroller offset grows as the image moves left or up, so the image moves by minus
            // the change.
            mSuppMatrix.postTranslate(currentX - newX, currentY - newY);
            applyMatrix();
            currentX = newX;
            currentY = newY;
            postOnAnimation(this);
        }
    }
}
