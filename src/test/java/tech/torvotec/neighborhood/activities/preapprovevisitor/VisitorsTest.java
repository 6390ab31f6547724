/*
 * Robolectric tests cover the visitor log with its accepted and pending/rejected tabs, the
 * pre-approved visitor list, and the add and edit visitor form. All of them run against the
 * ReplacementServer that TestServer.start returns, logged in as the owner. Helpers find a tab's
 * RecyclerView among the activity's fragments, wait until both tabs hold given row counts, sync
 * the visit reasons, pick a date through the date dialog, submit the form, and play the part of a
 * camera app. Tests that use the form call syncReasons first so the reason spinner has entries.
 * Several tests also read the server's tables directly to confirm what was stored or deleted.
 */
package tech.torvotec.neighborhood.activities.preapprovevisitor;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.TestServer;
import tech.torvotec.neighborhood.activities.MyVisitorsActivity;
import tech.torvotec.neighborhood.api.response.User;
import tech.torvotec.neighborhood.fragments.AcceptedFragment;
import tech.torvotec.neighborhood.fragments.DeclinedFragment;
import tech.torvotec.neighborhood.server.ReplacementServer;
import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.PreferenceUtility;
import tech.torvotec.neighborhood.utils.SyncData;
import tech.torvotec.neighborhood.utils.Web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VisitorsTest {

    /**
     * Kept so tests can read tables through find and list, and so the rotation test can hold
     * requests back by synchronizing on it.
     */
    private ReplacementServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.login(context, TestServer.OWNER, TestServer.OWNER_PASSWORD);
        // DO_REFRESH is static and outlives a test, so it is reset here; submit can then assert
        // that a successful save set it.
        PreApprovedVisitorList.DO_REFRESH = false;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Compares by the resource id the drawable came from, so any id other than
     * R.drawable.placeholder means a loaded photo is showing.
     */
    private static int image(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Each tab fragment's view is the RecyclerView itself. The helper returns null until a
     * fragment of that type has a view, and callers treat null as not ready yet.
     */
    private static RecyclerView tab(MyVisitorsActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return (RecyclerView) f.getView();
        }
        return null;
    }

    /**
     * Waits for both tabs to exist and to hold exactly these counts, so no row is read from a list
     * that is only partly filled.
     */
    private static MyVisitorsActivity openLog(int accepted, int declined) {
        MyVisitorsActivity activity = Robolectric.buildActivity(MyVisitorsActivity.class).setup().get();
        TestServer.until(() -> tab(activity, AcceptedFragment.class) != null && tab(activity, DeclinedFragment.class) != null
                && tab(activity, AcceptedFragment.class).getChildCount() == accepted
                && tab(activity, DeclinedFragment.class).getChildCount() == declined);
        return activity;
    }

    @Test
    public void visitorLogSplitsMyFlatsVisitsIntoTwoTabs() {
        MyVisitorsActivity activity = openLog(2, 2);
        TabLayout tabs = activity.findViewById(R.id.tabscustomer);
        assertEquals("ACCEPTED", tabs.getTabAt(0).getText());
        assertEquals("PEN/REJ", tabs.getTabAt(1).getText());

        // newest first; no out time shows the in time alone, a null last name is left out
        RecyclerView accepted = tab(activity, AcceptedFragment.class);
        // The first row has no out time, so only its in time shows; the second row shows its in
        // and out times as a range.
        assertEquals("Pooja", text(accepted.getChildAt(0), R.id.tv_name));
        assertEquals("06:30 PM", text(accepted.getChildAt(0), R.id.textView_time));
        assertEquals("Sunil Jadhav", text(accepted.getChildAt(1), R.id.tv_name));
        assertEquals("03-06-2024 10:15 AM", text(accepted.getChildAt(1), R.id.textView_date));
        assertEquals("10:15 AM - 10:40 AM", text(accepted.getChildAt(1), R.id.textView_time));

        RecyclerView declined = tab(activity, DeclinedFragment.class);
        assertEquals("Rahul Shinde", text(declined.getChildAt(0), R.id.tv_name1));
        assertEquals("PEN", text(declined.getChildAt(0), R.id.txt_status));
        assertEquals("Imran Shaikh", text(declined.getChildAt(1), R.id.tv_name1));
        assertEquals("REJ", text(declined.getChildAt(1), R.id.txt_status));

        // a rejected row does nothing; a pending one opens the approval popup with the visit
        declined.getChildAt(1).performClick();
        // Tapping a rejected row starts nothing, so there is no next started activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        declined.getChildAt(0).performClick();
        Intent popup = shadowOf(activity).getNextStartedActivity();
        assertEquals("tech.torvotec.neighborhood.activities.VisitorIncomingActivity", popup.getComponent().getClassName());
        // The visit id travels as a string extra; 503 is the pending visit that
        // aPendingVisitIsAnsweredOnce accepts.
        assertEquals("503", popup.getStringExtra("id"));
        assertEquals("Rahul Shinde", popup.getStringExtra("name"));
        assertEquals("Cab", popup.getStringExtra("reason"));
        assertEquals("9822000003", popup.getStringExtra("Phone"));
        // Only the suffix is checked, which keeps the host part of the image address out of the
        // assertion.
        assertTrue(popup.getStringExtra("image").endsWith("/files/visitor3.png"));
    }

    @Test
    public void visitorLogTurnedWhileLoadingLoadsOnTheNewScreen() {
        ActivityController<MyVisitorsActivity> controller = Robolectric.buildActivity(MyVisitorsActivity.class);
        MyVisitorsActivity turned;
        synchronized (server) { // the first load is still running when the screen turns
            // Both setup and recreate happen while the lock is held. The load that the first
            // screen started can only finish once that screen has been replaced.
            turned = controller.setup().get();
            controller.recreate();
        }
        // After recreate, controller.get returns the new activity, not turned.
        MyVisitorsActivity activity = controller.get();
        TestServer.until(() -> tab(activity, AcceptedFragment.class) != null && tab(activity, AcceptedFragment.class).getChildCount() == 2);
        // The old screen's pager never gets an adapter, so the late result reached only the new
        // screen.
        assertNull(((ViewPager) turned.findViewById(R.id.container_customer)).getAdapter());
    }

    @Test
    public void aPendingVisitIsAnsweredOnce() throws Exception {
        // as VisitorIncomingActivity sends it
        String answer = "{\"visit_request_id\":\"503\",\"is_request_accepted\":\"%s\"}";
        JSONObject first = new JSONObject(new Networking().doPostRequestWithHeader(context, Web.UPDATE_APROVAL_STATUS, String.format(answer, "1")));
        assertTrue(first.getBoolean("success"));
        // Status "1" on the first request is accepted; the second request for the same visit, with
        // status "2", is refused.
        JSONObject again = new JSONObject(new Networking().doPostRequestWithHeader(context, Web.UPDATE_APROVAL_STATUS, String.format(answer, "2")));
        assertFalse(again.getBoolean("success"));

        // Compared with openLog(2, 2), the answered visit moves from the pending tab to the
        // accepted one: 2+1 accepted and 2-1 declined. It is then listed first there.
        MyVisitorsActivity activity = openLog(3, 1);
        assertEquals("Rahul Shinde", text(tab(activity, AcceptedFragment.class).getChildAt(0), R.id.tv_name));
    }

    @Test
    public void preApprovedListShowsMineAndDeletesOneAfterConfirming() {
        PreApprovedVisitorList activity = Robolectric.buildActivity(PreApprovedVisitorList.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvVisitors);
        TestServer.until(() -> list.getAdapter() != null && list.getChildCount() == 2);
        // Row 1 is the second of the two visitors that belong to this owner.
        View row = list.getChildAt(1);
        assertEquals("Asha Pawar", text(row, R.id.txtVisitorName));
        assertEquals("9822100002", text(row, R.id.txtVisitorMobile));
        assertEquals("Domestic help", text(row, R.id.txtReasonOfVisit));
        assertEquals("2030-02-01", text(row, R.id.txtVisitDate));

        // a row that showed a visitor's photo and is rebound to one with none shows the placeholder
        PreApprovedVisitorAdapter adapter = (PreApprovedVisitorAdapter) list.getAdapter();
        // The holder is made outside the list, so binding it does not disturb the rows on screen.
        PreApprovedVisitorAdapter.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        TestServer.until(() -> {
            // Each poll moves the clock on 250 ms so that time-driven image loading can progress
            // until a photo replaces the placeholder.
            ShadowSystemClock.advanceBy(Duration.ofMillis(250));
            return image(holder.mIvVisitor) != R.drawable.placeholder;
        });
        // Position 1 has no photo. After time moves on and pending work settles, the view must
        // show the placeholder and not the photo from position 0.
        adapter.bindViewHolder(holder, 1);
        ShadowSystemClock.advanceBy(Duration.ofMillis(250));
        TestServer.settle();
        assertEquals(R.drawable.placeholder, image(holder.mIvVisitor));

        row.findViewById(R.id.ivDelete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.until(() -> list.getChildCount() == 1);
        assertEquals("Visitor deleted.", ShadowToast.getTextOfLatestToast());
        assertEquals("Nikhil Joshi", text(list.getChildAt(0), R.id.txtVisitorName));
        // 552 is the server row behind the deleted visitor; find returns null once that row is
        // gone.
        assertNull(server.find("pa_visitors", "id", 552));

        activity.findViewById(R.id.fabAddVisitor).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddVisitorActivity.class.getName(), add.getComponent().getClassName());
        // With no visitor extra, the form opens for adding rather than editing.
        assertFalse(add.hasExtra(AddVisitorActivity.EXTRAS_VISITOR));
    }

    private void syncReasons() {
        // SyncData stores the reasons of visit in preferences, and the wait lasts until that list
        // is non-empty.
        new SyncData(context).execute();
        TestServer.until(() -> !PreferenceUtility.getInstance(context).getReasonsOfVisit().isEmpty());
    }

    private static void pickDate(AddVisitorActivity activity, Calendar day) {
        activity.findViewById(R.id.txtVisitingDate).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog and Calendar both count months from zero, so the values pass across
        // unchanged.
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // settle lets the date check that runs on confirm post its result or its toast.
        TestServer.settle();
    }

    private static void submit(AddVisitorActivity activity) {
        activity.findViewById(R.id.btnSubmit).performClick();
        TestServer.until(activity::isFinishing);
        assertEquals(activity.getString(R.string.pre_approved_visitor_added_successfully), ShadowToast.getTextOfLatestToast());
        // DO_REFRESH is what makes the list reload when it is resumed, which the add and edit
        // tests rely on.
        assertTrue(PreApprovedVisitorList.DO_REFRESH);
    }

    @Test
    public void addsAKnownVisitorFoundByPhone() {
        syncReasons();
        ActivityController<PreApprovedVisitorList> listScreen = Robolectric.buildActivity(PreApprovedVisitorList.class).setup();
        RecyclerView list = listScreen.get().findViewById(R.id.rvVisitors);
        TestServer.until(() -> list.getChildCount() == 2);
        listScreen.get().findViewById(R.id.fabAddVisitor).performClick();
        AddVisitorActivity add = Robolectric.buildActivity(AddVisitorActivity.class,
                shadowOf(listScreen.get()).getNextStartedActivity()).setup().get();

        EditText phone = add.findViewById(R.id.edtVisitorPhn);
        EditText name = add.findViewById(R.id.edtVisitorName);
        // The phone number is typed while that field has focus, and focus then moves away. Leaving
        // the field starts the lookup that fills the name and reason.
        phone.requestFocus();
        phone.setText("9822000010");
        name.requestFocus();
        TestServer.until(() -> name.getText().toString().equals("Meena Kale"));
        assertEquals("Domestic help", ((Spinner) add.findViewById(R.id.input_reason)).getSelectedItem());

        // Tomorrow is used because a past date is refused, as formRulesAndAnUnknownNumber shows.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        pickDate(add, tomorrow);
        submit(add);

        // Pausing and resuming the list reloads it, since submit left DO_REFRESH true. The new
        // visitor then appears first, making 3 rows.
        listScreen.pause().resume();
        TestServer.until(() -> list.getChildCount() == 3);
        View row = list.getChildAt(0);
        assertEquals("Meena Kale", text(row, R.id.txtVisitorName));
        assertEquals("Domestic help", text(row, R.id.txtReasonOfVisit));
        // The list shows the date as yyyy-MM-dd, while the form shows dd-MM-yyyy; Locale.US keeps
        // the digits Western.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(tomorrow.getTime()), text(row, R.id.txtVisitDate));
    }

    @Test
    public void aVisitorWithItsCapturedPicturesCanBeSerialized() throws Exception {
        User visitor = new User();
        visitor.setmUserBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        visitor.setmVisitorPicUri(Uri.parse("content://tech.torvotec.neighborhood.provider/visitor.jpg"));
        // Neither Bitmap nor Uri implements Serializable, so this passes only if User does not
        // write them out as plain fields.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(visitor);
    }

    @Test
    public void editsAVisitorOpenedFromItsRow() {
        syncReasons();
        ActivityController<PreApprovedVisitorList> listScreen = Robolectric.buildActivity(PreApprovedVisitorList.class).setup();
        RecyclerView list = listScreen.get().findViewById(R.id.rvVisitors);
        TestServer.until(() -> list.getChildCount() == 2);
        // Tapping a row opens the same form in edit mode, carrying that visitor.
        list.getChildAt(0).performClick();
        AddVisitorActivity edit = Robolectric.buildActivity(AddVisitorActivity.class,
                shadowOf(listScreen.get()).getNextStartedActivity()).setup().get();
        // settle lets the form finish prefilling before its fields are read.
        TestServer.settle();

        EditText name = edit.findViewById(R.id.edtVisitorName);
        Spinner reason = edit.findViewById(R.id.input_reason);
        assertEquals("Nikhil Joshi", name.getText().toString());
        assertEquals("9822100001", ((EditText) edit.findViewById(R.id.edtVisitorPhn)).getText().toString());
        assertEquals("15-01-2030", text(edit.getWindow().getDecorView(), R.id.txtVisitingDate));
        assertEquals("Guest", reason.getSelectedItem());
        assertEquals(edit.getString(R.string.update), text(edit.getWindow().getDecorView(), R.id.btnSubmit));
        // leaving the prefilled number unchanged keeps the form as it is
        edit.findViewById(R.id.edtVisitorPhn).requestFocus();
        name.requestFocus();
        // settle would let any lookup run, so the unchanged values that follow show none replaced
        // the prefilled data.
        TestServer.settle();
        assertEquals("Nikhil Joshi", name.getText().toString());
        assertEquals("Guest", reason.getSelectedItem());

        name.setText("Nikhil R. Joshi");
        // Position 3 among the synced reasons is the one the list later shows as "Cab".
        reason.setSelection(3);
        TestServer.settle();
        submit(edit);

        listScreen.pause().resume();
        TestServer.until(() -> text(list.getChildAt(0), R.id.txtVisitorName).equals("Nikhil R. Joshi"));
        assertEquals("Cab", text(list.getChildAt(0), R.id.txtReasonOfVisit));
        // The row count stays at 2 and the edited visitor stays at index 0, so the save updated
        // the visitor rather than adding one.
        assertEquals(2, list.getChildCount());
    }

    /** Takes a photo with a camera app that writes the picture, or with one the user cancels. */
    private static void takePhoto(AddVisitorActivity add, boolean keep) throws Exception {
        // Tapping the photo opens a chooser; item 0 starts an activity for a result whose intent
        // carries EXTRA_OUTPUT, the file the camera is to write.
        add.findViewById(R.id.ivVisitor).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Uri out = shadowOf(add).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (keep) {
            // Plays the camera app: it writes the fixed encoded bytes into the app's external
            // Pictures folder under the last segment of the output Uri.
            try (FileOutputStream file = new FileOutputStream(new File(add.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment()))) {
                file.write(android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC", 0));
            }
        }
        // Request code 0 is the camera result here, and 1 further down is the gallery result.
        add.onActivityResult(0, keep ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
    }

    @Test
    public void aPhotoSurvivesACancelledCameraAndAGalleryPickWithoutAFile() throws Exception {
        syncReasons();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // The empty package manager gets one activity for ACTION_IMAGE_CAPTURE, so the capture
        // intent resolves to something.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        AddVisitorActivity add = Robolectric.buildActivity(AddVisitorActivity.class).setup().get();
        takePhoto(add, true);
        // The first photo is kept and the second capture is cancelled; the cancel must not lose
        // the first file.
        takePhoto(add, false);
        // the gallery's provider has no row for the picked picture
        add.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // what submit sends is still the photo taken
        Field photo = AddVisitorActivity.class.getDeclaredField("mCurrentPhotoPath");
        photo.setAccessible(true);
        // The private path is read by reflection; a non-empty file means the kept photo outlived
        // both the cancel and the gallery pick that had no file.
        assertTrue(new File((String) photo.get(add)).length() > 0);
    }

    @Test
    public void repliesThatAreNotJsonShowTheError() throws Exception {
        syncReasons();
        AddVisitorActivity add = Robolectric.buildActivity(AddVisitorActivity.class).setup().get();
        String error = add.getString(R.string.something_went_wrong);
        // From here on every reply is a page that is not JSON, which covers the number lookup, the
        // submit and the multipart task.
        TestServer.errorPage();
        EditText phone = add.findViewById(R.id.edtVisitorPhn);
        phone.requestFocus();
        phone.setText("9822000010");
        add.findViewById(R.id.edtVisitorName).requestFocus();
        TestServer.until(() -> error.equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) add.findViewById(R.id.edtVisitorName)).setText("Meena Kale");
        ((Spinner) add.findViewById(R.id.input_reason)).setSelection(5);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        pickDate(add, tomorrow);
        // Clearing toasts makes the wait see the error from submit, not the one left by the
        // lookup.
        ShadowToast.reset();
        add.findViewById(R.id.btnSubmit).performClick();
        TestServer.until(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the form stays open, so what was entered is not lost.
        assertFalse(add.isFinishing());

        // the same visitor sent as a multipart form
        VisitorsItem visitor = new VisitorsItem();
        visitor.setVisitorName("Meena Kale");
        visitor.setMobileNo("9822000010");
        ShadowToast.reset();
        new AddUpdateVisitorTask(add, visitor).execute();
        TestServer.until(() -> error.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void formRulesAndAnUnknownNumber() {
        syncReasons();
        AddVisitorActivity add = Robolectric.buildActivity(AddVisitorActivity.class).setup().get();
        TextView date = add.findViewById(R.id.txtVisitingDate);

        add.findViewById(R.id.btnSubmit).performClick();
        // With everything empty, the first rule checked is the mobile number.
        assertEquals(add.getString(R.string.enter_visitor_mobile_number), ShadowToast.getTextOfLatestToast());

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        pickDate(add, yesterday);
        assertEquals(add.getString(R.string.please_select_todays_date_or_greater), ShadowToast.getTextOfLatestToast());
        // A past date is refused with a toast and the date field stays empty.
        assertEquals("", date.getText().toString());

        // an unknown number clears what the form held and says so
        EditText phone = add.findViewById(R.id.edtVisitorPhn);
        EditText name = add.findViewById(R.id.edtVisitorName);
        name.setText("Someone");
        phone.requestFocus();
        phone.setText("9000000000");
        name.requestFocus();
        TestServer.until(() -> add.getString(R.string.something_went_wrong).equals(ShadowToast.getTextOfLatestToast()));
        // The name typed before the lookup is cleared when the number is not known.
        assertEquals("", name.getText().toString());
        // The table still holds its 3 rows, so the failed lookup stored nothing.
        assertEquals(3, server.list("pa_visitors").size());
    }
}
