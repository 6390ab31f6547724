/*
 * Robolectric tests for the events calendar, the important and critical number lists, promotions,
 * vendors, vehicle search and the broadcast screen, each run against a ReplacementServer that
 * setUp starts and logs the owner into. A test builds its activity and waits with TestServer.until
 * until the server's rows are bound. It then taps views and checks displayed text, toasts, the
 * Intents recorded by the activity's shadow and the rows the server now holds. The helpers turn a
 * day of the month into touch coordinates on the calendar, read TextViews, check call Intents,
 * filter stored vendor feedback by member and read which drawable resource a row's image was made
 * from.
 */
package tech.torvotec.neighborhood.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.TestServer;
import tech.torvotec.neighborhood.activities.broadcast.BroadcastActivity;
import tech.torvotec.neighborhood.activities.vehiclesearch.VehicleSearch;
import tech.torvotec.neighborhood.activities.vendor.VendorActivity;
import tech.torvotec.neighborhood.server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Events calendar, important and critical numbers, promotions, vendors, vehicle search, broadcast. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h880dp") // tall enough for every row to be laid out
public class EventsTest {

    /**
     * Handle to the test server, replaced in each setUp; tests read its tables through find and
     * list and build expected file addresses with fileUrl.
     */
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        // The server is started first, then the owner logged in, so rows created during a test are
        // stored with member_id 101, as the event test checks.
        server = TestServer.start();
        TestServer.login(RuntimeEnvironment.getApplication(), TestServer.OWNER, TestServer.OWNER_PASSWORD);
    }

    @Test
    public void calendarMarksEventsListsADayAndChangesMonth() {
        EventsActivity a = Robolectric.buildActivity(EventsActivity.class).setup().get();
        CompactCalendarView calendar = a.findViewById(R.id.compactcalendar_view);
        // The events arrive from the server after setup, so the test waits until June 2024 has any
        // marked event before working out how many taps to make.
        TestServer.until(() -> !calendar.getEventsForMonth(june2024()).isEmpty());

        // back to June 2024, one month per arrow tap
        Calendar shown = Calendar.getInstance();
        shown.setTime(calendar.getFirstDayOfCurrentMonth());
        // Months between the shown month and June 2024, each counted as year*12+month; a shown
        // September 2024 gives (24288+8)-(24288+5)=3 back taps. A month before June gives a
        // negative count, the loop runs zero times and the title check below fails.
        int months = shown.get(Calendar.YEAR) * 12 + shown.get(Calendar.MONTH) - (2024 * 12 + Calendar.JUNE);
        for (int i = 0; i < months; i++) a.findViewById(R.id.back).performClick();
        assertEquals("Jun - 2024", text(a, R.id.month_title));
        // Three events fall in June; July holds one more, checked at the end.
        assertEquals(3, calendar.getEventsForMonth(june2024()).size());

        // The 15th holds two events; the morning one is listed first, and times show in 12-hour
        // form with AM/PM.
        tapDay(calendar, 15);
        RecyclerView list = a.findViewById(R.id.list);
        TestServer.until(() -> list.getChildCount() == 2);
        assertEquals("Cleanliness drive", text(list.getChildAt(0), R.id.textView_event_title));
        assertEquals("Approved", text(list.getChildAt(0), R.id.textView_status));
        assertEquals("09:00 AM to 11:30 AM", text(list.getChildAt(0), R.id.textView_to_from));
        assertEquals("06:00 PM to 08:00 PM", text(list.getChildAt(1), R.id.textView_to_from));

        tapDay(calendar, 16);
        // An empty day changes no child count to wait on, so pending work is settled instead of
        // polling a row condition.
        TestServer.settle();
        // A day without events hides the list rather than leaving the previous day's rows on
        // screen.
        assertEquals(View.GONE, list.getVisibility());

        a.findViewById(R.id.forward).performClick();
        assertEquals("Jul - 2024", text(a, R.id.month_title));
        // getFirstDayOfCurrentMonth now points at July 2024, which carries a single event.
        assertEquals(1, calendar.getEventsForMonth(calendar.getFirstDayOfCurrentMonth()).size());
    }

    @Test
    public void addsAnEventThatShowsOnItsDay() {
        EventsActivity a = Robolectric.buildActivity(EventsActivity.class).setup().get();
        // Lets the initial fetch finish before the add dialog is opened.
        TestServer.settle();
        shadowOf(a).clickMenuItem(R.id.add_event);
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog's date field defaults to today in dd-MM-yyyy form, while the server stores
        // the same day as yyyy-MM-dd.
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        assertEquals(today, ((TextView) d.findViewById(R.id.textView_date_selected)).getText().toString());

        d.findViewById(R.id.button_submit).performClick();
        // The title is checked before anything else, so an empty form is refused with the title
        // message.
        assertEquals("Please Enter Event Title!", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.tv_title)).setText("Diwali lights");
        ((EditText) d.findViewById(R.id.tv_description)).setText("Decorating the gate");
        ((Spinner) d.findViewById(R.id.spinner_From_H)).setSelection(12);
        ((Spinner) d.findViewById(R.id.spinner_To_H)).setSelection(12);
        // Hour index 12 on both spinners with the minutes left alone gives equal start and end
        // times, which the dialog refuses while staying open.
        d.findViewById(R.id.button_submit).performClick();
        assertEquals("Time From Should be greater then Time To !", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());

        ((Spinner) d.findViewById(R.id.spinner_To_M)).setSelection(6);
        // Minute index 6 moves the end to 12:30, so the range 12:00 PM to 12:30 PM passes and the
        // dialog closes.
        d.findViewById(R.id.button_submit).performClick();
        assertFalse(d.isShowing());
        RecyclerView list = a.findViewById(R.id.list);
        // The new event is dated today and appears as the only row, in Pending status until the
        // committee approves it.
        TestServer.until(() -> list.getChildCount() == 1);
        assertEquals("Event added. It is pending until the committee approves it.", ShadowToast.getTextOfLatestToast());
        assertEquals("Diwali lights", text(list.getChildAt(0), R.id.textView_event_title));
        assertEquals("Pending", text(list.getChildAt(0), R.id.textView_status));
        assertEquals("12:00 PM to 12:30 PM", text(list.getChildAt(0), R.id.textView_to_from));
        JsonObject stored = server.find("events", "event_title", "Diwali lights");
        // The stored row carries today's date in server format and the logged-in owner's member
        // id.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), stored.get("event_date").getAsString());
        assertEquals("101", stored.get("member_id").getAsString());
    }

    @Test
    public void importantNumbersCallAndViewAContact() {
        // the "IMP No." tile's Intent
        Intent tile = new Intent(RuntimeEnvironment.getApplication(), ImportantNumbersActivity.class);
        // Built from the same Intent the home tile uses.
        ImportantNumbersActivity a = Robolectric.buildActivity(ImportantNumbersActivity.class, tile).setup().get();
        RecyclerView list = a.findViewById(R.id.list);
        // Each contact row shows the name in textView_title and the role in textView_time.
        TestServer.until(() -> list.getChildCount() == 3);
        assertEquals("Prakash Joshi", text(list.getChildAt(0), R.id.textView_title));
        assertEquals("Secretary", text(list.getChildAt(0), R.id.textView_time));
        assertEquals("Security desk", text(list.getChildAt(2), R.id.textView_title));

        // textView_venue acts as the call button; without CALL_PHONE it shows a toast and asks for
        // the permission, and no call starts.
        list.getChildAt(0).findViewById(R.id.textView_venue).performClick();
        assertEquals("Need Call permission from app settings", ShadowToast.getTextOfLatestToast());
        // Robolectric records the runtime permission request as a started activity with this
        // action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivity().getAction());
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        list.getChildAt(0).findViewById(R.id.textView_venue).performClick();
        // Once granted, the same tap starts ACTION_CALL to the first contact's number.
        assertCall(shadowOf(a).getNextStartedActivity(), "9822000011");

        // textView_view opens the second contact's details in a DialogFragment tagged dialog; the
        // settle lets the fragment commit and inflate its view.
        list.getChildAt(1).findViewById(R.id.textView_view).performClick();
        TestServer.settle();
        // The detail dialog shows this contact's fields under these ids.
        View dialog = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
        assertEquals("Manoj Shinde", text(dialog, R.id.txtTenantName));
        assertEquals("Facility manager", text(dialog, R.id.textView_designation));
        assertEquals("Maintenance", text(dialog, R.id.txtCarNoValue));
        assertEquals("Office, ground floor", text(dialog, R.id.txtBikeNoValue));
        assertEquals("Lifts, water pumps and common lights.", text(dialog, R.id.textView_description));
        shadowOf(a.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        // The dialog's call button goes through the same permission check as the list.
        dialog.findViewById(R.id.btn_call).performClick();
        assertNull(shadowOf(a).getNextStartedActivity()); // the first request for the permission is still open
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        dialog.findViewById(R.id.btn_call).performClick();
        // After the grant, the dialog calls the second contact.
        assertCall(shadowOf(a).getNextStartedActivity(), "9822000012");
    }

    @Test
    public void criticalNumbersCallAndShare() {
        // Granted up front, so each call tap starts the call at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        CriticalNumbersActivity a = Robolectric.buildActivity(CriticalNumbersActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.list);
        TestServer.until(() -> list.getChildCount() == 3);
        assertEquals("Sunita Rao", text(list.getChildAt(2), R.id.textView_title));

        list.getChildAt(1).findViewById(R.id.textView_venue).performClick();
        // Row 1's call button dials 108.
        assertCall(shadowOf(a).getNextStartedActivity(), "108");
        // On this screen textView_view shares the entry instead of showing details.
        list.getChildAt(0).findViewById(R.id.textView_view).performClick();
        // The share Intent travels wrapped in EXTRA_INTENT of the started Intent, the way a
        // chooser carries it.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the title and the number on two lines.
        assertEquals("Fire brigade\n101", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void promotionsGridOpensTheImage() {
        SSPActivity a = Robolectric.buildActivity(SSPActivity.class).setup().get();
        RecyclerView grid = a.findViewById(R.id.list);
        TestServer.until(() -> grid.getChildCount() == 3);
        assertEquals("Home bakery", text(grid.getChildAt(1), R.id.textView_promotion_title));
        grid.getChildAt(1).performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        assertEquals(server.fileUrl("promo_bakery.png"), view.getData().toString());
    }

    @Test
    public void vendorsListFilterAndCall() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        VendorActivity a = Robolectric.buildActivity(VendorActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.vendor_list);
        TestServer.until(() -> list.getChildCount() == 3);
        View plumber = list.getChildAt(0);
        assertEquals("Ramesh Pawar", text(plumber, R.id.txtVendorName));
        assertEquals("Plumber", text(plumber, R.id.txtWorkType));
        // Like and dislike counts come from the server's feedback for this vendor.
        assertEquals("2", text(plumber, R.id.txt_like));
        assertEquals("0", text(plumber, R.id.txt_dislike));
        // The third vendor already has a subscription for this member, so its switch starts on.
        assertTrue(((Switch) list.getChildAt(2).findViewById(R.id.swh_visitor_notification)).isChecked());

        Spinner work = a.findViewById(R.id.spnWork);
        assertEquals("All work types", work.getItemAtPosition(0));
        work.setSelection(2); // Maid
        // Filtering by work type refetches and leaves only the maid.
        TestServer.until(() -> list.getChildCount() == 1);
        assertEquals("Lata Gaikwad", text(list.getChildAt(0), R.id.txtVendorName));
        assertTrue(((Switch) list.getChildAt(0).findViewById(R.id.swh_visitor_notification)).isChecked());
        // Settles so any request the switch sent while the row was rebound would reach the server
        // before the subscriptions are counted.
        TestServer.settle();
        assertEquals(1, server.list("vendor_subscriptions").size()); // rebinding a row subscribes nobody

        // iv_call dials the vendor's stored number, the permission having been granted above.
        list.getChildAt(0).findViewById(R.id.iv_call).performClick();
        assertCall(shadowOf(a).getNextStartedActivity(), "9890000043");
    }

    @Test
    public void vendorFeedbackCountsOnceAndNotificationOptIn() {
        VendorActivity a = Robolectric.buildActivity(VendorActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.vendor_list);
        TestServer.until(() -> list.getChildCount() == 3);
        // A like on row 1 stores one feedback row for member 101.
        list.getChildAt(1).findViewById(R.id.iv_like_small).performClick();
        TestServer.settle();
        assertEquals(1, feedbackOf("101").size());

        Switch notify = list.getChildAt(0).findViewById(R.id.swh_visitor_notification);
        // Turning the switch on for row 0 subscribes this member to that vendor's visits.
        notify.performClick();
        TestServer.until(() -> "You will be notified when Ramesh Pawar visits".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(server.find("vendor_subscriptions", "visitor_master_id", 561));
        // the refetched list now carries this member's like
        TestServer.until(() -> "1".equals(text(list.getChildAt(1), R.id.txt_like)));
        // The refusal toast is read at once, with no settle, and the server still holds a single
        // feedback row for this member.
        list.getChildAt(1).findViewById(R.id.iv_dislike_small).performClick();
        assertEquals("Your feedback already registered", ShadowToast.getTextOfLatestToast());
        TestServer.settle();
        assertEquals(1, feedbackOf("101").size());
    }

    @Test
    public void vehicleSearchFindsOwnersAndVisitors() {
        // Blanking visitor 571's picture lets the test see whether a row keeps an earlier photo.
        server.find("vehicle_visitors", "id", 571).addProperty("profile_pic", "");
        VehicleSearch a = Robolectric.buildActivity(VehicleSearch.class).setup().get();
        EditText field = a.findViewById(R.id.edtSearch);
        ImageView search = a.findViewById(R.id.ivSearch);
        RecyclerView list = a.findViewById(R.id.vehicleDetailList);
        // An empty search field is refused with a toast.
        search.performClick();
        assertEquals("Please enter vehicle number.", ShadowToast.getTextOfLatestToast());

        // Lower case with a space still finds the owner's vehicle MH12EF9012.
        field.setText("mh12 ef");
        search.performClick();
        TestServer.until(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("Ravi Kulkarni", text(row, R.id.txtName));
        assertEquals("Owner", text(row, R.id.txtVisitorType));
        assertEquals("A-101", text(row, R.id.txtWingFlat));
        assertEquals("MH12EF9012", text(row, R.id.txtVehicleNumber));
        // Each poll advances the clock 250 ms so delayed work on the main looper gets to run,
        // until the row's image is no longer the placeholder.
        TestServer.until(() -> {
            ShadowSystemClock.advanceBy(Duration.ofMillis(250));
            return photo(list.getChildAt(0)) != R.drawable.placeholder;
        });

        field.setText("4321");
        search.performClick();
        // The list still holds one row from the previous search, so the name is checked too or the
        // old row would pass.
        TestServer.until(() -> list.getChildCount() == 1 && text(list.getChildAt(0), R.id.txtName).equals("Suresh Jadhav"));
        assertEquals("Visitor", text(list.getChildAt(0), R.id.txtVisitorType));
        assertEquals("A-101", text(list.getChildAt(0), R.id.txtWingFlat));
        // this visitor has no photo: the row does not keep the owner's
        ShadowSystemClock.advanceBy(Duration.ofMillis(250));
        TestServer.settle();
        assertEquals(R.drawable.placeholder, photo(list.getChildAt(0)));

        // A number with no match empties the list and shows the no-data text.
        field.setText("ZZ99");
        search.performClick();
        TestServer.until(() -> list.getChildCount() == 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.txt_no_data).getVisibility());
    }

    /**
     * Returns the resource id the row's drawable was created from, read through its Robolectric
     * shadow, so a placeholder can be told apart from a loaded photo.
     */
    private static int photo(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.iv_img)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void vehicleSearchShowsTheServersRefusal() {
        // the server no longer knows the api key the app holds
        server.find("members", "id", 101).addProperty("apikey", "revoked");
        VehicleSearch a = Robolectric.buildActivity(VehicleSearch.class).setup().get();
        ((EditText) a.findViewById(R.id.edtSearch)).setText("MH12");
        a.findViewById(R.id.ivSearch).performClick();
        // The refusal comes back asynchronously, so the test waits for any toast before reading
        // it.
        TestServer.until(() -> ShadowToast.getLatestToast() != null);
        // The server's error text reaches the toast unchanged.
        assertEquals("Invalid api key", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void broadcastScreenOffersMessageTypesAndGroups() {
        BroadcastActivity a = Robolectric.buildActivity(BroadcastActivity.class).setup().get();
        Spinner type = a.findViewById(R.id.spnMsgType);
        Spinner group = a.findViewById(R.id.spnGroup);
        // Four message types, and a group list whose third entry is Owners.
        assertEquals(4, type.getCount());
        assertEquals("Owners", group.getItemAtPosition(2));
        group.setSelection(2);
        // The selection still reads Owners after pending work has run.
        TestServer.settle();
        assertEquals("Owners", group.getSelectedItem());
    }

    private static Date june2024() {
        // clear() zeroes every field first, so the result is midnight of 1 June 2024 in the
        // default time zone, the key getEventsForMonth is asked with.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2024, Calendar.JUNE, 1);
        return c.getTime();
    }

    /** Taps the day's cell as a finger would: 7 columns from Monday, a header row, then the weeks. */
    private static void tapDay(CompactCalendarView calendar, int day) {
        // The calendar is drawn once into a bitmap of its own size, so the shown month has been
        // rendered before the touch arrives.
        calendar.draw(new Canvas(Bitmap.createBitmap(calendar.getWidth(), calendar.getHeight(), Bitmap.Config.ARGB_8888)));
        Calendar month = Calendar.getInstance();
        month.setTime(calendar.getFirstDayOfCurrentMonth());
        // Cell index counted from Monday: DAY_OF_WEEK runs Sunday=1 to Saturday=7, and (dow+5)%7
        // maps Monday to 0 and Sunday to 6. June 2024 starts on a Saturday, offset 5, so day 15 is
        // cell 19: week row 2, column 5.
        int cell = day - 1 + (month.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // Seven columns and seven rows: a header row plus up to six weeks.
        int w = calendar.getWidth() / 7, h = calendar.getHeight() / 7;
        // Centre of the cell, shifted one row down for the header: cell 19 gives x=5w+w/2 and
        // y=3h+h/2.
        float x = (cell % 7) * w + w / 2, y = (cell / 7 + 1) * h + h / 2;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 40 ms apart read as a single tap.
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Collects the vendor_feedback rows whose user_id, read as a string, equals the given member.
     */
    private java.util.List<JsonObject> feedbackOf(String member) {
        java.util.List<JsonObject> mine = new java.util.ArrayList<>();
        for (JsonElement e : server.list("vendor_feedback")) {
            if (e.getAsJsonObject().get("user_id").getAsString().equals(member)) mine.add(e.getAsJsonObject());
        }
        return mine;
    }

    /**
     * Checks for a direct call rather than a dial screen: ACTION_CALL with a tel: URI of the exact
     * number.
     */
    private static void assertCall(Intent call, String number) {
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + number, call.getData().toString());
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Same reading as the Activity overload, from within a row or dialog view.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
