/*
 * Robolectric tests run the notice board screen against the test server, which is started and
 * logged into as the owner before each test. The first test waits for the loaded list, checks the
 * top row and follows a tap into the detail screen, which it builds from the intent the list
 * started. The other tests stop the server or make it answer with a page that is not JSON, then
 * check that one error toast appears. Results are awaited with TestServer.until rather than read
 * right after setup, because the list fills in after setup returns.
 */
package tech.torvotec.neighborhood.activities.noticeboard;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.TestServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoticeboardTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // Login talks to the server, so the server has to be started on the line before.
        TestServer.login(RuntimeEnvironment.getApplication(), TestServer.OWNER, TestServer.OWNER_PASSWORD);
    }

    @Test
    public void listsTheSocietyNoticesAndOpensOne() {
        NoticeboardActivity activity = Robolectric.buildActivity(NoticeboardActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvNotices);
        // getChildCount counts laid-out row views, so this waits until three rows are on screen
        // and not just held by the adapter.
        TestServer.until(() -> list.getAdapter() != null && list.getChildCount() == 3);

        // newest first, each row with its title and "dd MMM" date
        TextView title = list.getChildAt(0).findViewById(R.id.txt_msg);
        TextView date = list.getChildAt(0).findViewById(R.id.txt_date);
        assertEquals("Maintenance dues", title.getText().toString());
        assertEquals("10 Jun", date.getText().toString());

        // Row 1 is the second-newest notice, so the detail screen checked below shows that notice,
        // not the first.
        list.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoticeDetail.class.getName(), next.getComponent().getClassName());
        // The detail screen is built only from the captured intent, so it can show only what the
        // list put into that intent.
        NoticeDetail detail = Robolectric.buildActivity(NoticeDetail.class, next).setup().get();
        assertEquals("Annual general meeting", ((TextView) detail.findViewById(R.id.txtTitle)).getText().toString());
        // The detail screen shows the date as dd-MM-yyyy, while the list row above shows "dd MMM",
        // for example "10 Jun".
        assertEquals("02-06-2024", ((TextView) detail.findViewById(R.id.txtDate)).getText().toString());
        assertEquals("The annual general meeting is on 15 June at 6 pm in the clubhouse. All owners please attend.",
                ((TextView) detail.findViewById(R.id.txtMsg)).getText().toString());
    }

    @Test
    public void anErrorArrivingAfterTheScreenIsMadeAgainIsShownOnce() {
        TestServer.stop();
        // With no server the load fails, but the paused executor holds that background work until
        // runAll. The failure is therefore delivered only after recreate has replaced the screen.
        PausedExecutorService held = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(held);
        Robolectric.buildActivity(NoticeboardActivity.class).setup().recreate();
        held.runAll();
        TestServer.settle();
        // A count of exactly one shows the old screen and the recreated one did not both report
        // the same failure.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void showsTheErrorWhenAPageThatIsNotJsonAnswers() throws Exception {
        // errorPage makes the server answer with a page that is not JSON, so the reply cannot be
        // parsed.
        TestServer.errorPage();
        NoticeboardActivity activity = Robolectric.buildActivity(NoticeboardActivity.class).setup().get();
        TestServer.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsTheErrorWhenTheServerCannotBeReached() {
        TestServer.stop();
        NoticeboardActivity activity = Robolectric.buildActivity(NoticeboardActivity.class).setup().get();
        TestServer.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        RecyclerView list = activity.findViewById(R.id.rvNotices);
        // On failure no adapter is attached, so the screen shows no list at all rather than an
        // empty one.
        assertEquals(null, list.getAdapter());
    }
}
