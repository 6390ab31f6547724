/*
 * Runs the work queued by AlarmReceiver: enqueueWork posts an intent under a fixed job id, and
 * onHandleWork records each wake-up to Crashlytics, the log file and logcat.
 */
package tech.torvotec.neighborhood.services

import android.content.Context
import android.content.Intent
import android.support.v4.app.JobIntentService
import android.util.Log
import com.crashlytics.android.Crashlytics
import tech.torvotec.neighborhood.utils.Utility

class AlarmJobIntentService : JobIntentService() {

    companion object {

        private var JOB_ID = 1000

        @JvmStatic
        fun enqueueWork(ctx: Context) {

            val intent = Intent(ctx, AlarmJobIntentService::class.java)
            // JobIntentService expects one job id per service class, so every enqueue reuses
            // JOB_ID.
            JobIntentService.enqueueWork(ctx, AlarmJobIntentService::class.java, JOB_ID, intent)

        }

    }

    override fun onHandleWork(intent: Intent) {

        Crashlytics.logException(Throwable("Wake up call..."))
        Utility.writeLogsInFile("Wake up call...")
        Log.d("Wakeup", "Wake up call...")

        stopSelf()
    }

}
