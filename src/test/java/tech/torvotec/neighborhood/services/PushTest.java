package tech.torvotec.neighborhood.services;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import tech.torvotec.neighborhood.TestServer;
import tech.torvotec.neighborhood.receiver.HandShakeReceiver;
import tech.torvotec.neighborhood.server.ReplacementServer;
import tech.torvotec.neighborhood.utils.PreferenceUtility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Context context;
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = TestServer.start();
        TestServer.login(context, TestServer.OWNER, TestServer.OWNER_PASSWORD);
    }

    @Test
    public void handshakeSendsTheTokenAndRearmsItselfSixHoursAhead() {
        PreferenceUtility.getInstance(context).putData("deviceId", "token-from-firebase");
        long before = System.currentTimeMillis();

        new HandShakeReceiver().onReceive(context, new Intent(context, HandShakeReceiver.class));

        TestServer.until(() -> "token-from-firebase".equals(
                ReplacementServer.str(server.memberById(101), "device_id")));
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        long sixHours = 6 * 60 * 60 * 1000L;
        assertTrue(alarm.triggerAtTime >= before + sixHours && alarm.triggerAtTime <= System.currentTimeMillis() + sixHours);
        assertEquals(HandShakeReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
