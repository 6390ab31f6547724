/*
 * Declares one no-argument callback, onAdUpdated, carrying no data to implementers.
 */
package tech.torvotec.neighborhood.activities.buysalerent;

public interface OnAdUpdateListener {
    public void onAdUpdated();
}
