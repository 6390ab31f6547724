/*
 * Robolectric tests for the buy, sell and rent board: browsing and filtering other members' ads,
 * listing and posting one's own, viewing, shortlisting, showing interest, editing and deleting.
 * setUp logs the owner in, resets a static filter on BSR, points the app's storage paths at the
 * emulated external storage and grants the call and storage permissions. The helpers share one
 * ActivityController for the board: openBoard builds it and selects a tab, backToBoard pauses and
 * resumes it, and openAd and openFilter act on it, so openBoard must run before them. Posts go
 * through PostBSR with fields set by fillAd and a picture handed back by pickPicture, and the
 * results are checked in the server's ads table.
 */
package tech.torvotec.neighborhood.activities.buysalerent;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.TestServer;
import tech.torvotec.neighborhood.server.ReplacementServer;
import tech.torvotec.neighborhood.utils.AppConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tall screen, so every ad row is laid out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class AdsTest {

    /**
     * Its ads table is where posts, edits, shortlists and interest are checked.
     */
    private ReplacementServer server;
    /**
     * Replaced by each openBoard call; helpers and menu clicks act on the latest board.
     */
    private ActivityController<BuySaleRent> board;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        TestServer.login(app, TestServer.OWNER, TestServer.OWNER_PASSWORD);
        // mDefaultFilter is static, so a filter applied in one test would carry into the next;
        // reflection sets it back to null before each test.
        Field filter = BSR.class.getDeclaredField("mDefaultFilter");
        filter.setAccessible(true);
        filter.set(null, null);
        // The BSR folder sits under the emulated external storage, where the post test checks that
        // no files are left behind.
        AppConstants.APP_FOLDER_PATH = Environment.getExternalStorageDirectory() + "/Neighborhood";
        AppConstants.BSR_PATH = AppConstants.APP_FOLDER_PATH + "/BSR";
        // Granted so calls start at once and the gallery pick and file writes need no prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void browsesOtherMembersAdsWithAFilter() {
        RecyclerView all = openBoard(0);
        // Tab 0 lists the four ads of other members, in this order.
        assertEquals(Arrays.asList("Scooter 2019 model", "Looking for a used bicycle", "Wooden study table",
                "2 BHK flat for rent near Lake Road"), titles(all));
        View row = all.getChildAt(0);
        // Type and category are joined with a middle dot.
        assertEquals("Sale · Vehicle", text(row, R.id.txtType));
        assertEquals("Andheri, Mumbai", text(row, R.id.txtPlace));
        // The first ad is already shortlisted by this member.
        assertEquals(R.drawable.ic_favorite_enabled, icon(row.findViewById(R.id.ivShortlist)));

        Dialog dialog = openFilter();
        ((Spinner) dialog.findViewById(R.id.spn_purpose)).setSelection(2);
        ((EditText) dialog.findViewById(R.id.edt_city)).setText("pune");
        // Purpose index 2 together with a lower-case city leaves only the study table.
        dialog.findViewById(R.id.btnApply).performClick();
        TestServer.until(() -> titles(all).size() == 1);
        assertEquals("Wooden study table", titles(all).get(0));
    }

    @Test
    public void aCategoryFilterHidesTheOtherCategoriesAndStays() {
        RecyclerView all = openBoard(0);
        Dialog dialog = openFilter();
        ((Spinner) dialog.findViewById(R.id.spn_category)).setSelection(4);
        dialog.findViewById(R.id.btnApply).performClick();
        // Category index 4 keeps the two vehicle ads.
        TestServer.until(() -> titles(all).size() == 2);
        assertEquals(Arrays.asList("Scooter 2019 model", "Looking for a used bicycle"), titles(all));

        // the filter is kept for the next visit, and the dialog opens on it
        RecyclerView again = openBoard(0);
        // A new board starts with the saved filter, and the dialog opens on category 4.
        assertEquals(2, titles(again).size());
        assertEquals(4, ((Spinner) openFilter().findViewById(R.id.spn_category)).getSelectedItemPosition());
    }

    @Test
    public void listsMyAdsAndOffersToPostOne() {
        RecyclerView mine = openBoard(1);
        assertEquals(Arrays.asList("Five seater sofa set"), titles(mine));
        // Own ads carry no shortlist icon.
        assertEquals(View.GONE, mine.getChildAt(0).findViewById(R.id.ivShortlist).getVisibility());
        shadowOf(board.get()).clickMenuItem(R.id.add_bsr);
        // The add menu item starts PostBSR.
        assertEquals(PostBSR.class.getName(), shadowOf(board.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void postsAnAdWithAPictureFromTheGallery() throws Exception {
        openBoard(1);
        shadowOf(board.get()).clickMenuItem(R.id.add_bsr);
        PostBSR post = Robolectric.buildActivity(PostBSR.class, shadowOf(board.get()).getNextStartedActivity()).setup().get();
        // Ad type and category index 3 are stored as Rent and Electronics.
        fillAd(post, 3, 3);
        pickPicture(post);
        post.findViewById(R.id.btnSubmit).performClick();
        // The post screen closes itself once the server accepts the ad.
        TestServer.until(post::isFinishing);

        JsonObject ad = ad("Table lamp");
        assertEquals("Rent", ReplacementServer.str(ad, "ad_type"));
        assertEquals("Electronics", ReplacementServer.str(ad, "ad_category"));
        assertEquals(1, ad.getAsJsonArray("images").size());
        // Nothing is left in the BSR folder after the upload.
        assertEquals(0, new File(AppConstants.BSR_PATH).list().length);
        // Back on My ads, the new ad is listed above the older one.
        assertEquals(Arrays.asList("Table lamp", "Five seater sofa set"), titles(backToBoard(1)));
    }

    @Test
    public void aPostAnsweredWithAPageThatIsNotJsonShowsTheError() throws Exception {
        PostBSR post = Robolectric.buildActivity(PostBSR.class,
                new Intent(RuntimeEnvironment.getApplication(), PostBSR.class)).setup().get();
        fillAd(post, 3, 3);
        pickPicture(post);
        // The server's next answer is a page that is not JSON.
        TestServer.errorPage();
        post.findViewById(R.id.btnSubmit).performClick();
        TestServer.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(post.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        // The form stays open with what was entered.
        assertFalse(post.isFinishing());
    }

    @Test
    public void aPickedPictureKeepsItsDeleteButtonWhenTheScreenIsMadeAgain() throws Exception {
        ActivityController<PostBSR> post = Robolectric.buildActivity(PostBSR.class,
                new Intent(RuntimeEnvironment.getApplication(), PostBSR.class)).setup();
        pickPicture(post.get());
        // Recreating the activity must restore the picture page, with its delete button still
        // visible.
        post.recreate();
        ImageFragment page = (ImageFragment) post.get().getSupportFragmentManager().getFragments().get(0);
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.ivDelete).getVisibility());
    }

    @Test
    public void postingWithoutAnAdTypeShowsTheMessageAndSendsNothing() {
        PostBSR post = Robolectric.buildActivity(PostBSR.class,
                new Intent(RuntimeEnvironment.getApplication(), PostBSR.class)).setup().get();
        // Type index 0 is the unselected entry, so the post is refused with the ad-type message.
        fillAd(post, 0, 3);
        post.findViewById(R.id.btnSubmit).performClick();
        TestServer.settle();
        assertEquals(post.getString(R.string.please_select_ad_type), ShadowToast.getTextOfLatestToast());
        // Still five ads on the server: the four of other members and the owner's one.
        assertEquals(5, server.list("ads").size());
        assertFalse(post.isFinishing());
    }

    @Test
    public void showsAnAdAndCallsTheAdvertiser() {
        Intent open = openAd(0, "Wooden study table");
        // The default of true means a missing extra would fail the check; an ad from tab 0 is
        // marked as not mine.
        assertFalse(open.getBooleanExtra(ViewBSR.EXTRAS_IS_MY_AD, true));
        ViewBSR view = Robolectric.buildActivity(ViewBSR.class, open).setup().get();
        assertEquals("Wooden study table", text(view, R.id.ad_title));
        assertEquals("Sale", text(view, R.id.txtAdType));
        assertEquals("Furniture", text(view, R.id.txtAdCategory));
        assertEquals("Baner", text(view, R.id.txtArea));
        assertEquals("Teak study table with two drawers, three years old.", text(view, R.id.txtDescription));
        // Only the advertiser sees the interested-people button.
        assertEquals(View.GONE, view.findViewById(R.id.btnInterestedPeople).getVisibility());

        view.findViewById(R.id.ic_call).performClick();
        Intent call = shadowOf(view).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call goes to the advertiser's stored number.
        assertEquals("tel:9876543212", call.getDataString());
    }

    @Test
    public void shortlistsAndUnshortlistsAnAd() {
        ViewBSR view = Robolectric.buildActivity(ViewBSR.class, openAd(0, "2 BHK flat for rent near Lake Road")).setup().get();
        // Settles so the toolbar menu, with its shortlist item, is in place before it is clicked.
        TestServer.settle();
        shadowOf(view).clickMenuItem(R.id.action_shortlist);
        TestServer.until(() -> "Ad shortlisted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.ic_favorite_enabled, icon(shortlistItem(view)));
        // The server records member 101 in the ad's shortlisted_by array.
        assertTrue(server.find("ads", "id", 501).getAsJsonArray("shortlisted_by").toString().contains("101"));
        RecyclerView all = backToBoard(0);
        // The flat is the fourth row on tab 0, and the reloaded board shows it shortlisted.
        assertEquals(R.drawable.ic_favorite_enabled, icon(all.getChildAt(3).findViewById(R.id.ivShortlist)));

        shadowOf(view).clickMenuItem(R.id.action_shortlist);
        TestServer.until(() -> "Ad removed from your shortlist".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.ic_favorite_disabled, icon(shortlistItem(view)));
        // A second click removes the member again, leaving an empty array.
        assertEquals(0, server.find("ads", "id", 501).getAsJsonArray("shortlisted_by").size());
    }

    @Test
    public void sendsAndCancelsInterest() {
        ViewBSR view = Robolectric.buildActivity(ViewBSR.class, openAd(0, "2 BHK flat for rent near Lake Road")).setup().get();
        view.findViewById(R.id.btnShowInterest).performClick();
        // Showing interest swaps the buttons and adds member 101 to the ad's interested list.
        TestServer.until(() -> view.findViewById(R.id.btnCancelInterest).getVisibility() == View.VISIBLE);
        assertEquals("The advertiser will see your interest", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view.findViewById(R.id.btnShowInterest).getVisibility());
        assertEquals("[101]", server.find("ads", "id", 501).get("interested").toString());

        view.findViewById(R.id.btnCancelInterest).performClick();
        TestServer.until(() -> view.findViewById(R.id.btnShowInterest).getVisibility() == View.VISIBLE);
        // Cancelling empties the list and brings back the show button.
        assertEquals("[]", server.find("ads", "id", 501).get("interested").toString());
    }

    @Test
    public void showsWhoIsInterestedInMyAd() {
        Intent open = openAd(1, "Five seater sofa set");
        // The default is false here, so a missing extra fails; the owner's own ad is marked as
        // mine.
        assertTrue(open.getBooleanExtra(ViewBSR.EXTRAS_IS_MY_AD, false));
        ViewBSR view = Robolectric.buildActivity(ViewBSR.class, open).setup().get();
        // The interest buttons are hidden on one's own ad.
        assertEquals(View.GONE, view.findViewById(R.id.ll_interest).getVisibility());
        view.findViewById(R.id.btnInterestedPeople).performClick();
        Intent next = shadowOf(view).getNextStartedActivity();
        // The ad id travels as a string extra.
        assertEquals("505", next.getStringExtra(InterestedPeopleActivity.EXTRAS_AD_ID));

        InterestedPeopleActivity people = Robolectric.buildActivity(InterestedPeopleActivity.class, next).setup().get();
        RecyclerView list = people.findViewById(R.id.rv_interested_people_list);
        TestServer.until(() -> list.getChildCount() == 1);
        assertEquals("Anil Deshmukh", text(list.getChildAt(0), R.id.txtName));
        assertEquals("9876543212", text(list.getChildAt(0), R.id.txtMobile));
        // With one interested member the no-record text stays hidden.
        assertEquals(View.GONE, people.findViewById(R.id.txtNoRecord).getVisibility());
    }

    @Test
    public void editsMyAd() {
        ViewBSR view = Robolectric.buildActivity(ViewBSR.class, openAd(1, "Five seater sofa set")).setup().get();
        shadowOf(view).clickMenuItem(R.id.action_edit);
        // Choosing edit closes the view screen and starts PostBSR for this ad.
        assertTrue(view.isFinishing());
        PostBSR edit = Robolectric.buildActivity(PostBSR.class, shadowOf(view).getNextStartedActivity()).setup().get();
        TestServer.settle();
        EditText title = edit.findViewById(R.id.edt_title);
        assertEquals("Five seater sofa set", title.getText().toString());
        // The form is filled from the ad, with the ad type at position 2 and the picture section
        // hidden.
        assertEquals(2, ((Spinner) edit.findViewById(R.id.spn_ad_type)).getSelectedItemPosition());
        assertEquals(View.GONE, edit.findViewById(R.id.ll_ad_image).getVisibility());

        title.setText("Sofa set with centre table");
        edit.findViewById(R.id.btnSubmit).performClick();
        TestServer.until(edit::isFinishing);
        assertEquals("Your ad is updated", ShadowToast.getTextOfLatestToast());
        JsonObject ad = server.find("ads", "id", 505);
        assertEquals("Sofa set with centre table", ReplacementServer.str(ad, "ad_title"));
        // The title changes while the ad's one stored picture is kept.
        assertEquals(1, ad.getAsJsonArray("images").size());
        assertEquals(Arrays.asList("Sofa set with centre table"), titles(backToBoard(1)));
    }

    @Test
    public void editsMyAdThatHasNoPictures() {
        // The ad is given an empty images array before it is opened.
        server.find("ads", "id", 505).add("images", new JsonArray());
        ViewBSR view = Robolectric.buildActivity(ViewBSR.class, openAd(1, "Five seater sofa set")).setup().get();
        shadowOf(view).clickMenuItem(R.id.action_edit);
        PostBSR edit = Robolectric.buildActivity(PostBSR.class, shadowOf(view).getNextStartedActivity()).setup().get();
        assertEquals("Five seater sofa set", ((EditText) edit.findViewById(R.id.edt_title)).getText().toString());
        // With no pictures the pager is hidden and the form still fills.
        assertEquals(View.GONE, edit.findViewById(R.id.view_pager).getVisibility());
    }

    @Test
    public void deletesMyAdAfterConfirming() {
        ViewBSR view = Robolectric.buildActivity(ViewBSR.class, openAd(1, "Five seater sofa set")).setup().get();
        shadowOf(view).clickMenuItem(R.id.action_delete);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button of the confirmation dialog sends the delete.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.until(view::isFinishing);
        assertEquals(null, server.find("ads", "id", 505));
        RecyclerView mine = backToBoard(1);
        assertEquals(0, titles(mine).size());
        // The empty tab shows its no-data text beside the list, in the list's parent.
        assertEquals(View.VISIBLE, ((View) mine.getParent()).findViewById(R.id.txt_no_data).getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    /** Opens the board from the home tile's Intent, shows tab 0 (all ads) or 1 (my ads) and waits for its rows. */
    private RecyclerView openBoard(int tab) {
        // A new controller on each call, so the board starts fresh and loads its rows again.
        board = Robolectric.buildActivity(BuySaleRent.class,
                new Intent(RuntimeEnvironment.getApplication(), BuySaleRent.class)).setup();
        ((android.support.v4.view.ViewPager) board.get().findViewById(R.id.view_pager)).setCurrentItem(tab);
        return waitForRows(tab);
    }

    /** Returns to the board (as after a screen it opened closes) and waits for the tab to reload. */
    private RecyclerView backToBoard(int tab) {
        // Pause then resume, as when a screen the board opened finishes, so the tab reloads.
        board.pause().resume();
        return waitForRows(tab);
    }

    private RecyclerView waitForRows(int tab) {
        // android:switcher:<pager id>:<position> is the tag FragmentPagerAdapter gives each page,
        // which is how the tab's fragment is found.
        RecyclerView list = board.get().getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + tab).getView().findViewById(R.id.rvList);
        // Done only when an adapter is set and every item has a laid-out child, which needs the
        // tall screen from the class config.
        TestServer.until(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        return list;
    }

    private Intent openAd(int tab, String title) {
        RecyclerView list = openBoard(tab);
        // The title must be on screen: otherwise indexOf gives -1, getChildAt returns no row and
        // the tap fails.
        list.getChildAt(titles(list).indexOf(title)).performClick();
        // Returns the Intent the row tap started, for ViewBSR.
        return shadowOf(board.get()).getNextStartedActivity();
    }

    private Dialog openFilter() {
        // The filter menu item opens a dialog, taken as the latest one shown.
        shadowOf(board.get()).clickMenuItem(R.id.action_filter_bsr);
        return ShadowDialog.getLatestDialog();
    }

    /** Picks a 1x1 PNG from the gallery, as the picker hands it back. */
    private static void pickPicture(PostBSR post) throws Exception {
        // The gallery button starts the picker for a result, which the shadow records.
        post.findViewById(R.id.btnGallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(post).getNextStartedActivityForResult();
        // The picture is written into the app's cache directory, where the app can read it back.
        File picture = new File(post.getCacheDir(), "lamp.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC", 0));
        }
        // The picker's answer is delivered as RESULT_OK with the file Uri as data.
        shadowOf(post).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /**
     * Spinner positions for ad type and category come from the caller; the text fields always get
     * the same table-lamp ad in Pune.
     */
    private static void fillAd(PostBSR post, int type, int category) {
        ((Spinner) post.findViewById(R.id.spn_ad_type)).setSelection(type);
        ((Spinner) post.findViewById(R.id.spn_ad_category)).setSelection(category);
        ((EditText) post.findViewById(R.id.edt_title)).setText("Table lamp");
        ((EditText) post.findViewById(R.id.edt_description)).setText("Brass lamp, working");
        ((EditText) post.findViewById(R.id.edt_city)).setText("Pune");
        ((EditText) post.findViewById(R.id.edt_area)).setText("Kothrud");
        // Settles so the spinner selection callbacks run before the caller submits.
        TestServer.settle();
    }

    /**
     * Finds the stored ad by title; an unknown title fails the test with that title.
     */
    private JsonObject ad(String title) {
        for (JsonElement e : server.list("ads")) {
            if (ReplacementServer.str(e.getAsJsonObject(), "ad_title").equals(title)) return e.getAsJsonObject();
        }
        throw new AssertionError("no ad " + title);
    }

    /**
     * Only laid-out rows are read, in screen order.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) titles.add(text(list.getChildAt(i), R.id.txtTitle));
        return titles;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static android.view.MenuItem shortlistItem(ViewBSR view) {
        return ((Toolbar) view.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_shortlist);
    }

    /**
     * Takes an ImageView or a MenuItem and returns the resource id its drawable was made from; any
     * other type fails the cast.
     */
    private static int icon(Object holder) {
        android.graphics.drawable.Drawable d = holder instanceof ImageView ? ((ImageView) holder).getDrawable()
                : ((android.view.MenuItem) holder).getIcon();
        return shadowOf(d).getCreatedFromResId();
    }
}
