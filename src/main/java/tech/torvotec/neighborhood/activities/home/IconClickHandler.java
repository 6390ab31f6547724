/*
 * Routes a tapped home-screen icon to its action on the current MainActivity, with one switch for
 * owners and one for tenants. Each position code from IconUtil maps either to a MainActivity
 * method (QR code, emergency alert) or to a private navigate method that starts the matching
 * activity. Almost every navigate method first checks connectivity with Utility.isOnline and shows
 * a toast instead of opening the screen when offline; the society-documents one opens directly.
 * Positions not listed in a switch are ignored without feedback.
 */
package tech.torvotec.neighborhood.activities.home;

import android.content.Intent;
import android.widget.Toast;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.activities.EventsActivity;
import tech.torvotec.neighborhood.activities.MyVisitorsActivity;
import tech.torvotec.neighborhood.activities.SSPActivity;
import tech.torvotec.neighborhood.activities.SocietyDocumentsActivity;
import tech.torvotec.neighborhood.activities.buysalerent.BuySaleRent;
import tech.torvotec.neighborhood.activities.ImportantNumbersActivity;
import tech.torvotec.neighborhood.activities.complaintbox.ComplaintBoxActivity;
import tech.torvotec.neighborhood.activities.intercom.IntercomActivity;
import tech.torvotec.neighborhood.activities.noticeboard.NoticeboardActivity;
import tech.torvotec.neighborhood.activities.profile.MyProfileActivity;
import tech.torvotec.neighborhood.activities.tenant.TenantManagmentActivity;
import tech.torvotec.neighborhood.activities.vendor.VendorActivity;
import tech.torvotec.neighborhood.utils.Utility;

public class IconClickHandler {
    /**
     * Serves as the Context for every intent and toast, and as the host whose own methods handle
     * the QR and emergency icons.
     */
    private MainActivity mActivity;

    public IconClickHandler(MainActivity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Owner menu: besides the shared icons, it handles POSITION_TENANT (-2) and
     * POSITION_OWNER_ADVERTISEMENT (-3). POSITION_SOCIETY and POSITION_INTERCOM both equal 2, so
     * only one case label can exist for that value.
     */
    public void handleOwnerClicks(final int position) {
        switch (position) {
            case IconUtil.POSITION_QR:
                mActivity.getQRCode();
                break;
            case IconUtil.POSITION_TENANT:
                navigateToTenantManagment();
                break;
            case IconUtil.POSITION_NOTICEBOARD:
                navigateToNoticeboard();
                break;
            // The "My Society" icon in IconUtil is registered at this same position, so tapping it
            // opens IntercomActivity through navigateToMySociety.
            case IconUtil.POSITION_INTERCOM:
                navigateToMySociety();
                break;
            case IconUtil.POSITION_MY_VISITOR:
                navigateToMyVisitorScreen();
                break;
            case IconUtil.POSITION_CALENDAR:
                navigateToCalendar();
                break;
            case IconUtil.POSITION_SOC_DOC:
                navigateToSocietyDocuent();
                break;
            case IconUtil.POSITION_IMPORTANT_NUMBER:
                navigateToImpNumber();
                break;
            case IconUtil.POSITION_OWNER_ADVERTISEMENT:
                navigateToAdvertisement();
                break;
            case IconUtil.POSITION_COMPLAINT:
                navigateToComplaintBox();
                break;
            case IconUtil.POSITION_EMERGENCY:
                // There is no connectivity check at this level; whatever raiseAlert does on
                // MainActivity decides that.
                mActivity.raiseAlert();
                break;
            case IconUtil.POSITION_VENDOR:
                navigateToVendor();
                break;
            case IconUtil.POSITION_BUY_SALE_RENT:
                navigateToBuySaleRent();
                break;
            case IconUtil.POSITION_MY_PROFILE:
                navigateToMyProfile();
                break;
        }
    }

    /**
     * Tenant menu: the same as the owner switch, except it has no tenant-management case and
     * reaches the advertisement screen through POSITION_TENANT_ADVERTISEMENT (-1) instead of -3. A
     * tenant tap carrying -2 or -3 matches no case and does nothing.
     */
    public void handleTenantClicks(final int position) {
        switch (position) {
            case IconUtil.POSITION_QR:
                mActivity.getQRCode();
                break;
            case IconUtil.POSITION_TENANT_ADVERTISEMENT:
                navigateToAdvertisement();
                break;
            case IconUtil.POSITION_NOTICEBOARD:
                navigateToNoticeboard();
                break;
            case IconUtil.POSITION_INTERCOM:
                navigateToMySociety();
                break;
            case IconUtil.POSITION_MY_VISITOR:
                navigateToMyVisitorScreen();
                break;
            case IconUtil.POSITION_CALENDAR:
                navigateToCalendar();
                break;
            case IconUtil.POSITION_SOC_DOC:
                navigateToSocietyDocuent();
                break;
            case IconUtil.POSITION_IMPORTANT_NUMBER:
                navigateToImpNumber();
                break;
            case IconUtil.POSITION_COMPLAINT:
                navigateToComplaintBox();
                break;
            case IconUtil.POSITION_EMERGENCY:
                mActivity.raiseAlert();
                break;
            case IconUtil.POSITION_VENDOR:
                navigateToVendor();
                break;
            case IconUtil.POSITION_BUY_SALE_RENT:
                navigateToBuySaleRent();
                break;
            case IconUtil.POSITION_MY_PROFILE:
                navigateToMyProfile();
                break;
        }
    }

    /**
     * Method to navigate TenantManagmentActivity
     */
    private void navigateToTenantManagment() {
        // When offline, the user only sees a short toast and stays on the home screen. This same
        // guard is repeated in every navigate method except navigateToSocietyDocuent.
        if (Utility.isOnline(mActivity)) {
            Intent intent = new Intent(mActivity, TenantManagmentActivity.class);
            mActivity.startActivity(intent);
        } else {
            Toast.makeText(mActivity, R.string.please_check_your_internet_connect, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Method to navigate SSPActivity
     */
    private void navigateToAdvertisement() {
        if (Utility.isOnline(mActivity)) {
            // Both the owner (-3) and tenant (-1) advertisement positions end up here at
            // SSPActivity.
            Intent intent = new Intent(mActivity, SSPActivity.class);
            mActivity.startActivity(intent);
        } else {
            Toast.makeText(mActivity, R.string.please_check_your_internet_connect, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Method to navigate EventsActivity
     */
    private void navigateToCalendar() {
        if (Utility.isOnline(mActivity)) {
            Intent intent = new Intent(mActivity, EventsActivity.class);
            mActivity.startActivity(intent);
        } else {
            Toast.makeText(mActivity, R.string.please_check_your_internet_connect, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Method to navigate SocietyDocumentsActivity
     */
    private void navigateToSocietyDocuent() {
        // With no isOnline check here, this screen opens even without a connection.
        Intent intent = new Intent(mActivity, SocietyDocumentsActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * Method to navigate ImportantNumbersActivity
     */
    private void navigateToImpNumber() {
        if (Utility.isOnline(mActivity)) {
            Intent intent = new Intent(mActivity, ImportantNumbersActivity.class);
            mActivity.startActivity(intent);
        } else {
            Toast.makeText(mActivity, R.string.please_check_your_internet_connect, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Method to navigate MyVisitorscreen
     */
    private void navigateToMyVisitorScreen() {
        if (Utility.isOnline(mActivity)) {
            Intent intent = new Intent(mActivity, MyVisitorsActivity.class);
            mActivity.startActivity(intent);
        } else {
            Toast.makeText(mActivity, R.string.please_check_your_internet_connect, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Method to navigate MyProfile Screen.
     */
    private void navigateToMyProfile() {
        // Reached from position 0, the first icon in IconUtil's list.
        if (Utility.isOnline(mActivity)) {
            Intent intent = new Intent(mActivity, MyProfileActivity.class);
            mActivity.startActivity(intent);
        } else {
            Toast.makeText(mActivity, R.string.please_check_your_internet_connect, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Method to navigate NoticeboardActivity
     */
    private void navigateToNoticeboard() {
        if (Utility.isOnline(mActivity)) {
            Intent intent = new Intent(mActivity, NoticeboardActivity.class);
            mActivity.startActivity(intent);
        } else {
            Toast.makeText(mActivity, R.string.please_check_your_internet_connect, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Method to navigate IntercomActivity
     */
    private void navigateToMySociety() {
        if (Utility.isOnline(mActivity)) {
            Intent intent = new Intent(mActivity, IntercomActivity.class);
            mActivity.startActivity(intent);
        } else {
            Toast.makeText(mActivity, R.string.please_check_your_internet_connect, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Method to navigate ComplaintboxActivity
     */
    private void navigateToComplaintBox() {
        if (Utility.isOnline(mActivity)) {
            // Opens the same ComplaintBoxActivity that UpdateComplaintStatus starts again after a
            // status change.
            Intent intent = new Intent(mActivity, ComplaintBoxActivity.class);
            mActivity.startActivity(intent);
        } else {
            Toast.makeText(mActivity, R.string.please_check_your_internet_connect, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Method to navigate BuySaleRent
     */
    private void navigateToBuySaleRent() {
        if (Utility.isOnline(mActivity)) {
            // This is the target of the "BSR Beta" icon at position 10.
            Intent intent = new Intent(mActivity, BuySaleRent.class);
            mActivity.startActivity(intent);
        } else {
            Toast.makeText(mActivity, R.string.please_check_your_internet_connect, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Method to navigate VendorActivity
     */
    private void navigateToVendor() {
        if (Utility.isOnline(mActivity)) {
            // POSITION_VENDOR (-4) has no entry in IconUtil's list, so only a caller passing -4
            // reaches this screen.
            Intent intent = new Intent(mActivity, VendorActivity.class);
            mActivity.startActivity(intent);
        } else {
            Toast.makeText(mActivity, R.string.please_check_your_internet_connect, Toast.LENGTH_SHORT).show();
        }
    }
}
