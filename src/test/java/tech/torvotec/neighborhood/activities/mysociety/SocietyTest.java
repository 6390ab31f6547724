/*
 * Robolectric tests of the society screens: the intercom list, the members tab, editing one's own
 * intercom numbers, and adding, viewing, editing and deleting tenants, all against a test server
 * started before each test with the owner logged in. Screens are built with setup() and the tests
 * wait through TestServer.until for list adapters, row counts or toasts, since the data arrives
 * from the server after creation. The helpers read rows through the adapter or dialog views, fill
 * form fields, pick dates through the DatePickerDialog, and submit a form while returning the
 * toast it produces, which is how each validation message is checked. Server rows are then read
 * back through ReplacementServer lookups to confirm what was saved.
 */
package tech.torvotec.neighborhood.activities.mysociety;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.TestServer;
import tech.torvotec.neighborhood.activities.intercom.EditIntercomNumberActivity;
import tech.torvotec.neighborhood.activities.intercom.IntercomActivity;
import tech.torvotec.neighborhood.activities.tenant.TenantManagmentActivity;
import tech.torvotec.neighborhood.activities.tenant.ViewTenant;
import tech.torvotec.neighborhood.api.response.TenantListItem;
import tech.torvotec.neighborhood.fragments.SocietyMembersFragment;
import tech.torvotec.neighborhood.server.ReplacementServer;
import tech.torvotec.neighborhood.utils.PreferenceUtility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SocietyTest {

    private ReplacementServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // The owner is logged in for every test; aTenantCannotManageTenants logs in again as a
        // tenant on top of this.
        TestServer.login(app, TestServer.OWNER, TestServer.OWNER_PASSWORD);
    }

    private static String text(View parent, int id) {
        // A missing id gives a NullPointerException and a view that is not a TextView a
        // ClassCastException, either of which fails the test.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** "name|wing-flat|number" of each member of a wing, as the rows show them. */
    private static String wing(ExpandableListView list, int group) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Starts with the group label and a colon, such as "A:", then appends one space-led entry
        // per child.
        StringBuilder rows = new StringBuilder(adapter.getGroup(group) + ":");
        for (int i = 0; i < adapter.getChildrenCount(group); i++) {
            // Each child view is built fresh through the adapter with no recycled view, so the
            // text comes from the adapter's data even for rows not on screen.
            View row = adapter.getChildView(group, i, false, null, list);
            rows.append(" ").append(text(row, R.id.txtMemberName)).append("|").append(text(row, R.id.txtWingFlat))
                    .append("|").append(text(row, R.id.txtNumber));
        }
        return rows.toString();
    }

    private static void clickDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
    }

    @Test
    public void intercomListsSharedNumbersByWingAndCallsOne() {
        IntercomActivity activity = Robolectric.buildActivity(IntercomActivity.class).setup().get();
        ExpandableListView list = activity.findViewById(R.id.lvExp);
        // Rows can only be read once an adapter has been set.
        TestServer.until(() -> list.getExpandableListAdapter() != null);

        assertEquals("Intercom", text(activity.getWindow().getDecorView(), R.id.txt_title));
        // the tenant has no number and B-202 does not share hers: both left out, their wings kept
        assertEquals("A: Ravi Kulkarni|A-101|9876543210", wing(list, 0));
        assertEquals("B: Anil Deshmukh|B-201|9876543212", wing(list, 1));

        // CALL_PHONE is granted first so the call button starts ACTION_CALL with the member's
        // number.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // The first member of wing B, index 1.
        list.getExpandableListAdapter().getChildView(1, 0, false, null, list).findViewById(R.id.ivCall).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9876543212", call.getDataString());
    }

    @Test
    public void withoutIntercomEveryMemberIsListedUnderMySociety() {
        // The society row is changed on the server before the screen opens, so the fetched
        // settings turn the intercom off.
        server.societyById(10).addProperty("society_intercom_enabled", false);
        IntercomActivity activity = Robolectric.buildActivity(IntercomActivity.class).setup().get();
        ExpandableListView list = activity.findViewById(R.id.lvExp);
        TestServer.until(() -> list.getExpandableListAdapter() != null);

        assertEquals("My Society", text(activity.getWindow().getDecorView(), R.id.txt_title));
        // The flag from the server's reply is also kept in preferences.
        assertFalse(PreferenceUtility.getInstance(app).isIntercomEnabled());
        // With the intercom off, every member is listed, including the tenant and the member who
        // keeps her number private.
        assertEquals("A: Ravi Kulkarni|A-101|9876543210 Sneha Patil|A-101|9876543211", wing(list, 0));
        assertEquals("B: Anil Deshmukh|B-201|9876543212 Priya Joshi|B-202|9876543213", wing(list, 1));
    }

    @Test
    public void mySocietyShowsTheIntercomTabAndAllMembers() {
        MySocietyActivity activity = Robolectric.buildActivity(MySocietyActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabscustomer);
        // The list view is looked up again inside the condition because the members tab may not
        // have created it yet.
        TestServer.until(() -> tabs.getTabCount() == 2 && activity.findViewById(R.id.lvExp) != null
                && ((ExpandableListView) activity.findViewById(R.id.lvExp)).getExpandableListAdapter() != null);

        assertEquals("INTERCOM", tabs.getTabAt(0).getText().toString());
        assertEquals("SOCIETY MEMBERS", tabs.getTabAt(1).getText().toString());
        ExpandableListView members = activity.findViewById(R.id.lvExp);
        assertEquals("B: Anil Deshmukh|B-201|9876543212 Priya Joshi|B-202|9876543213", wing(members, 1));
        // The secondary number comes from the intercom tab's own load and is awaited separately.
        TestServer.until(() -> text(activity.getWindow().getDecorView(), R.id.edtSecondaryNumber).equals("9876500001"));
    }

    @Test
    public void membersTabWithoutMembersShowsAnEmptyList() {
        SocietyMembersFragment fragment = new SocietyMembersFragment();
        // An empty Bundle means no members are passed; the fragment must still set an adapter,
        // with zero groups.
        fragment.setArguments(new Bundle());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so getView is ready on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals(0, ((ExpandableListView) fragment.getView().findViewById(R.id.lvExp)).getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void setsAndRemovesMyIntercomNumbers() {
        EditIntercomNumberActivity activity = Robolectric.buildActivity(EditIntercomNumberActivity.class).setup().get();
        EditText number = activity.findViewById(R.id.edtIntercomNumber);
        EditText secondary = activity.findViewById(R.id.edtSecondaryNumber);
        CheckBox shareable = activity.findViewById(R.id.chkShareable);
        // The form is filled from the server; the secondary number arriving marks the load as
        // done.
        TestServer.until(() -> secondary.getText().toString().equals("9876500001"));
        assertEquals("9876543210", number.getText().toString());
        assertTrue(shareable.isChecked());

        // a short number is refused on the form and nothing is sent
        number.setText("98765");
        activity.findViewById(R.id.btnSave).performClick();
        assertEquals(activity.getString(R.string.please_enter_valid_number), number.getError().toString());
        // The stored number on the server is still the old one.
        assertEquals("9876543210", ReplacementServer.str(server.find("intercom_numbers", "member_id", 101), "phone_number"));

        number.setText("9123456789");
        // A blank secondary number and an unchecked box must be saved as an empty string and 0.
        secondary.setText("");
        shareable.setChecked(false);
        activity.findViewById(R.id.btnSave).performClick();
        TestServer.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Intercom numbers saved", ShadowToast.getTextOfLatestToast());
        JsonObject saved = server.find("intercom_numbers", "member_id", 101);
        // The three fields joined with bars, so "9123456789||0" means the new number, a blank
        // secondary number and not shareable.
        assertEquals("9123456789||0", ReplacementServer.str(saved, "phone_number") + "|" + ReplacementServer.str(saved, "phone_number_alt")
                + "|" + ReplacementServer.str(saved, "number_shareable"));
        assertEquals("9123456789", PreferenceUtility.getInstance(app).getIntercomNumber());

        // Remove asks for confirmation; afterwards the field, the server row and the stored
        // preference must all be empty.
        activity.findViewById(R.id.btnRemove).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        TestServer.until(() -> "Intercom numbers removed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", number.getText().toString());
        assertNull(server.find("intercom_numbers", "member_id", 101));
        assertEquals("", PreferenceUtility.getInstance(app).getIntercomNumber());
    }

    private static void setField(Dialog form, int id, String value) {
        ((TextView) form.findViewById(id)).setText(value);
    }

    private static void pickDate(Dialog form, int id, int year, int month, int day) {
        // Clicking the date field opens the picker; the month is zero-based, so (2025, 11, 31) is
        // 31 December 2025, shown as 2025-12-31.
        form.findViewById(id).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the date-set listener write the field before the caller reads it.
        TestServer.settle();
    }

    private static String submit(Dialog form) {
        // The toast record is reset first so the returned text comes from this submit, whether it
        // is a form check or a server reply.
        ShadowToast.reset();
        form.findViewById(R.id.button_submit).performClick();
        TestServer.until(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void addsATenantAfterTheFormChecks() {
        TenantManagmentActivity activity = Robolectric.buildActivity(TenantManagmentActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvTenants);
        // The owner starts with one tenant.
        TestServer.until(() -> list.getChildCount() == 1);

        activity.findViewById(R.id.btnAddTenant).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        // An empty form is refused with the name message.
        assertEquals(activity.getString(R.string.please_enter_tenant_name), submit(form));
        setField(form, R.id.edtFirstName, "Kiran");
        setField(form, R.id.edtLastName, "Rao");
        setField(form, R.id.edtMobile, "9876543211");
        setField(form, R.id.edtEmail, "kiran.rao@example.com");
        pickDate(form, R.id.txtStartTenancy, 2025, 0, 1);
        // An end date of 31 December 2024 before a start of 1 January 2025 is refused.
        pickDate(form, R.id.txtEndTenancy, 2024, 11, 31);
        assertEquals(activity.getString(R.string.end_tenancy_date_should_be_greater), submit(form));
        pickDate(form, R.id.txtEndTenancy, 2025, 11, 31);
        assertEquals("2025-12-31", text(form.getWindow().getDecorView(), R.id.txtEndTenancy));
        form.findViewById(R.id.radioFemale).performClick();
        setField(form, R.id.edtPassword, "kiran123");
        // A confirmation that differs from the password is refused.
        setField(form, R.id.edtConfirmPassword, "kiran12");
        assertEquals(activity.getString(R.string.enter_same_password), submit(form));
        setField(form, R.id.edtConfirmPassword, "kiran123");
        // the server refuses a number already registered (the other tenant's)
        assertEquals("This mobile number is already registered.", submit(form));

        // A new form is opened for the second attempt, this time with an unused number.
        activity.findViewById(R.id.btnAddTenant).performClick();
        form = ShadowDialog.getLatestDialog();
        setField(form, R.id.edtFirstName, "Kiran");
        setField(form, R.id.edtMobile, "9876501234");
        setField(form, R.id.edtEmail, "kiran.rao@example.com");
        pickDate(form, R.id.txtStartTenancy, 2025, 0, 1);
        pickDate(form, R.id.txtEndTenancy, 2025, 11, 31);
        form.findViewById(R.id.radioFemale).performClick();
        setField(form, R.id.edtPassword, "kiran123");
        setField(form, R.id.edtConfirmPassword, "kiran123");
        assertEquals("Tenant added", submit(form));
        TestServer.until(() -> list.getChildCount() == 2);
        // The new tenant is the second row.
        assertEquals("Kiran", text(list.getChildAt(1), R.id.textView_title));
        JsonObject added = server.find("members", "mobile_no", "9876501234");
        // The new member is tied to the owner, 101, typed Tenant, placed in the owner's wing A and
        // flat 101, and keeps the chosen gender.
        assertEquals("101|Tenant|A|101|female", ReplacementServer.str(added, "owner_id") + "|" + ReplacementServer.str(added, "member_type")
                + "|" + ReplacementServer.str(added, "wing_name") + "|" + ReplacementServer.str(added, "flat_no") + "|" + ReplacementServer.str(added, "gender"));
    }

    @Test
    public void viewsEditsAndDeletesATenant() {
        TenantManagmentActivity activity = Robolectric.buildActivity(TenantManagmentActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvTenants);
        TestServer.until(() -> list.getChildCount() == 1);
        assertEquals("Sneha Patil", text(list.getChildAt(0), R.id.textView_title));

        // Tapping the venue text opens the detail dialog.
        list.getChildAt(0).findViewById(R.id.textView_venue).performClick();
        View shown = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // A dash stands for the car number the tenant has not given.
        assertEquals("Sneha Patil|9876543211|-|MH12LM2468|2024-04-01|2025-03-31", text(shown, R.id.txtTenantName) + "|"
                + text(shown, R.id.txtMobileNo) + "|" + text(shown, R.id.txtCarNoValue) + "|" + text(shown, R.id.txtBikeNoValue)
                + "|" + text(shown, R.id.txtStartTenancyValue) + "|" + text(shown, R.id.txtEndTenancyValue));
        ShadowDialog.getLatestDialog().dismiss();
        // a tenant who never gave a photo
        new ViewTenant(activity, new Gson().fromJson("{\"first_name\":\"Kiran\",\"profile_pic\":\"\"}", TenantListItem.class)).show();
        assertEquals("Kiran", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txtTenantName));
        ShadowDialog.getLatestDialog().dismiss();

        list.getChildAt(0).findViewById(R.id.textView_edit).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        // The edit form is filled in advance, with dates in year-month-day form.
        assertEquals("2024-04-01", text(form.getWindow().getDecorView(), R.id.txtStartTenancy));
        setField(form, R.id.edtLastName, "Patil-Rao");
        setField(form, R.id.edtMobile, "");
        assertEquals(activity.getString(R.string.please_enter_mobile_number), submit(form));
        setField(form, R.id.edtMobile, "9876543211");
        assertEquals("Tenant updated", submit(form));
        // The row title joins first and last name, so the edited last name shows as a hyphenated
        // name.
        TestServer.until(() -> text(list.getChildAt(0), R.id.textView_title).equals("Sneha Patil-Rao"));
        assertEquals("Patil-Rao", ReplacementServer.str(server.memberById(102), "last_name"));

        list.getChildAt(0).findViewById(R.id.textView_delete).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The toast and the empty list are awaited in one condition because either may come first.
        TestServer.until(() -> "Tenant deleted".equals(ShadowToast.getTextOfLatestToast()) && list.getChildCount() == 0);
        assertNull(server.memberById(102));
        // The empty-state text shows once the last tenant is gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_no_data).getVisibility());
    }

    @Test
    public void aTenantCannotManageTenants() throws Exception {
        // Logging in as the tenant replaces the owner's session from setUp.
        TestServer.login(app, "9876543211", "tenant123");
        TenantManagmentActivity activity = Robolectric.buildActivity(TenantManagmentActivity.class).setup().get();
        TestServer.until(() -> ShadowToast.getLatestToast() != null);
        // For a tenant the tenant list request ends in the generic error toast and the adapter
        // stays empty.
        assertEquals(activity.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rvTenants)).getAdapter().getItemCount());
    }
}
