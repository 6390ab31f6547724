/*
 * Schedules a single wake-up broadcast through AlarmManager and, when it fires, shows a toast,
 * logs to file and hands off to AlarmJobIntentService. setAlarm cancels any pending alarm before
 * arming a new one, and both it and cancelAlarm build the same PendingIntent so the cancel
 * matches.
 */
package tech.torvotec.neighborhood.receiver

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.annotation.RequiresApi
import android.widget.Toast
import tech.torvotec.neighborhood.Neighborhood
import tech.torvotec.neighborhood.services.AlarmJobIntentService
import tech.torvotec.neighborhood.utils.Utility

class AlarmReceiver : BroadcastReceiver() {

    companion object {

        var CUSTOM_INTENT = "com.test.intent.action.ALARM"
            private set

        /**
         * Taken from the application singleton when the companion initializes; every alarm call
         * uses it rather than the receiver's context.
         */
        val ctx = Neighborhood.getInstance().applicationContext

        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.M)
        fun setAlarm(force: Boolean) {

            // Clearing first leaves at most one alarm armed for this intent.
            cancelAlarm()

            val alarmManager = ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val delayMillis = 5 * 60 * 1000L

            // With force=false the trigger is now plus 300000 ms (five minutes); with force=true
            // it is now.
            val triggerAtMillis = System.currentTimeMillis() + if (force) 0 else delayMillis

            // Picks the most precise API each level offers; only setExactAndAllowWhileIdle fires
            // during Doze.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, getPendingIntent())
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, getPendingIntent())
            } else {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, getPendingIntent())
            }
        }

        fun cancelAlarm() {
            val alarmManager = ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.cancel(getPendingIntent())
        }

        private fun getPendingIntent() : PendingIntent {

            val intent = Intent(ctx, AlarmReceiver::class.java)
            intent.action = CUSTOM_INTENT
            // Request code 0 and the fixed action make each call match the previous PendingIntent,
            // which FLAG_CANCEL_CURRENT replaces.
            return PendingIntent.getBroadcast(ctx, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT)

        }

    }

    override fun onReceive(context: Context, intent: Intent) {

        Toast.makeText(context, "Alarm is running", Toast.LENGTH_SHORT).show()
        Utility.writeLogsInFile("Alarm is working...")

        // onReceive runs on the main thread with a short time limit, so the work is queued to the
        // job service.
        AlarmJobIntentService.enqueueWork(context)

    }

}
