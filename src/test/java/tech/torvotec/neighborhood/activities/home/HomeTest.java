/*
 * Robolectric tests of the home screen, driving MainActivity against a test server started before
 * each test and checking which screen, dialog, toast, stored preference or server row each action
 * leads to. Each test logs in through TestServer, builds MainActivity through its lifecycle with
 * setup(), then calls TestServer.settle so start-up work completes before views are inspected.
 * Navigation is checked by reading the next started activity from the Robolectric shadow, which
 * removes it from the queue, so each navigation click is matched by one read. Other tests cover
 * the emergency alert and its background service, emergency contacts, profile editing, the release
 * check, logout, start-up sync and backup, a database upgrade, promotions and the auto-start rows.
 */
package tech.torvotec.neighborhood.activities.home;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.MenuBuilder;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.TestServer;
import tech.torvotec.neighborhood.activities.EventsActivity;
import tech.torvotec.neighborhood.activities.ImageZoomActivity;
import tech.torvotec.neighborhood.activities.ImportantNumbersActivity;
import tech.torvotec.neighborhood.activities.LoginActivity;
import tech.torvotec.neighborhood.activities.MyVisitorsActivity;
import tech.torvotec.neighborhood.activities.Setting;
import tech.torvotec.neighborhood.activities.SocietyDocumentsActivity;
import tech.torvotec.neighborhood.activities.VersionCheckDialog;
import tech.torvotec.neighborhood.activities.WebViewActivity;
import tech.torvotec.neighborhood.activities.broadcast.BroadcastActivity;
import tech.torvotec.neighborhood.activities.buysalerent.BuySaleRent;
import tech.torvotec.neighborhood.activities.complaintbox.ComplaintBoxActivity;
import tech.torvotec.neighborhood.activities.intercom.EditIntercomNumberActivity;
import tech.torvotec.neighborhood.activities.intercom.IntercomActivity;
import tech.torvotec.neighborhood.activities.noticeboard.NoticeboardActivity;
import tech.torvotec.neighborhood.activities.preapprovevisitor.PreApprovedVisitorList;
import tech.torvotec.neighborhood.activities.profile.ChangePasswordActivity;
import tech.torvotec.neighborhood.activities.profile.MyProfileActivity;
import tech.torvotec.neighborhood.api.response.MyProfile;
import tech.torvotec.neighborhood.activities.tenant.TenantManagmentActivity;
import tech.torvotec.neighborhood.activities.vehiclesearch.VehicleSearch;
import tech.torvotec.neighborhood.component.TouchImageView;
import tech.torvotec.neighborhood.database.DBSchema;
import tech.torvotec.neighborhood.database.OpenHelper;
import tech.torvotec.neighborhood.model.EmergencyContact;
import tech.torvotec.neighborhood.server.ReplacementServer;
import tech.torvotec.neighborhood.services.EmergencyBgService;
import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.PreferenceUtility;
import tech.torvotec.neighborhood.utils.Web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Handle to the server started in setUp; tests add rows to its lists, such as app_versions, or
     * read rows back, such as panic_requests and members, to see what the app sent or removed.
     */
    private ReplacementServer server;
    private Application app;

    @Before
    public void setUp() {
        // Started before the application is fetched and before any login, so the login and
        // start-up requests of each test have a server to reach; one test stops it midway to check
        // the failure path.
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** Logs in and opens the home screen as LoginActivity does. */
    private MainActivity home(String mobile, String password) throws Exception {
        // Logging in comes first so MainActivity finds the member's stored data when setup() runs
        // it through creation and resume.
        TestServer.login(app, mobile, password);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        // Lets the requests started during creation finish, so callers can inspect views, dialogs
        // and preferences without waiting themselves.
        TestServer.settle();
        return home;
    }

    private static void clickTile(MainActivity home, int position) {
        // Passing the position also as the id, with a null view, means an item click listener that
        // reads the view argument would get null; only position and id carry meaning here.
        GridView grid = home.findViewById(R.id.gridview);
        grid.performItemClick(null, position, position);
        // Any request the tile starts is allowed to complete before the caller asserts.
        TestServer.settle();
    }

    private static String next(MainActivity home) {
        // Removes the entry it returns from the shadow's queue; if nothing was started the chained
        // calls throw NullPointerException, so a tile or row that opens nothing fails the test at
        // this point.
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachTileAndDrawerEntryOpensItsScreen() throws Exception {
        MainActivity home = home(TestServer.OWNER, TestServer.OWNER_PASSWORD);
        // Tile positions in grid order, 0 to 10; the null entries at 7 and 9 are skipped, so no
        // next() read is made for them.
        List<Class<?>> tiles = Arrays.asList(MyProfileActivity.class, NoticeboardActivity.class, IntercomActivity.class,
                MyVisitorsActivity.class, EventsActivity.class, SocietyDocumentsActivity.class, ImportantNumbersActivity.class,
                null, ComplaintBoxActivity.class, null, BuySaleRent.class);
        for (int i = 0; i < tiles.size(); i++) {
            if (tiles.get(i) == null) continue;
            clickTile(home, i);
            assertEquals(tiles.get(i).getName(), next(home));
        }
        // Drawer rows paired by index with the screen each must start; both arrays must keep the
        // same length and order.
        int[] rows = {R.id.rl_tenant, R.id.rl_pre_authorize_visitor, R.id.rlChangePassword, R.id.rlSearchVehicle,
                R.id.rlSendMessage, R.id.rlIntercom};
        Class<?>[] screens = {TenantManagmentActivity.class, PreApprovedVisitorList.class, ChangePasswordActivity.class,
                VehicleSearch.class, BroadcastActivity.class, EditIntercomNumberActivity.class};
        for (int i = 0; i < rows.length; i++) {
            home.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), next(home));
        }
        // The FAQ row opens a general web view, so the title and URL extras are checked as well as
        // the class.
        home.findViewById(R.id.rlFaq).performClick();
        Intent faq = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), faq.getComponent().getClassName());
        assertEquals(home.getString(R.string.faq), faq.getStringExtra(WebViewActivity.EXTRAS_TITLE));
        assertEquals(Web.FAQ, faq.getStringExtra(WebViewActivity.EXTRAS_URL));

        // options menu: the settings action view opens Settings, share offers the store link
        MenuBuilder menu = new MenuBuilder(home);
        // Calling onCreateOptionsMenu on a fresh MenuBuilder fills it, so findItem can reach the
        // settings item's action view and the share item.
        home.onCreateOptionsMenu(menu);
        menu.findItem(R.id.action_settings).getActionView().performClick();
        assertEquals(Setting.class.getName(), next(home));
        home.onOptionsItemSelected(menu.findItem(R.id.action_share));
        // Share goes through a chooser, so the text sits on the wrapped intent in EXTRA_INTENT
        // rather than on the started chooser intent.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=tech.torvotec.neighborhood", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void qrCodeTileShowsTheMembersPassAlsoOffline() throws Exception {
        // the tenant's tiles go through the tenant table and the drawer has no tenant management
        MainActivity home = home("9876543211", "tenant123");
        assertEquals(View.GONE, home.findViewById(R.id.rl_tenant).getVisibility());
        clickTile(home, IconUtil.POSITION_QR);
        Intent zoom = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageZoomActivity.class.getName(), zoom.getComponent().getClassName());
        // The pass travels as a Base64 string extra and must equal the one kept in preferences,
        // which is also what the offline case must deliver.
        String code = zoom.getStringExtra(ImageZoomActivity.BASE64STRING);
        assertEquals(code, PreferenceUtility.getInstance(home).getQRCode());

        // Building the viewer from the same intent checks the receiving end: it must show the QR
        // title and a bitmap 200 pixels wide.
        ImageZoomActivity viewer = Robolectric.buildActivity(ImageZoomActivity.class, zoom).setup().get();
        assertEquals(home.getString(R.string.qr_code), ((TextView) viewer.findViewById(R.id.toolbar_title)).getText().toString());
        BitmapDrawable qr = (BitmapDrawable) ((TouchImageView) viewer.findViewById(R.id.iv_ad)).getDrawable();
        assertEquals(200, qr.getBitmap().getWidth());

        // offline, the stored code is shown
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Clearing the active network info is what puts the app offline for this second click.
        clickTile(home, IconUtil.POSITION_QR);
        assertEquals(code, shadowOf(home).getNextStartedActivity().getStringExtra(ImageZoomActivity.BASE64STRING));
    }

    @Test
    public void emergencyTileRaisesTheAlertAfterConfirmation() throws Exception {
        MainActivity home = home(TestServer.OWNER, TestServer.OWNER_PASSWORD);
        // The tile asks first; the alert is sent only after the positive button is pressed below.
        clickTile(home, IconUtil.POSITION_EMERGENCY);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.emergency_alert_confirmation), shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The toast appears once the server has replied, so the test waits for it instead of
        // asserting at once.
        TestServer.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(home.getString(R.string.alert_raised_successfully), ShadowToast.getTextOfLatestToast());
        // The first panic_requests row must carry the owner's member id and a flat label of wing
        // and flat joined by a space.
        JsonObject alert = server.list("panic_requests").get(0).getAsJsonObject();
        assertEquals(101, alert.get("member_id").getAsInt());
        assertEquals("A 101", alert.get("flat").getAsString());

        // with the server out of reach the alert is reported as failed, not as raised
        TestServer.stop();
        clickTile(home, IconUtil.POSITION_EMERGENCY);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // There is no assert after this: the wait on this exact failure text is the check, and a
        // success toast would not match it.
        TestServer.until(() -> home.getString(R.string.something_went_wrong).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void emergencyServiceRaisesTheAlertOnThreeScreenToggles() throws Exception {
        MainActivity home = home(TestServer.OWNER, TestServer.OWNER_PASSWORD);
        ((Switch) home.findViewById(R.id.swhEmergency)).setChecked(true);
        // Turning the switch on must start EmergencyBgService; the recorded intent is reused below
        // so the service runs with the same extras.
        Intent started = shadowOf(home).getNextStartedService();
        assertEquals(EmergencyBgService.class.getName(), started.getComponent().getClassName());

        // Robolectric does not run started services by itself, so the test creates the service and
        // calls its start command with flags 0 and start id 1 before sending the broadcasts.
        Robolectric.buildService(EmergencyBgService.class, started).create().startCommand(0, 1);
        // Off, on, off: three screen toggles sent as app broadcasts.
        for (String action : new String[]{Intent.ACTION_SCREEN_OFF, Intent.ACTION_SCREEN_ON, Intent.ACTION_SCREEN_OFF}) {
            app.sendBroadcast(new Intent(action));
        }
        // Waiting for a count of exactly one shows the three toggles raise a single alert.
        TestServer.until(() -> server.list("panic_requests").size() == 1);

        // visitor notifications switch off
        ((Switch) home.findViewById(R.id.swh_visitor_notification)).setChecked(false);
        // Read right after the click with no settle, so the switch's listener must write the
        // preference synchronously.
        assertFalse(PreferenceUtility.getInstance(home).isVisitorNotificationEnabled());
    }

    @Test
    public void emergencyContactsAreAddedEditedAndDeleted() throws Exception {
        // Built by hand rather than through home() to keep the controller, which is used later to
        // pause and resume the activity.
        TestServer.login(app, TestServer.OWNER, TestServer.OWNER_PASSWORD);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        MainActivity home = controller.get();
        TestServer.settle();
        LinearLayout contacts = home.findViewById(R.id.llEmergency);
        home.findViewById(R.id.ivAddEmergency).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText number = dialog.findViewById(R.id.edtNumber);
        number.setText("98765");
        ((EditText) dialog.findViewById(R.id.edtShortName)).setText("Mom");
        dialog.findViewById(R.id.btnSave).performClick();
        // A five-digit number is refused with an error on the field, and no row is added to the
        // drawer's list.
        assertEquals(home.getString(R.string.please_enter_valid_number), number.getError().toString());
        assertEquals(0, contacts.getChildCount());
        // Ten digits pass on the same open dialog, and exactly one row appears.
        number.setText("9876512345");
        dialog.findViewById(R.id.btnSave).performClick();
        assertEquals(1, contacts.getChildCount());
        assertEquals("Mom", ((TextView) contacts.getChildAt(0).findViewById(R.id.txtShortName)).getText().toString());

        // Edit reopens the dialog for the first row; saving must change that row's short name.
        contacts.getChildAt(0).findViewById(R.id.iv_edit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edtShortName)).setText("Mother");
        edit.findViewById(R.id.btnSave).performClick();
        assertEquals("Mother", ((TextView) contacts.getChildAt(0).findViewById(R.id.txtShortName)).getText().toString());

        // the Settings screen lists the same contacts
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        // Settings reads the same stored contacts, so the number saved from the drawer shows
        // there.
        LinearLayout settingContacts = setting.findViewById(R.id.llEmergency);
        assertEquals("9876512345", ((TextView) settingContacts.getChildAt(0).findViewById(R.id.txtNumber)).getText().toString());
        // and a change made there shows in the drawer on return
        settingContacts.getChildAt(0).findViewById(R.id.iv_edit).performClick();
        Dialog renamed = ShadowDialog.getLatestDialog();
        ((EditText) renamed.findViewById(R.id.edtShortName)).setText("Mum");
        renamed.findViewById(R.id.btnSave).performClick();
        // Only a pause and resume separate the edit in Settings from the check below, so the
        // drawer list must be reloaded by then.
        controller.pause().resume();
        assertEquals("Mum", ((TextView) contacts.getChildAt(0).findViewById(R.id.txtShortName)).getText().toString());

        // Deleting asks for confirmation; settle lets the delete complete before the list is
        // expected empty.
        contacts.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.settle();
        assertEquals(0, contacts.getChildCount());
    }

    @Test
    public void drawerEditsTheProfileAgainFromTheSavedOne() throws Exception {
        MainActivity home = home(TestServer.OWNER, TestServer.OWNER_PASSWORD);
        // as the login screen keeps it
        String reply = new Networking().doGetRequestwithHeader(app, Web.VIEW_MY_PROFILE);
        // TEMP_PROFILE_OBJ is static, so the test sets it directly from the server's my_profile
        // object; the edit dialog is filled from it.
        MainActivity.TEMP_PROFILE_OBJ = new Gson().fromJson(new JSONObject(reply).get("my_profile").toString(), MyProfile.class);
        home.findViewById(R.id.rl_edit_profile).performClick();
        Dialog first = ShadowDialog.getLatestDialog();
        ((EditText) first.findViewById(R.id.edtPhone)).setText("9876543299");
        // After submit and settle, reopening the dialog must show the new phone, so the saved
        // profile has to replace the one set above.
        first.findViewById(R.id.btnSubmit).performClick();
        TestServer.settle();
        home.findViewById(R.id.rl_edit_profile).performClick();
        assertEquals("9876543299", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edtPhone)).getText().toString());
    }

    @Test
    public void newerReleaseIsAnnouncedOnceInTwoDays() throws Exception {
        // The first stored release is deep-copied so the original row is left unchanged, then
        // given a higher id, version and serial number so the start-up check finds a newer
        // release.
        JsonObject release = server.list("app_versions").get(0).getAsJsonObject().deepCopy();
        release.addProperty("id", 62);
        release.addProperty("version_code", "2.5.0");
        release.addProperty("version_serial_number", "50");
        server.list("app_versions").add(release);

        home(TestServer.OWNER, TestServer.OWNER_PASSWORD);
        // The latest dialog after start-up must be the version dialog, showing the added version.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VersionCheckDialog);
        assertEquals("Version 2.5.0", ((TextView) dialog.findViewById(R.id.txtVersionCode)).getText().toString());
        dialog.findViewById(R.id.btnUpdate).performClick();
        // The store page is read from the application's shadow rather than the activity's.
        assertEquals("https://play.google.com/store/apps/details?id=tech.torvotec.neighborhood",
                shadowOf(app).getNextStartedActivity().getDataString());

        // Counting shown dialogs before and after a second home screen, with no time advanced in
        // between, checks that the release is not announced again.
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        TestServer.settle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void logoutForgetsTheMemberAndReturnsToLogin() throws Exception {
        MainActivity home = home(TestServer.OWNER, TestServer.OWNER_PASSWORD);
        home.findViewById(R.id.rlLogout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.settle();
        assertEquals(LoginActivity.class.getName(), next(home));
        assertTrue(home.isFinishing());
        // Logout leaves the stored api key as an empty string, and the server row losing its
        // apikey shows the logout reached the server and not only local storage.
        assertEquals("", PreferenceUtility.getInstance(home).getData("apikey"));
        assertFalse(server.memberById(101).has("apikey"));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void startUpRefreshesTheProfileSyncsReasonsAndBacksUpTheDatabase() throws Exception {
        TestServer.login(app, TestServer.OWNER, TestServer.OWNER_PASSWORD);
        PreferenceUtility preferences = PreferenceUtility.getInstance(app);
        // Blanking the first name and flat number means their values after start-up can only have
        // come from the profile refresh.
        preferences.putData("first_name", "");
        preferences.putData("flat_no", "");
        // Any old copy in shared storage is deleted first, so the final exists() check reflects
        // only this start-up.
        File shared = new File(Environment.getExternalStorageDirectory(), "OwnerDB");
        shared.delete();
        // The backup is expected in the app's private files directory under the database's own
        // name.
        File backup = new File(app.getFilesDir(), "OwnerDB");
        EmergencyContact contact = new EmergencyContact();
        contact.setId(-1);
        contact.setNumber("9876512345");
        contact.setShortName("Mom");
        contact.setEmail("");
        // A contact is stored before start-up, so the backup must contain it.
        new OpenHelper(app).insertAndUpdateIntoEmergencyContact(contact);

        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        TestServer.settle();
        assertEquals("Ravi", preferences.getData("first_name"));
        assertEquals("101", preferences.getData("flat_no"));
        assertTrue(preferences.getReasonsOfVisit().length() > 2);
        // Opened read-only and closed after the count, so the test neither changes nor keeps hold
        // of the copy.
        SQLiteDatabase copy = SQLiteDatabase.openDatabase(backup.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(1, DatabaseUtils.queryNumEntries(copy, DBSchema.TBL_EMERGENCY_CONTACT, DBSchema.EmergencyContact.SHORT_NAME + "=?", new String[]{"Mom"}));
        copy.close();
        assertFalse("the residents' data stays out of shared storage", shared.exists());
    }

    @Test
    public void aVersionOneDatabaseIsUpgraded() {
        // A database named OwnerDB is created by hand at version 1 with only the Society table, so
        // opening it through OpenHelper runs its upgrade before GetFlatId queries it.
        SQLiteDatabase old = app.openOrCreateDatabase("OwnerDB", 0, null);
        old.execSQL("CREATE TABLE Society(id INTEGER PRIMARY KEY,SocietyId TEXT,wing TEXT,Flat TEXT,created_at TEXT)");
        old.setVersion(1);
        old.close();
        // With no rows for wing A, GetFlatId must answer "0" rather than fail on the old schema.
        assertEquals("0", new OpenHelper(app).GetFlatId("A"));
    }

    @Test
    public void promotionsCarouselOpensAPromotionFullScreen() throws Exception {
        MainActivity home = home(TestServer.OWNER, TestServer.OWNER_PASSWORD);
        ViewPager pager = home.findViewById(R.id.view_pager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        // One carousel page per promotion row on the server.
        assertEquals(server.list("promotions").size(), pager.getAdapter().getCount());
        pager.getChildAt(0).performClick();
        Intent zoom = shadowOf(home).getNextStartedActivity();
        assertEquals(home.getString(R.string.advertisement), zoom.getStringExtra(ImageZoomActivity.TITLE));
        String url = zoom.getStringExtra(ImageZoomActivity.URL_KEY);
        // Only the file name after the last slash is matched against the promotions data, so the
        // check holds whatever base URL the app puts in front.
        assertTrue(server.list("promotions").toString().contains(url.substring(url.lastIndexOf('/') + 1)));

        ImageZoomActivity viewer = Robolectric.buildActivity(ImageZoomActivity.class, zoom).setup().get();
        // Picasso hands finished loads to the screen in batches 200 ms apart: let the clock run
        TestServer.until(() -> {
            // 250 ms per round is more than the 200 ms batch gap, so each round lets at least one
            // batch through.
            ShadowSystemClock.advanceBy(Duration.ofMillis(250));
            return viewer.findViewById(R.id.progress).getVisibility() == View.GONE;
        });
        assertTrue(((TouchImageView) viewer.findViewById(R.id.iv_ad)).getDrawable() instanceof BitmapDrawable);
        // the image cache is sized from the app's heap limit, not from the device's free memory
        int heap = ((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 1024 * 1024;
        assertTrue(Picasso.with(app).getSnapshot().maxSize < heap);
    }

    @Test
    public void autoStartPhonesGetTheBatteryAndAutoStartRows() throws Exception {
        // Set before home() so the manufacturer is in place when the screen is built and decides
        // whether these rows show.
        ShadowBuild.setManufacturer("Xiaomi");
        MainActivity home = home(TestServer.OWNER, TestServer.OWNER_PASSWORD);
        assertEquals(View.VISIBLE, home.findViewById(R.id.txtAppPermission).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rlAutoStart).getVisibility());
        home.findViewById(R.id.rlBatteryOpt).performClick();
        Intent battery = shadowOf(home).getNextStartedActivity();
        // The battery row asks the system to exempt this app, passing the app as a package: URI.
        assertEquals(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.getAction());
        assertEquals("package:tech.torvotec.neighborhood", battery.getDataString());
    }
}
