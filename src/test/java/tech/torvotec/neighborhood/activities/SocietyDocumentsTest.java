/*
 * Robolectric tests for the society documents screen: folders from the server, the documents
 * inside a folder, the photo and video gallery, a document pushed while the screen is open, and
 * reading stored documents when the server is down. Each test logs the owner in and opens the
 * screen through open(), which waits for both folder rows. It then moves between
 * SocietyDocumentsActivity and FolderViewActivity through the Intents each one starts. Viewed
 * state is checked by pausing and resuming the controller and reading whether a folder row still
 * carries its badge.
 */
package tech.torvotec.neighborhood.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.TestServer;
import tech.torvotec.neighborhood.server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SocietyDocumentsTest {

    /**
     * Read for file addresses and written to when a test adds a document the way an upload would.
     */
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.login(RuntimeEnvironment.getApplication(), TestServer.OWNER, TestServer.OWNER_PASSWORD);
    }

    /** Opens the screen as the home tile does and waits for both folders. */
    private ActivityController<SocietyDocumentsActivity> open(Intent intent) {
        // The controller is kept so tests can pause, resume or deliver a new Intent to the same
        // screen.
        ActivityController<SocietyDocumentsActivity> controller = Robolectric.buildActivity(SocietyDocumentsActivity.class, intent).setup();
        ExpandableListView folders = controller.get().findViewById(R.id.lvDocuments);
        // Folder rows appear only after the server answers, so the screen is usable once two rows
        // are laid out.
        TestServer.until(() -> folders.getChildCount() == 2);
        return controller;
    }

    private static Intent tile() {
        return new Intent(RuntimeEnvironment.getApplication(), SocietyDocumentsActivity.class);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Whether a folder row carries the unviewed badge. */
    private static boolean badged(View row) {
        // A badge is drawn as the count view's background; no background means nothing unviewed in
        // the folder.
        return row.findViewById(R.id.txt_count).getBackground() != null;
    }

    /** Taps folder row i and opens the FolderViewActivity it starts. */
    private static FolderViewActivity openFolder(Activity activity, int i) {
        ExpandableListView folders = activity.findViewById(R.id.lvDocuments);
        // The tap on folder row i must start FolderViewActivity; any other started screen fails
        // the check below.
        folders.performItemClick(folders.getChildAt(i), i, folders.getItemIdAtPosition(i));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FolderViewActivity.class.getName(), next.getComponent().getClassName());
        // The folder screen is built from that Intent, so it receives whatever folder the tap
        // chose.
        return Robolectric.buildActivity(FolderViewActivity.class, next).setup().get();
    }

    /** Taps document cell i and returns the viewer Intent. */
    private static Intent openDocument(FolderViewActivity folder, int i) {
        GridView files = folder.findViewById(R.id.gridview_files);
        // Grid cells are filled after loading, so pending work runs before cell i is tapped.
        TestServer.settle();
        files.performItemClick(files.getChildAt(i), i, i);
        return shadowOf(folder).getNextStartedActivity();
    }

    @Test
    public void browsesFoldersOpensDocumentsAndViewedOnesStopCountingAsNew() {
        ActivityController<SocietyDocumentsActivity> controller = open(tile());
        ExpandableListView folders = controller.get().findViewById(R.id.lvDocuments);
        // The title comes from the toolbar layout's own title view.
        assertEquals("Society Documents", text(controller.get().findViewById(R.id.toolbar), R.id.toolbar_title));
        // only this society's folders, by name, each with its count and the new-documents badge
        assertEquals("Bylaws", text(folders.getChildAt(0), R.id.lblListHeader));
        // Bylaws holds one document and the minutes two.
        assertEquals("1", text(folders.getChildAt(0), R.id.txt_count));
        assertEquals("Meeting Minutes", text(folders.getChildAt(1), R.id.lblListHeader));
        assertEquals("2", text(folders.getChildAt(1), R.id.txt_count));
        assertEquals(true, badged(folders.getChildAt(1)));

        FolderViewActivity folder = openFolder(controller.get(), 1);
        // The folder screen shows the folder name in upper case.
        assertEquals("MEETING MINUTES", ((TextView) folder.findViewById(R.id.toolbar_title)).getText().toString());
        GridView files = folder.findViewById(R.id.gridview_files);
        TestServer.settle();
        assertEquals(2, files.getChildCount());
        assertEquals("Minutes of the annual general meeting", ((TextView) files.getChildAt(0)).getText().toString());
        assertEquals("AGM photo", ((TextView) files.getChildAt(1)).getText().toString());

        Intent photo = openDocument(folder, 1);
        assertEquals(Intent.ACTION_VIEW, photo.getAction());
        assertEquals(server.fileUrl("agm_photo.png"), photo.getDataString());
        assertEquals("image/*", photo.getType());
        // Pausing and resuming the list screen makes it refresh the badges, as coming back from
        // the viewer would.
        controller.pause().resume();
        TestServer.settle();
        assertEquals(true, badged(folders.getChildAt(1)));   // the minutes are still new

        Intent pdf = openDocument(folder, 0);
        assertEquals(server.fileUrl("agm_minutes.pdf"), pdf.getDataString());
        // The pdf is opened with its address only and no MIME type.
        assertNull(pdf.getType());
        controller.pause().resume();
        TestServer.settle();
        // With both minutes viewed their badge goes, while Bylaws keeps its unviewed document
        // badged.
        assertEquals(false, badged(folders.getChildAt(1)));
        assertEquals(true, badged(folders.getChildAt(0)));

        // a fresh sync keeps what was viewed
        SocietyDocumentsActivity again = open(tile()).get();
        ExpandableListView list = again.findViewById(R.id.lvDocuments);
        // The minutes stay unbadged on a second screen that fetched again.
        assertEquals(false, badged(list.getChildAt(1)));
    }

    @Test
    public void showsTheGalleryPhotosAndPlaysAVideo() {
        SocietyDocumentsActivity activity = open(tile()).get();
        RecyclerView photos = activity.findViewById(R.id.rvPhotos);
        // The video grid may not exist until the gallery is inflated, so its null check comes
        // before counting its cells.
        TestServer.until(() -> photos.getChildCount() == 2 && activity.findViewById(R.id.gridview_video) != null
                && ((GridView) activity.findViewById(R.id.gridview_video)).getChildCount() == 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_photos).getVisibility());

        // Tapping the second photo opens it as an image at its server file address.
        photos.getChildAt(1).performClick();
        Intent photo = shadowOf(activity).getNextStartedActivity();
        assertEquals(server.fileUrl("clubhouse.png"), photo.getDataString());
        assertEquals("image/*", photo.getType());

        assertEquals("SUNRISE RESIDENCY", ((TextView) activity.findViewById(R.id.soc_name1)).getText().toString());
        GridView videos = activity.findViewById(R.id.gridview_video);
        videos.performItemClick(videos.getChildAt(0), 0, 0);
        // A video tile opens a vnd.youtube URI carrying the video id.
        assertEquals("vnd.youtube:Agm2024Tour", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aPushShowsItsMessageAndTheNewDocument() {
        ActivityController<SocietyDocumentsActivity> controller = open(tile());
        JsonObject upload = new JsonObject();
        // The new row goes straight into the server's documents table with a fresh id, society 10
        // and the Bylaws folder.
        upload.addProperty("id", server.nextId());
        upload.addProperty("society_id", 10);
        upload.addProperty("directory_name", "Bylaws");
        upload.addProperty("document_title", "Parking rules");
        upload.addProperty("document_subject", "");
        upload.addProperty("document_type", "pdf");
        upload.addProperty("document_path", "/files/bylaws.pdf");
        server.list("documents").add(upload);

        // the document_upload notification, tapped while the screen is open (SINGLE_TOP)
        Intent push = tile().putExtra("title", "New document").putExtra("msg", "Parking rules uploaded")
                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // newIntent delivers the push to the running activity, which then shows the message and
        // fetches again.
        controller.newIntent(push);
        ExpandableListView folders = controller.get().findViewById(R.id.lvDocuments);
        // Bylaws' count rising from 1 to 2 shows the refetch reached the new document.
        TestServer.until(() -> "2".equals(text(folders.getChildAt(0), R.id.txt_count)));
        // The msg extra becomes the alert dialog's message.
        assertEquals("Parking rules uploaded", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        FolderViewActivity folder = openFolder(controller.get(), 0);
        // The new document is listed after the existing one in Bylaws.
        assertEquals("Parking rules", ((TextView) ((GridView) folder.findViewById(R.id.gridview_files)).getChildAt(1)).getText().toString());
    }

    @Test
    public void withoutTheServerTheStoredDocumentsStillOpen() {
        // The first open fetches and stores the documents while the server is still up.
        open(tile());
        TestServer.stop();
        ActivityController<SocietyDocumentsActivity> controller = Robolectric.buildActivity(SocietyDocumentsActivity.class, tile()).setup();
        // The second screen fails to reach the server and shows the generic error, yet its folders
        // still open from what was stored.
        TestServer.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(controller.get().getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        // the type comes back from the table: the photo still opens as an image
        Intent photo = openDocument(openFolder(controller.get(), 1), 1);
        assertEquals("image/*", photo.getType());
    }
}
