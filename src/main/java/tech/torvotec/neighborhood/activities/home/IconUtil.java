/*
 * Defines the position codes shared by the home-screen icon list and IconClickHandler, and builds
 * the list of icons shown on the main screen. Each IconModel carries its own position code, which
 * the click handler switches on.
 */
package tech.torvotec.neighborhood.activities.home;

import java.util.ArrayList;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.utils.IconModel;

public class IconUtil {

    /**
     * Negative codes are never used as list indices. They only identify actions in the click
     * handlers: owner (-3) and tenant (-1) advertisements, tenant management (-2) and vendors
     * (-4).
     */
    public static final int POSITION_OWNER_ADVERTISEMENT = -3;
    public static final int POSITION_TENANT = -2;
    public static final int POSITION_TENANT_ADVERTISEMENT = -1;
    public static final int POSITION_MY_PROFILE = 0;
    public static final int POSITION_NOTICEBOARD = 1;
    /**
     * Shares the value 2 with POSITION_INTERCOM, so both names refer to the same list slot and the
     * same click case.
     */
    public static final int POSITION_SOCIETY = 2;
    public static final int POSITION_INTERCOM = 2;
    public static final int POSITION_MY_VISITOR = 3;
    public static final int POSITION_CALENDAR = 4;
    public static final int POSITION_SOC_DOC = 5;
    public static final int POSITION_IMPORTANT_NUMBER = 6;
    public static final int POSITION_QR = 7;
    public static final int POSITION_COMPLAINT = 8;
    public static final int POSITION_EMERGENCY = 9;
    public static final int POSITION_VENDOR = -4;
    public static final int POSITION_BUY_SALE_RENT = 10;

    public ArrayList<IconModel> getMainScreenIconList() {
        // ArrayList.add(index, element) requires index <= size, so these calls must stay in
        // ascending order from 0 to 10. Each call adds at the current end; for example,
        // POSITION_CALENDAR (4) goes in when the list holds 4 items. Moving a higher index before
        // a lower one would throw IndexOutOfBoundsException.
        ArrayList<IconModel> iconList = new ArrayList<IconModel>();
        iconList.add(POSITION_MY_PROFILE, new IconModel("My Profile", R.drawable.myprofile, POSITION_MY_PROFILE));
        iconList.add(POSITION_NOTICEBOARD, new IconModel("Noticeboard", R.drawable.notice_board, POSITION_NOTICEBOARD));
        iconList.add(POSITION_INTERCOM, new IconModel("My Society", R.drawable.society, POSITION_INTERCOM));
        iconList.add(POSITION_MY_VISITOR, new IconModel("My Visitors", R.drawable.visitor, POSITION_MY_VISITOR));
        iconList.add(POSITION_CALENDAR, new IconModel("Events Calendar", R.drawable.calender, POSITION_CALENDAR));
        iconList.add(POSITION_SOC_DOC, new IconModel("Society Documents", R.drawable.socdocs, POSITION_SOC_DOC));
        iconList.add(POSITION_IMPORTANT_NUMBER, new IconModel("IMP No.", R.drawable.importantnumbers, POSITION_IMPORTANT_NUMBER));
        iconList.add(POSITION_QR, new IconModel("QR Code", R.drawable.qr, POSITION_QR));
        iconList.add(POSITION_COMPLAINT, new IconModel("Complaint Box", R.drawable.complaint, POSITION_COMPLAINT));
        iconList.add(POSITION_EMERGENCY, new IconModel("Emergency Alert", R.drawable.emergency, POSITION_EMERGENCY));
        // Last insert, giving 11 entries whose list index equals their own position code.
        iconList.add(POSITION_BUY_SALE_RENT, new IconModel("BSR Beta", R.drawable.bsr, POSITION_BUY_SALE_RENT));
        return iconList;
    }
}
