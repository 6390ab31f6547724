package tech.torvotec.neighborhood.utils;

/**
 * Answer to Utility.showConfirmationDialog: onOk for OK, onCancel for Cancel or dismissal.
 */
public interface OnConfirmationListener {
    void onOk();

    void onCancel();
}
