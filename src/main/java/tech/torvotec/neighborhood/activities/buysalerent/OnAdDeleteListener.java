/*
 * Declares one no-argument callback, onAdDeleted, carrying no data to implementers.
 */
package tech.torvotec.neighborhood.activities.buysalerent;

public interface OnAdDeleteListener {
    public void onAdDeleted();
}
