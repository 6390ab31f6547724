/*
 * On each broadcast, calls Utility.handShakeWithServer and then schedules this same receiver again
 * six hours later, so once triggered it keeps re-arming itself. The alarm uses RTC wall-clock time
 * without waking the device. On API 23 and later it uses setAndAllowWhileIdle, so the alarm may
 * still fire in idle mode.
 */
package tech.torvotec.neighborhood.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;

import tech.torvotec.neighborhood.utils.Utility;

public class HandShakeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Utility.handShakeWithServer(context);
        // The request code 101 and the intent are the same on every call, so this PendingIntent
        // equals earlier ones. Setting it again replaces the pending alarm rather than adding a
        // second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 101, new Intent(context, HandShakeReceiver.class),0);
        Calendar calendar = Calendar.getInstance();
        // 60 * 60 * 6 = 21600 seconds.
        calendar.add(Calendar.SECOND, 60*60*6); // hand shake every six hours

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);
        }
    }
}
