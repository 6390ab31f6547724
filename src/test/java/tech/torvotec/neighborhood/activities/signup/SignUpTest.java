/*
 * Drives the sign-up and approval screens under Robolectric against a ReplacementServer from
 * TestServer.start, checking both what the screens show and what the server stores. Most tests
 * begin at the login screen through openSignUp. They fill the profile form by clicking fields,
 * picking rows from list dialogs and typing text, then submit and follow the next started
 * activity. TestServer.settle runs after each click that reaches the server and before its effect
 * is read. server.find, list and memberById then read back the stored records.
 */
package tech.torvotec.neighborhood.activities.signup;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.TestServer;
import tech.torvotec.neighborhood.activities.ApprovalActivity;
import tech.torvotec.neighborhood.activities.LoginActivity;
import tech.torvotec.neighborhood.activities.home.MainActivity;
import tech.torvotec.neighborhood.server.ReplacementServer;
import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.PreferenceUtility;
import tech.torvotec.neighborhood.utils.Web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /**
     * Replaced in setUp before every test, so records written by one test are not read by another.
     */
    private ReplacementServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
    }

    /**
     * Reaches the profile screen through the login screen's sign-up link, so the intent used is
     * the one the login screen actually sends. The assertion checks that login closes itself on
     * the way.
     */
    private CreateMyProfileActivity openSignUp() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.signup).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertTrue(login.isFinishing());
        return Robolectric.buildActivity(CreateMyProfileActivity.class, next).setup().get();
    }

    /**
     * Finds the field from the activity's decor view, so the same lookup serves activities and
     * dialogs.
     */
    private static void type(android.app.Activity a, int id, String text) {
        type(a.getWindow().getDecorView(), id, text);
    }

    /**
     * The cast makes an id that is not an EditText fail with ClassCastException instead of being
     * typed into silently.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Clicks a field that opens a list dialog and picks the row with that text. */
    private static void pick(CreateMyProfileActivity a, int field, String row) {
        // The click loads the list from the server, so settle runs before the latest dialog is
        // read.
        a.findViewById(field).performClick();
        TestServer.settle();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // Builds each row view from the adapter with no convertView and compares its label. The
        // label id is txtCityName for the city field and txtSocietyName for any other field, such
        // as the society button.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (((TextView) v.findViewById(field == R.id.edt_city ? R.id.txtCityName : R.id.txtSocietyName)).getText().toString().equals(row)) {
                // Passing i as both position and id selects the row as a tap would; returning at
                // once means only the first matching row is picked.
                list.performItemClick(v, i, i);
                return;
            }
        }
        // Reached only when no row carries that text, so a list that failed to load fails here by
        // name.
        throw new AssertionError("no row " + row);
    }

    @Test
    public void signsUpAsOwnerOfAFlatAndWaitsForApproval() {
        CreateMyProfileActivity a = openSignUp();
        ((Spinner) a.findViewById(R.id.spnUserType)).setSelection(1);
        // User type index 1 is set just before; the stored record later shows member_type Owner
        // for it.
        pick(a, R.id.edt_city, "Pune");
        pick(a, R.id.button_select_society, "Sunrise Residency");
        // the society has a registration code: the form waits for it
        assertEquals(View.GONE, a.findViewById(R.id.llRestForm).getVisibility());
        // A wrong code comes first: the mismatch toast appears and the form stays hidden until the
        // matching code is verified.
        type(a, R.id.edtSocietyRegNo, "SUN002");
        a.findViewById(R.id.btnVerify).performClick();
        assertEquals(a.getString(R.string.registraion_code_not_match), ShadowToast.getTextOfLatestToast());
        type(a, R.id.edtSocietyRegNo, "SUN001");
        a.findViewById(R.id.btnVerify).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.llRestForm).getVisibility());

        // The flat dialog's spinner is filled from the server; with two entries, index 1 is
        // chosen, and submit copies its label into the flat field.
        a.findViewById(R.id.button_flat).performClick();
        TestServer.settle();
        Dialog flats = ShadowDialog.getLatestDialog();
        Spinner flat = flats.findViewById(R.id.flat);
        assertEquals(2, flat.getAdapter().getCount());
        flat.setSelection(1);
        flats.findViewById(R.id.button_Submit).performClick();
        assertEquals("A 102", ((EditText) a.findViewById(R.id.button_flat)).getText().toString());

        // One car number is added through the dialog; an item count of one shows that a single
        // entry was added.
        a.findViewById(R.id.editText_fourWheeler).performClick();
        Dialog car = ShadowDialog.getLatestDialog();
        type(car.getWindow().getDecorView(), R.id.dailog_add_car, "MH12ZZ0001");
        car.findViewById(R.id.button_submit).performClick();
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.recyclerViewCar)).getAdapter().getItemCount());

        type(a, R.id.editText_ownerName, "Kiran Joshi");
        type(a, R.id.editText_phone, "9876543299");
        type(a, R.id.email, "kiran.joshi@example.com");
        type(a, R.id.editText_password, "kiran99");
        type(a, R.id.editText_confirm_pass, "kiran99");
        ((RadioButton) a.findViewById(R.id.radioMale)).setChecked(true);
        // Submit sends the whole form; after settle the next started activity must be the approval
        // screen.
        a.findViewById(R.id.button_submit).performClick();
        TestServer.settle();

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ApprovalActivity.class.getName(), next.getComponent().getClassName());
        // The record is found by mobile number. first_name holds only the first word of the typed
        // full name, and approved starts false.
        JsonObject m = server.find("members", "mobile_no", "9876543299");
        assertEquals("Kiran", m.get("first_name").getAsString());
        assertEquals("32", m.get("flat_id").getAsString());
        assertEquals("Owner", m.get("member_type").getAsString());
        assertEquals("MH12ZZ0001", m.get("car_no").getAsString());
        assertFalse(m.get("approved").getAsBoolean());
        // The new member's id is kept under user_id, the same key the next test writes before
        // opening the approval screen.
        assertEquals(m.get("id").getAsString(), PreferenceUtility.getInstance(a).getData("user_id"));

        // Built from the intent the profile screen sent; after settle the status reflects the
        // still unapproved record, and OK only finishes the screen.
        ApprovalActivity approval = Robolectric.buildActivity(ApprovalActivity.class, next).setup().get();
        TestServer.settle();
        assertEquals("Waiting for approval", ((TextView) approval.findViewById(R.id.textView_status)).getText().toString());
        approval.findViewById(R.id.button_ok).performClick();
        assertTrue(approval.isFinishing());
    }

    @Test
    public void approvedMemberGoesToLoginAndLogsIn() throws Exception {
        // Registers a tenant by posting straight to COMMON_REGISTRATION through Networking,
        // skipping the form. The returned user_id is stored as the form flow would store it, then
        // the record is marked approved.
        JSONObject form = new JSONObject().put("society_id", "11").put("wing_flat_id", "51").put("member_name", "Asha Rao")
                .put("mobile_no", "9876543288").put("email", "asha@example.com").put("password", "asha88")
                .put("member_type", "Tenant").put("profile_pic", "");
        String userId = new JSONObject(new Networking().doPostRequestWithHeader(RuntimeEnvironment.getApplication(),
                Web.COMMON_REGISTRATION, form.toString())).getString("user_id");
        PreferenceUtility.getInstance(RuntimeEnvironment.getApplication()).putData("user_id", userId);
        server.memberById(userId).addProperty("approved", true);

        ActivityController<ApprovalActivity> controller = Robolectric.buildActivity(ApprovalActivity.class);
        // Setup, pause and resume all run while this test holds the server's monitor, so any
        // server work that synchronizes on the same object waits until the screen has resumed.
        synchronized (server) { // the first lookup is still running when the screen comes back to the front
            controller.setup().pause().resume();
        }
        ApprovalActivity approval = controller.get();
        TestServer.settle();
        // Two lookups ran, one from setup and one from resume; none of the dialogs shown during
        // them may be left open.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog.isShowing());
        assertEquals("Request Approved. Please Login.", ((TextView) approval.findViewById(R.id.textView_status)).getText().toString());
        // Once the member is approved, OK opens the login screen instead of just finishing.
        approval.findViewById(R.id.button_ok).performClick();
        Intent next = shadowOf(approval).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // Logging in with the registered mobile number and password reaches MainActivity and
        // stores the registered member_type.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        type(login, R.id.input_userName, "9876543288");
        type(login, R.id.input_pass, "asha88");
        login.findViewById(R.id.button_login).performClick();
        TestServer.settle();
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Tenant", PreferenceUtility.getInstance(login).getData("member_type"));
    }

    @Test
    public void refusesAnIncompleteForm() {
        // Counted before any click and compared at the end, to show that no refused submit created
        // a record.
        int members = server.list("members").size();
        CreateMyProfileActivity a = openSignUp();
        // The three refusals follow the form's order: user type first, then city before society,
        // then society before flat.
        a.findViewById(R.id.button_submit).performClick();
        assertEquals("Please select user type.", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.button_select_society).performClick();
        assertEquals("Please select city first.", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.button_flat).performClick();
        assertEquals("Please Select Society", ShadowToast.getTextOfLatestToast());

        // a tenant must give the tenancy dates
        ((Spinner) a.findViewById(R.id.spnUserType)).setSelection(2);
        // User type index 2 shows the tenancy fields; settle runs before their visibility is
        // checked.
        TestServer.settle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.llStartTenancy).getVisibility());
        a.findViewById(R.id.button_submit).performClick();
        assertEquals(a.getString(R.string.please_select_start_tenancy_date), ShadowToast.getTextOfLatestToast());
        assertEquals(members, server.list("members").size());
    }

    @Test
    public void listsThatAreNotJsonShowTheError() throws Exception {
        // The city list loads while the server still answers normally; errorPage then makes the
        // following list requests fail.
        CreateMyProfileActivity a = openSignUp();
        pick(a, R.id.edt_city, "Pune");
        TestServer.errorPage();
        a.findViewById(R.id.button_select_society).performClick();
        TestServer.until(() -> a.getString(R.string.something_went_wrong).equals(ShadowToast.getTextOfLatestToast()));
        // Cleared so the second wait cannot pass on the toast left by the society request.
        ShadowToast.reset();
        a.findViewById(R.id.edt_city).performClick();
        TestServer.until(() -> a.getString(R.string.something_went_wrong).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void requestADemoOpensThePortal() {
        CreateMyProfileActivity a = openSignUp();
        // The demo link starts an ACTION_VIEW intent for the portal page, not an in-app screen.
        a.findViewById(R.id.txt_request_demo).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.community-portal.example/", web.getDataString());
    }
}
