/*
 * Robolectric tests that drive the complaint box, its detail screen and the add-complaint screen
 * and dialog against a replacement server. Before each test the server is started and the owner is
 * logged in. openBox then builds the box and waits until both tab fragments exist and the own tab
 * shows the expected rows. openDetail taps one of those rows and builds the detail screen from the
 * Intent that the tap started. The assertions read text from the screens and also check the
 * server's "complaints" records through find and list, so each test can confirm both what was
 * shown and what was stored.
 */
package tech.torvotec.neighborhood.activities.complaintbox;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.TestServer;
import tech.torvotec.neighborhood.component.fileexplorer.NeighborhoodFileExplorer;
import tech.torvotec.neighborhood.server.ReplacementServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ComplaintBoxTest {

    /**
     * Set in setUp before every test and read by tests that check stored complaints after a screen
     * has sent them.
     */
    private ReplacementServer server;
    /**
     * Set by openBox and kept so a later step can hand a new Intent to the same box instance;
     * tests that never call openBox leave it as set by an earlier run or null.
     */
    private ActivityController<ComplaintBoxActivity> boxController;

    @Before
    public void setUp() throws Exception {
        // The server is started before the login, so the login request has a server to reach.
        server = TestServer.start();
        TestServer.login(RuntimeEnvironment.getApplication(), TestServer.OWNER, TestServer.OWNER_PASSWORD);
    }

    /** Opens the box as the home tile does and waits until the tab holds the given number of rows. */
    private ComplaintBoxActivity openBox(int myRows) {
        // setup() moves the activity through create, start and resume, so its lists begin loading
        // at once.
        boxController = Robolectric.buildActivity(ComplaintBoxActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ComplaintBoxActivity.class)).setup();
        ComplaintBoxActivity box = boxController.get();
        // until keeps checking the condition; two fragments means both tabs exist, and the row
        // count check stops rows from being read before the data arrives, e.g. openBox(3) waits
        // for three row views.
        TestServer.until(() -> box.getSupportFragmentManager().getFragments().size() == 2 && tab(box, 0).getChildCount() == myRows);
        return box;
    }

    private static RecyclerView tab(ComplaintBoxActivity box, int position) {
        // Fragment order gives tab order: 0 is the own tab and 1 is the society tab, as the titles
        // test shows. The cast needs each fragment's root view to be the RecyclerView itself.
        return (RecyclerView) box.getSupportFragmentManager().getFragments().get(position).getView();
    }

    private static String row(RecyclerView list, int position) {
        // getChildAt only reaches row views that are currently attached, so position must point at
        // a row that is already laid out.
        View row = list.getChildAt(position);
        // Joins id, summary and status with single spaces, e.g. "502 Corridor light not working In
        // Progress".
        return text(row, R.id.txt_id) + " " + text(row, R.id.txt_summary) + " " + text(row, R.id.txt_status);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Searches the whole window, so any view of the activity can be read by its id.
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Taps a row of the own tab and opens the detail screen with the Intent the row started. */
    private ComplaintDetailActivity openDetail(ComplaintBoxActivity box, int position) {
        // The click on the row view is what makes the row start the detail screen.
        tab(box, 0).getChildAt(position).performClick();
        // Takes the Intent off the shadow's queue of started activities, so each call to
        // openDetail sees only its own tap.
        Intent next = shadowOf(box).getNextStartedActivity();
        assertEquals(ComplaintDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen is built from that exact Intent, so it gets whatever extras the row
        // put in it.
        return Robolectric.buildActivity(ComplaintDetailActivity.class, next).setup().get();
    }

    private JsonObject complaint(int id) {
        // Looks up the stored record in the server's "complaints" collection by its numeric id.
        return server.find("complaints", "id", id);
    }

    @Test
    public void listsOwnAndSocietyComplaintsAndShowsOne() {
        ComplaintBoxActivity box = openBox(3);
        TabLayout tabs = box.findViewById(R.id.tabscustomer);
        assertEquals("MY COMPLAINTS", tabs.getTabAt(0).getText().toString());
        assertEquals("SOCIETY COMPLAINTS", tabs.getTabAt(1).getText().toString());
        // newest first; another member's own complaint (504) is not listed
        assertEquals("502 Corridor light not working In Progress", row(tab(box, 0), 0));
        assertEquals("503 Gate left open at night Rejected", row(tab(box, 0), 1));
        assertEquals("501 Kitchen sink leaking Resolved", row(tab(box, 0), 2));
        // The society tab is counted through its adapter, not through attached child views.
        assertEquals(1, tab(box, 1).getAdapter().getItemCount());

        // Position 2 is complaint 501, going by the order checked above.
        ComplaintDetailActivity detail = openDetail(box, 2);
        assertEquals("501", text(detail, R.id.txt_id));
        assertEquals("Resolved", text(detail, R.id.txt_status));
        assertEquals("Water drips under the kitchen sink of A-101.", text(detail, R.id.txt_description));
        assertEquals("Plumber replaced the trap", text(detail, R.id.txt_update_from_management));
        assertEquals("25-05-2024", text(detail, R.id.txt_eta_resolution));
        assertEquals("20-05-2024", text(detail, R.id.txt_raised_date));
        assertEquals("Society Manager", text(detail, R.id.txtUpdatedBy));
        String comments = text(detail, R.id.txt_comments);
        // Only the start of the text is checked, so anything shown after the first comment does
        // not matter.
        assertTrue(comments, comments.startsWith("24-05-2024 04:30:00 PM\nPlumber visited and fixed the leak.\n"));
        // The resolved complaint shows the update button; the open one below hides it.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnUpdate).getVisibility());

        // an open complaint without ETA or management update shows NA and no update controls
        ComplaintDetailActivity open = openDetail(box, 0);
        assertEquals("NA", text(open, R.id.txt_eta_resolution));
        assertEquals("NA", text(open, R.id.txt_update_from_management));
        assertEquals(View.GONE, open.findViewById(R.id.btnUpdate).getVisibility());

        // a tab whose view is made again (paged away and back) shows its rows again
        Fragment own = box.getSupportFragmentManager().getFragments().get(0);
        // Detaching and attaching again throws away the tab's view and makes a new one; commitNow
        // applies each step before the next line runs.
        box.getSupportFragmentManager().beginTransaction().detach(own).commitNow();
        box.getSupportFragmentManager().beginTransaction().attach(own).commitNow();
        // own.getView() is read inside the lambda because the attach step makes a new view.
        TestServer.until(() -> ((RecyclerView) own.getView()).getChildCount() == 3);
    }

    @Test
    public void filesAComplaintWithAnAttachmentPickedFromStorage() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Documents");
        // mkdirs returns false when the folder already exists, so isDirectory accepts that case
        // too.
        assertTrue(folder.mkdirs() || folder.isDirectory());
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        // These bytes are compared later with the bytes downloaded from the stored support_file
        // URL.
        Files.write(new File(folder, "leak.png").toPath(), bytes);
        // The read permission is granted before the box opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        ComplaintBoxActivity box = openBox(3);
        shadowOf(box).clickMenuItem(R.id.add_complaint);
        // The add screen is started for a result; that Intent is used again at the end to hand the
        // result back to the box.
        ShadowActivity.IntentForResult addIntent = shadowOf(box).getNextStartedActivityForResult();
        assertEquals(AddComplaintActivity.class.getName(), addIntent.intent.getComponent().getClassName());
        AddComplaintActivity add = Robolectric.buildActivity(AddComplaintActivity.class, addIntent.intent).setup().get();

        ((Spinner) add.findViewById(R.id.spn_complaint_type)).setSelection(1);
        ((EditText) add.findViewById(R.id.edt_complaint_summary)).setText("Bathroom tap dripping");
        ((EditText) add.findViewById(R.id.edt_complaint_description)).setText("The hot water tap drips all night.");
        add.findViewById(R.id.iv_file).performClick();

        // the file explorer: into Documents, back up, into Documents again, pick the file
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(NeighborhoodFileExplorer.class.getName(), pick.intent.getComponent().getClassName());
        NeighborhoodFileExplorer explorer = Robolectric.buildActivity(NeighborhoodFileExplorer.class, pick.intent).setup().get();
        ListView files = explorer.findViewById(R.id.lv_files);
        // Folder entries carry a trailing slash; position finds the index by matching the label.
        files.performItemClick(null, position(files, "Documents/"), 0);
        explorer.onBackPressed();
        // Back inside a subfolder goes up one level and does not close the explorer.
        assertFalse(explorer.isFinishing());
        files.performItemClick(null, position(files, "Documents/"), 0);
        files.performItemClick(null, position(files, "leak.png"), 0);
        // Picking a file closes the explorer with RESULT_OK.
        assertTrue(explorer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(explorer).getResultCode());
        // Hands the explorer's result to the add screen, as the framework would.
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(explorer).getResultIntent());
        assertEquals("leak.png", text(add, R.id.txt_attachment_name));

        add.findViewById(R.id.btnSubmit).performClick();
        TestServer.until(add::isFinishing);
        // Result code 100 is the code the box is later given to trigger its refresh.
        assertEquals(100, shadowOf(add).getResultCode());

        // The new complaint is taken to be the last entry in the server's list.
        JsonElement last = server.list("complaints").get(server.list("complaints").size() - 1);
        JsonObject filed = last.getAsJsonObject();
        // Spinner index 1 is stored as "Plumbing".
        assertEquals("Plumbing", filed.get("complaint_type").getAsString());
        assertEquals("101", filed.get("user_id").getAsString());
        // support_file holds a URL; downloading from it and comparing bytes proves the file
        // content was uploaded unchanged.
        try (InputStream in = new URL(filed.get("support_file").getAsString()).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }

        // With result 100 the box fetches again; the new complaint is then first in the list with
        // status New.
        shadowOf(box).receiveResult(addIntent.intent, 100, null);
        TestServer.until(() -> tab(box, 0).getChildCount() == 4);
        assertEquals(filed.get("id").getAsString() + " Bathroom tap dripping New", row(tab(box, 0), 0));
    }

    @Test
    public void theDialogFormShowsThePickedPictureOrThePlaceholder() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ComplaintBoxActivity box = openBox(3);
        // The dialog is built on the box, so picker results are given to the box through
        // receiveResult.
        AddComplaintDialog dialog = new AddComplaintDialog(box);
        dialog.show();
        dialog.findViewById(R.id.iv_gallery).performClick();
        File picture = new File(box.getCacheDir(), "leak.jpg");
        // The picture is written after the click but before the result is given, so it exists when
        // the dialog reads the returned Uri.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        shadowOf(box).receiveResult(shadowOf(box).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        // Only the file name of the returned Uri is shown.
        assertEquals("leak.jpg", text(dialog.getWindow().getDecorView(), R.id.txt_attachment_name));
        dialog.findViewById(R.id.iv_file).performClick();
        // A cancelled pick puts back the attach_file placeholder text.
        shadowOf(box).receiveResult(shadowOf(box).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(box.getString(R.string.attach_file), text(dialog.getWindow().getDecorView(), R.id.txt_attachment_name));
    }

    private static int position(ListView list, String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches with equals, so the adapter items must be Strings equal to the label.
            if (label.equals(list.getAdapter().getItem(i))) return i;
        }
        // A missing label fails the test and names what was looked for.
        throw new AssertionError(label + " not listed");
    }

    @Test
    public void submittingWithoutATypeAsksForItAndSendsNothing() {
        // The count taken before is compared at the end to prove no complaint was sent.
        int before = server.list("complaints").size();
        ComplaintBoxActivity box = openBox(3);
        shadowOf(box).clickMenuItem(R.id.add_complaint);
        AddComplaintActivity add = Robolectric.buildActivity(AddComplaintActivity.class,
                shadowOf(box).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.edt_complaint_summary)).setText("Noise");
        ((EditText) add.findViewById(R.id.edt_complaint_description)).setText("Loud music after 11 pm.");
        add.findViewById(R.id.btnSubmit).performClick();
        // settle lets pending work finish, so the checks below are not made too early.
        TestServer.settle();
        assertEquals(add.getString(R.string.please_select_complaint_type), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(before, server.list("complaints").size());
    }

    @Test
    public void submittingWhenAPageThatIsNotJsonAnswersShowsTheError() throws Exception {
        // Built directly with an empty sub-category list, without going through the box.
        AddComplaintActivity add = Robolectric.buildActivity(AddComplaintActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddComplaintActivity.class)
                        .putExtra(AddComplaintActivity.EXTRAS_SUB_CATEGORY, new ArrayList<String>())).setup().get();
        ((Spinner) add.findViewById(R.id.spn_complaint_type)).setSelection(1);
        ((EditText) add.findViewById(R.id.edt_complaint_summary)).setText("Noise");
        ((EditText) add.findViewById(R.id.edt_complaint_description)).setText("Loud music after 11 pm.");
        // From here the server answers with a page that is not JSON.
        TestServer.errorPage();
        add.findViewById(R.id.btnSubmit).performClick();
        TestServer.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(add.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void reopensAResolvedComplaintWithAComment() {
        ComplaintBoxActivity box = openBox(3);
        ComplaintDetailActivity detail = openDetail(box, 2);
        // Choosing re-open sends the update as a re-open instead of an acceptance.
        detail.findViewById(R.id.rdoReOpen).performClick();
        ((EditText) detail.findViewById(R.id.edt_ad_comment)).setText("Leaking again since yesterday.");
        detail.findViewById(R.id.btnUpdate).performClick();
        TestServer.until(detail::isFinishing);
        // Finishing and this toast show that the update went through.
        assertEquals("Complaint re-opened", ShadowToast.getTextOfLatestToast());

        JsonObject c = complaint(501);
        assertEquals("Re-Opened", c.get("status").getAsString());
        assertEquals(1, c.get("re_open_count").getAsInt());
        assertEquals("Leaking again since yesterday.",
                c.getAsJsonArray("comments").get(1).getAsJsonObject().get("complaint_comment").getAsString());

        // the list is brought back with SINGLE_TOP and fetches again
        Intent back = shadowOf(detail).getNextStartedActivity();
        assertEquals(ComplaintBoxActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // With SINGLE_TOP the Intent goes to the existing box through newIntent and does not build
        // a new one.
        boxController.newIntent(back);
        // Row 2 is still complaint 501; only its status changes.
        TestServer.until(() -> row(tab(box, 0), 2).equals("501 Kitchen sink leaking Re-Opened"));
    }

    @Test
    public void acceptsARejectedComplaintWithTheChosenRating() {
        ComplaintBoxActivity box = openBox(3);
        // Position 1 is complaint 503, which has status Rejected.
        ComplaintDetailActivity detail = openDetail(box, 1);
        ((RatingBar) detail.findViewById(R.id.ratingBar)).setRating(3);
        ((EditText) detail.findViewById(R.id.edt_ad_comment)).setText("Fine, thanks.");
        detail.findViewById(R.id.btnUpdate).performClick();
        TestServer.until(detail::isFinishing);

        JsonObject c = complaint(503);
        // Accepting a rejected complaint stores it as Closed, together with the chosen rating.
        assertEquals("Closed", c.get("status").getAsString());
        assertEquals(3, c.get("service_rating").getAsInt());
        assertEquals("Fine, thanks.", c.getAsJsonArray("comments").get(0).getAsJsonObject().get("complaint_comment").getAsString());
    }

    @Test
    public void showsTheErrorWhenTheServerCannotBeReached() {
        // The server is stopped before the box is built, so its first fetch cannot reach it.
        TestServer.stop();
        Robolectric.buildActivity(ComplaintBoxActivity.class).setup();
        // The failing fetch is only reported through a toast, so the test waits for one to appear.
        TestServer.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
    }
}
