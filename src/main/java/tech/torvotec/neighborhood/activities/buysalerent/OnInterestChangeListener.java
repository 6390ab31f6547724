/*
 * Two no-argument callbacks; InterestTask calls the one matching its request after success.
 */
package tech.torvotec.neighborhood.activities.buysalerent;

public interface OnInterestChangeListener {
    public void onShownInterest();
    public void onCancelInterest();
}
