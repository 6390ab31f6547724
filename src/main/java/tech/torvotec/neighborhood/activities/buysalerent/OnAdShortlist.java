/*
 * Declares one no-argument callback, onAdShortlisted, carrying no data to implementers.
 */
package tech.torvotec.neighborhood.activities.buysalerent;

public interface OnAdShortlist {
    public void onAdShortlisted();
}
