/*
 * Robolectric tests cover the owner's profile screen, the family member and vehicle dialogs, the
 * dues list with its payment dialog, the edit profile dialog and the password change. All run
 * against the ReplacementServer. openProfile waits until the dues list has laid out every item,
 * and tests then read the profile and family views straight away. Actions go through dialogs taken
 * from ShadowDialog.getLatestDialog, and results are confirmed in the server's stored owner record
 * (member 101) or its payments list. The error tests switch the server to a page that is not JSON,
 * or stop it, and expect the generic error toast.
 */
package tech.torvotec.neighborhood.activities.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.TestServer;
import tech.torvotec.neighborhood.activities.WebViewActivity;
import tech.torvotec.neighborhood.api.response.MyProfile;
import tech.torvotec.neighborhood.server.ReplacementServer;
import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.PreferenceUtility;
import tech.torvotec.neighborhood.utils.Web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Kept to reroute single endpoints and to read the stored member and payments.
     */
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.login(RuntimeEnvironment.getApplication(), TestServer.OWNER, TestServer.OWNER_PASSWORD);
    }

    private MyProfileActivity openProfile() {
        MyProfileActivity a = Robolectric.buildActivity(MyProfileActivity.class, new Intent()).setup().get();
        RecyclerView dues = a.findViewById(R.id.rvDues);
        // Waits until every dues item has a laid-out row; the later checks on family rows and the
        // bank list do not wait again.
        TestServer.until(() -> dues.getAdapter() != null && dues.getChildCount() == dues.getAdapter().getItemCount());
        return a;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void type(Dialog d, int id, String s) {
        ((EditText) d.findViewById(id)).setText(s);
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    private JsonObject owner() {
        // Member 101 is the logged-in owner. owner is called again after each change rather than
        // kept in a field.
        return server.memberById(101);
    }

    @Test
    public void showsProfileFamilyAndDues() {
        MyProfileActivity a = openProfile();
        assertEquals("Ravi Kulkarni", text(a.getWindow().getDecorView(), R.id.txtName));
        assertEquals("A-101", text(a.getWindow().getDecorView(), R.id.txtFlat));
        // The owner's bikes are shown joined with ", ".
        assertEquals("MH12AB1234, MH12CD5678", text(a.getWindow().getDecorView(), R.id.txtBikes));

        RecyclerView family = a.findViewById(R.id.rvFamily);
        assertEquals(2, family.getChildCount());
        assertEquals("Meera Kulkarni", text(family.getChildAt(0), R.id.txtFamilyMemberName));
        assertEquals("Son", text(family.getChildAt(1), R.id.txtRelation));

        // a heading row, then every due of the seed
        RecyclerView dues = a.findViewById(R.id.rvDues);
        // One heading row plus the dues gives 4 rows.
        assertEquals(4, dues.getChildCount());
        assertEquals("Description", text(dues.getChildAt(0), R.id.txt_dues_list_description));
        assertEquals("Maintenance June 2024", text(dues.getChildAt(1), R.id.txt_dues_list_description));
        assertEquals("10-06-2024", text(dues.getChildAt(1), R.id.txt_dues_list_time));
        assertEquals("Due", text(dues.getChildAt(1), R.id.txt_dues_list_status));
        assertEquals("Paid", text(dues.getChildAt(3), R.id.txt_dues_list_status));
        // a row that showed a due and is rebound to a paid one keeps neither its colour nor its tap
        RecyclerView.ViewHolder row = dues.getAdapter().createViewHolder(dues, dues.getAdapter().getItemViewType(1));
        ((DuesListAdaptor) dues.getAdapter()).onBindViewHolder(row, 1);
        ((DuesListAdaptor) dues.getAdapter()).onBindViewHolder(row, 3);
        assertNull(row.itemView.findViewById(R.id.txt_dues_list_status).getBackground());
        // performClick returns false when no click listener is set, so the rebound paid row has no
        // tap left over.
        assertFalse(row.itemView.findViewById(R.id.txt_dues_list_status).performClick());
        // the bank list the payment dialog needs is cached by then
        assertTrue(PreferenceUtility.getInstance(a).getBankList().contains("State Bank of India"));
    }

    @Test
    public void aBankListReplyWithoutContentCachesNothing() {
        // The handler answers the bank list request with null, which gives a reply without
        // content.
        server.route("get_indian_bank_names", true, r -> null);
        MyProfileActivity a = openProfile();
        // String.valueOf also covers a null bank list, so the check holds whether nothing or an
        // empty value was cached.
        assertFalse(String.valueOf(PreferenceUtility.getInstance(a).getBankList()).contains("State Bank of India"));
    }

    @Test
    public void addsEditsAndDeletesAFamilyMember() {
        MyProfileActivity a = openProfile();
        RecyclerView family = a.findViewById(R.id.rvFamily);

        click(a.getWindow().getDecorView(), R.id.ivAddFamilyMember);
        Dialog d = ShadowDialog.getLatestDialog();
        click(d.getWindow().getDecorView(), R.id.button_submit);
        // Submitting the empty dialog shows the name prompt first.
        assertEquals("Please Enter Family member name", ShadowToast.getTextOfLatestToast());
        type(d, R.id.dailog_edt_family_member, "Isha Kulkarni");
        type(d, R.id.edt_family_member_email, "isha@example.com");
        type(d, R.id.dailog_edt_relation, "Daughter");
        type(d, R.id.dailog_edt_phone, "9876500003");
        click(d.getWindow().getDecorView(), R.id.radioFemale);
        type(d, R.id.dailog_edt_pass, "isha1");
        type(d, R.id.dailog_edt_pass_conf, "isha1");
        // This opens a second dialog on top for the vehicle; the bike entered there is stored with
        // the new member as bike_no.
        click(d.getWindow().getDecorView(), R.id.ivAddTwo);
        Dialog vehicle = ShadowDialog.getLatestDialog();
        type(vehicle, R.id.dailog_add_bike, "MH12ZZ0001");
        click(vehicle.getWindow().getDecorView(), R.id.button_submit);
        click(d.getWindow().getDecorView(), R.id.button_submit);
        // The new member is appended as row 2, the same index it has in the stored family_details.
        TestServer.until(() -> family.getChildCount() == 3);
        assertEquals("Family member added successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("Isha Kulkarni", text(family.getChildAt(2), R.id.txtFamilyMemberName));
        JsonObject isha = owner().getAsJsonArray("family_details").get(2).getAsJsonObject();
        assertEquals("MH12ZZ0001", isha.get("bike_no").getAsString());
        assertEquals("female", isha.get("gender").getAsString());

        // edit: the dialog comes filled in, the id links the update to the row
        click(family.getChildAt(0), R.id.btnEdit);
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("Meera Kulkarni", ((EditText) edit.findViewById(R.id.dailog_edt_family_member)).getText().toString());
        type(edit, R.id.dailog_edt_relation, "Spouse");
        click(edit.getWindow().getDecorView(), R.id.button_submit);
        TestServer.until(() -> "Spouse".equals(text(family.getChildAt(0), R.id.txtRelation)));
        // The stored car number of the edited member survives an update that changed only the
        // relation.
        assertEquals("MH12GH3456", owner().getAsJsonArray("family_details")
                .get(0).getAsJsonObject().get("car_no").getAsString());

        click(family.getChildAt(1), R.id.btnDelete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.until(() -> family.getChildCount() == 2);
        assertEquals("Family member deleted.", ShadowToast.getTextOfLatestToast());
        // The deleted member's name no longer appears anywhere in the stored family.
        assertFalse(owner().get("family_details").toString().contains("Aarav"));
    }

    @Test
    public void aFamilyMemberEditThatFailsSaysSo() throws Exception {
        MyProfileActivity a = openProfile();
        RecyclerView family = a.findViewById(R.id.rvFamily);
        TestServer.errorPage();
        click(family.getChildAt(0), R.id.btnEdit);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.button_submit);
        TestServer.until(() -> a.getString(R.string.something_went_wrong).equals(ShadowToast.getTextOfLatestToast()));

        // The second failure is a server that cannot be reached; the toast reset makes the wait
        // need a fresh toast.
        TestServer.stop();
        ShadowToast.reset();
        click(family.getChildAt(0), R.id.btnEdit);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.button_submit);
        TestServer.until(() -> a.getString(R.string.something_went_wrong).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void recordsAPaymentAndOpensTheGateway() {
        MyProfileActivity a = openProfile();
        RecyclerView dues = a.findViewById(R.id.rvDues);
        click(dues.getChildAt(1), R.id.txt_dues_list_status);
        Dialog d = ShadowDialog.getLatestDialog();
        // The payment dialog for row 1 comes prefilled with that due's amount, 2500.
        assertEquals("2500", ((EditText) d.findViewById(R.id.edt_due_amount)).getText().toString());
        // the gateway opens in the app's web view
        click(d.getWindow().getDecorView(), R.id.txtLaunchPaymentGate);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Web.PAYMENT_GATEWAY, next.getStringExtra(WebViewActivity.EXTRAS_URL));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        assertEquals(a.getString(R.string.payment_gateway), web.getSupportActionBar().getTitle().toString());
        // The web view screen is built from the captured intent, and it loads exactly the URL the
        // dialog passed.
        assertEquals(Web.PAYMENT_GATEWAY, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        type(d, R.id.edt_due_amount, "");
        click(d.getWindow().getDecorView(), R.id.btn_save);
        assertEquals(a.getString(R.string.please_enter_due_amount), ShadowToast.getTextOfLatestToast());

        type(d, R.id.edt_due_amount, "2500");
        ((Spinner) d.findViewById(R.id.spn_payment_mode)).setSelection(2); // cheque
        ((Spinner) d.findViewById(R.id.spn_bank_list)).setSelection(1);
        // settle lets the two spinner selections take effect before the reference is typed.
        TestServer.settle();
        type(d, R.id.edt_payment_reference, "004512");
        type(d, R.id.edt_due_amount, "2500.50");
        click(d.getWindow().getDecorView(), R.id.btn_save);
        // 2500.50 is refused: the toast count goes from 1 (the empty-amount message) to 2.
        assertEquals(2, ShadowToast.shownToastCount());
        type(d, R.id.edt_due_amount, "2500");
        click(d.getWindow().getDecorView(), R.id.btn_save);
        // The row turns to Paid once the server has recorded the payment.
        TestServer.until(() -> "Paid".equals(text(dues.getChildAt(1), R.id.txt_dues_list_status)));
        assertEquals("Payment recorded successfully.", ShadowToast.getTextOfLatestToast());
        assertFalse(d.isShowing());
        // The payment is the first entry in the server's payments list, holding the chosen mode,
        // the bank at index 1 and the reference.
        JsonObject payment = server.list("payments").get(0).getAsJsonObject();
        assertEquals("Cheque", payment.get("payment_mode").getAsString());
        assertEquals("State Bank of India", payment.get("bank_name").getAsString());
        assertEquals("004512", payment.get("reference").getAsString());
    }

    @Test
    public void editsMyProfile() throws Exception {
        // as the login screen keeps it for the drawer's edit profile
        String reply = new Networking().doGetRequestwithHeader(RuntimeEnvironment.getApplication(), Web.VIEW_MY_PROFILE);
        // The profile is fetched and parsed from its "my_profile" field in the same way the
        // drawer's edit entry gets it.
        MyProfile profile = new Gson().fromJson(new JSONObject(reply).get("my_profile").toString(), MyProfile.class);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the success callback flip a flag that the lambda can reach.
        boolean[] updated = {false};
        EditProfile d = new EditProfile(host, profile, () -> updated[0] = true);
        d.show();
        assertEquals("9876543210", ((EditText) d.findViewById(R.id.edtPhone)).getText().toString());

        type(d, R.id.edtPhone, "");
        click(d.getWindow().getDecorView(), R.id.btnSubmit);
        assertEquals(host.getString(R.string.please_enter_mobile_number), ShadowToast.getTextOfLatestToast());

        type(d, R.id.edtPhone, "9876543299");
        RecyclerView bikes = d.findViewById(R.id.recyclerViewBike);
        // settle lets the bike list fill before its first row is read.
        TestServer.settle();
        click(bikes.getChildAt(0), R.id.ivDelete);
        click(d.getWindow().getDecorView(), R.id.ivAddFour);
        Dialog vehicle = ShadowDialog.getLatestDialog();
        type(vehicle, R.id.dailog_add_bike, "MH12XY4321");
        click(vehicle.getWindow().getDecorView(), R.id.button_submit);
        click(d.getWindow().getDecorView(), R.id.btnSubmit);
        TestServer.until(() -> updated[0]);
        assertEquals("Profile updated.", ShadowToast.getTextOfLatestToast());
        assertFalse(d.isShowing());
        assertEquals("9876543299", owner().get("mobile_no").getAsString());
        assertEquals("MH12CD5678", owner().get("bike_no").getAsString());
        // Deleting the first bike leaves "MH12CD5678". The vehicle added here goes with the cars,
        // and they are stored joined by a comma with no space.
        assertEquals("MH12EF9012,MH12XY4321", owner().get("car_no").getAsString());
    }

    @Test
    public void changesThePassword() throws Exception {
        ChangePasswordActivity a = Robolectric.buildActivity(ChangePasswordActivity.class, new Intent()).setup().get();
        click(a.getWindow().getDecorView(), R.id.btnSubmit);
        // An empty form asks for the old password first.
        assertEquals(a.getString(R.string.please_enter_old_password), ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.edtOldPassword)).setText("wrong");
        ((EditText) a.findViewById(R.id.edtNewPassword)).setText("newpass1");
        ((EditText) a.findViewById(R.id.edtRetypePassword)).setText("newpass1");
        click(a.getWindow().getDecorView(), R.id.btnSubmit);
        TestServer.until(() -> "Old password is wrong.".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong old password leaves the screen open with the server's message.
        assertFalse(a.isFinishing());

        ((EditText) a.findViewById(R.id.edtOldPassword)).setText("secret");
        click(a.getWindow().getDecorView(), R.id.btnSubmit);
        TestServer.until(a::isFinishing);
        assertEquals("Password changed successfully.", ShadowToast.getTextOfLatestToast());
        assertFalse(loginWorks("secret"));
        // Logging in again checks the change on the server: the old password now fails and the new
        // one works.
        assertTrue(loginWorks("newpass1"));
    }

    private static boolean loginWorks(String password) throws Exception {
        // Posts to the login URL with plain credentials and reads the reply's success flag.
        String body = new JSONObject().put("mobile_no", TestServer.OWNER).put("password", password).toString();
        return JsonParser.parseString(new Networking().doPostRequest(Web.LOGIN_URL, body))
                .getAsJsonObject().get("success").getAsBoolean();
    }

    @Test
    public void showsTheErrorWhenTheServerCannotBeReached() {
        TestServer.stop();
        MyProfileActivity a = Robolectric.buildActivity(MyProfileActivity.class, new Intent()).setup().get();
        TestServer.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(a.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        // When the server cannot be reached, the dues list gets no adapter, so it shows nothing
        // rather than an empty list.
        assertNull(((RecyclerView) a.findViewById(R.id.rvDues)).getAdapter());
    }
}
