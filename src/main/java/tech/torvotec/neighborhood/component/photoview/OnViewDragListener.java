package tech.torvotec.neighborhood.component.photoview;

/**
 * Deltas are incremental since the previous call. Sum them to get the total drag distance.
 */
public interface OnViewDragListener {

    /**
     * Callback for when the Photo is experiencing a drag event. This cannot be confused with a
     * fling.
     * You can use this to recognise scroll events on the Photo if you have a ScrollView or List/
     * GridView etc displaying the Photo.
     *
     * @param dx - change of in the x direction (since last call)
     * @param dy - change of in the y direction (since last call)
     */
    void onDrag(float dx, float dy);

}
