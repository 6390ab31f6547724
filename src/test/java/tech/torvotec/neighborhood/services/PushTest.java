/*
 * Feeds data messages, broadcasts and alarms into the app's push service and receivers under
 * Robolectric. Each test checks which screen, notification, sound or server record results. setUp
 * starts a fresh ReplacementServer and logs the owner in, so server calls carry that account. push
 * builds MyFirebaseMessagingService and hands it a RemoteMessage directly. notificationTargets
 * maps posted notifications from title to the screen each opens. TestServer.until waits on
 * conditions that depend on background work.
 */
package tech.torvotec.neighborhood.services;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.TestServer;
import tech.torvotec.neighborhood.activities.EmergencyActivity;
import tech.torvotec.neighborhood.activities.LoginActivity;
import tech.torvotec.neighborhood.activities.SocietyDocumentsActivity;
import tech.torvotec.neighborhood.activities.VisitorIncomingActivity;
import tech.torvotec.neighborhood.activities.complaintbox.ComplaintBoxActivity;
import tech.torvotec.neighborhood.activities.home.MainActivity;
import tech.torvotec.neighborhood.receiver.HandShakeReceiver;
import tech.torvotec.neighborhood.server.ReplacementServer;
import tech.torvotec.neighborhood.utils.PreferenceUtility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Application app;
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestServer.start();
        // Every test starts logged in as OWNER, so requests made by the service and receivers
        // carry that account.
        TestServer.login(app, TestServer.OWNER, TestServer.OWNER_PASSWORD);
    }

    /** Hands the service a data message as Firebase would. */
    private static void push(Map<String, String> data) {
        // setupService creates a fresh service for every message, so nothing held in the service
        // object carries from one push to the next.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").setData(data).build());
    }

    /**
     * visit_id 503 is the visit whose status the answer and decline tests read back; image points
     * at a file the test server serves.
     */
    private Map<String, String> visitorPush() {
        Map<String, String> data = new HashMap<>();
        data.put("visit_id", "503");
        data.put("visitor_name", "Rahul Shinde");
        data.put("reason", "Delivery");
        data.put("phone", "9822001122");
        data.put("image", server.fileUrl("visitor1.png"));
        return data;
    }

    @Test
    public void visitorPushRingsAndTheAnswerReachesTheServer() throws Exception {
        push(visitorPush());
        // the notification is posted too, for when Android 10+ blocks the screen's start from the background
        assertEquals(VisitorIncomingActivity.class.getName(), notificationTargets().get("Rahul Shinde"));

        // The popup is started from the application context, so it is read from the application's
        // shadow.
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(VisitorIncomingActivity.class.getName(), popup.getComponent().getClassName());
        ActivityController<VisitorIncomingActivity> controller = Robolectric.buildActivity(VisitorIncomingActivity.class, popup).setup();
        VisitorIncomingActivity activity = controller.get();
        assertEquals("Rahul Shinde", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        assertEquals("Delivery", ((TextView) activity.findViewById(R.id.textView_reason)).getText().toString());
        assertEquals("9822001122", ((TextView) activity.findViewById(R.id.txtMobileNo)).getText().toString());
        // The popup asks BackgroundSoundService for the visitor tone; getIntExtra defaults to 0,
        // so a missing extra fails the comparison.
        Intent sound = shadowOf(app).getNextStartedService();
        assertEquals(BackgroundSoundService.class.getName(), sound.getComponent().getClassName());
        assertEquals(R.raw.visitor_incoming, sound.getIntExtra(BackgroundSoundService.EXTRAS_SOUND_ID, 0));
        // the host has no audio decoder: it is told the sound is a short clip
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        // Started with startId 1 from the popup's own intent; the player must be both playing and
        // looping.
        BackgroundSoundService ringing = Robolectric.buildService(BackgroundSoundService.class, sound).create().startCommand(0, 1).get();
        assertTrue(ringing.player.isPlaying() && ringing.player.isLooping());

        TestServer.errorPage(); // an answer that does not get through leaves the popup to answer again
        ((Button) activity.findViewById(R.id.button_Approve)).performClick();
        TestServer.settle();
        // After the failed answer, the progress dialog is dismissed and the popup stays open, with
        // the error toast shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing() || activity.isFinishing());
        assertEquals(app.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        // A new server and a fresh login, so the second tap succeeds; the visit is then read from
        // this new server.
        server = TestServer.start();
        TestServer.login(app, TestServer.OWNER, TestServer.OWNER_PASSWORD);
        ((Button) activity.findViewById(R.id.button_Approve)).performClick();
        TestServer.until(activity::isFinishing);
        assertEquals("accepted", ReplacementServer.str(server.find("visits", "id", "503"), "status"));
    }

    @Test
    public void aSecondRingStopsTheFirstTone() {
        // One service instance gets two start commands, with startId 1 and then 2. The player
        // created for the first must reach END, so two tones never play together.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        ServiceController<BackgroundSoundService> ring = Robolectric.buildService(BackgroundSoundService.class).create().startCommand(0, 1);
        MediaPlayer first = ring.get().player;
        ring.startCommand(0, 2);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    @Test
    public void notificationActionBroadcastDeclinesTheVisit() {
        // The decline action arrives as a No_Action broadcast carrying the visit id and
        // notification id; the visit's status becomes rejected on the server.
        app.sendBroadcast(new Intent("No_Action").putExtra("id", "503").putExtra("notification_id", 70));
        TestServer.until(() -> "rejected".equals(ReplacementServer.str(server.find("visits", "id", "503"), "status")));
    }

    @Test
    public void visitorPushShowsNothingWhenVisitorNotificationsAreOff() {
        // With the preference off, the same visitor push starts no popup.
        PreferenceUtility.getInstance(app).setVisitorNotificationEnabled(false);
        push(visitorPush());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void emergencyPushOpensTheEmergencyScreen() {
        Map<String, String> data = new HashMap<>();
        data.put("type", "emergency");
        data.put("title", "Emergency");
        data.put("body", "Fire in wing B, please leave the building");
        // An emergency push starts EmergencyActivity directly, and the body text is shown on that
        // screen.
        push(data);

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(EmergencyActivity.class.getName(), next.getComponent().getClassName());
        EmergencyActivity activity = Robolectric.buildActivity(EmergencyActivity.class, next).setup().get();
        assertEquals("Fire in wing B, please leave the building",
                ((TextView) activity.findViewById(R.id.txtEmergencyMsg)).getText().toString());
    }

    @Test
    public void noticeDocumentAndComplaintPushesPostTheirNotifications() {
        // Each row holds the type, the title key and value, the body key and value, and the screen
        // the notification should open. Document pushes use the document_msg_title and
        // document_msg keys instead of title and body.
        String[][] pushes = {
                {"document_upload", "document_msg_title", "New document", "document_msg", "Bylaws updated", SocietyDocumentsActivity.class.getName()},
                {"other", "title", "Water cut", "body", "No water on Sunday", MainActivity.class.getName()},
                {"complaint_update", "title", "Complaint resolved", "body", "Your complaint is resolved", ComplaintBoxActivity.class.getName()}};
        for (String[] p : pushes) {
            Map<String, String> data = new HashMap<>();
            data.put("type", p[0]);
            data.put(p[1], p[2]);
            data.put(p[3], p[4]);
            // Every push carries an empty complaint object alongside its type.
            data.put("complaint", "{}");
            push(data);
            // ids are drawn at random, so a later notification may replace an earlier one: look at each as it comes
            assertEquals(p[5], notificationTargets().get(p[2]));
        }
        // Counted before the advertisement push: a push that has only addvertisement_title and
        // type other must post no new notification.
        int shown = notificationTargets().size();
        Map<String, String> advertisement = new HashMap<>();
        advertisement.put("addvertisement_title", "Sale");
        advertisement.put("type", "other");
        push(advertisement);
        assertEquals(shown, notificationTargets().size());
    }

    /** Title of each notification showing, and the screen it opens. */
    private Map<String, String> notificationTargets() {
        // Keyed by title, so two notifications with the same title count as one entry. The target
        // class comes from the intent saved in each contentIntent.
        Map<String, String> targets = new HashMap<>();
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            targets.put(n.extras.getString(Notification.EXTRA_TITLE), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        }
        return targets;
    }

    @Test
    public void newTokenIsTheOneLoginSends() {
        // The token arrives before anyone logs in; logging in must then send it as device_id on
        // member 101.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-from-firebase");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.input_userName)).setText(TestServer.OWNER);
        ((EditText) login.findViewById(R.id.input_pass)).setText(TestServer.OWNER_PASSWORD);
        ((Button) login.findViewById(R.id.button_login)).performClick();
        TestServer.until(() -> "token-from-firebase".equals(ReplacementServer.str(server.memberById(101), "device_id")));
    }

    @Test
    public void handshakeSendsTheTokenAndRearmsItselfSixHoursAhead() {
        // The token is stored under deviceId first, then the receiver is called directly, as the
        // alarm would call it.
        PreferenceUtility.getInstance(app).putData("deviceId", "token-from-firebase");
        long before = System.currentTimeMillis();

        new HandShakeReceiver().onReceive(app, new Intent(app, HandShakeReceiver.class));

        TestServer.until(() -> "token-from-firebase".equals(ReplacementServer.str(server.memberById(101), "device_id")));
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The alarm time must fall between the clock before the call plus six hours and the clock
        // now plus six hours. For example, with before at 1000 the trigger cannot be earlier than
        // 21601000.
        long sixHours = 6 * 60 * 60 * 1000L;
        assertTrue(alarm.triggerAtTime >= before + sixHours && alarm.triggerAtTime <= System.currentTimeMillis() + sixHours);
        assertEquals(HandShakeReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void keepAliveWorkerRunsUnderWorkManagerOnceHomeOpens() throws Exception {
        // Only opening MainActivity starts the worker; the log file in the app's external files
        // directory must show both lines.
        Robolectric.buildActivity(MainActivity.class).setup();
        File log = new File(app.getExternalFilesDir(null), "neighborhood_logs.txt");
        TestServer.until(() -> log.exists() && read(log).contains("Work manager still working.."));
        assertTrue(read(log).contains("AlarmJobIntentService"));
    }

    /**
     * Returns an empty string on any failure, so a log that does not exist yet just keeps the wait
     * going.
     */
    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
