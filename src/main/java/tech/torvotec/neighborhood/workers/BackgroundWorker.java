/*
 * Runs as a WorkManager job that, on each run, writes a heartbeat to a log file and to
 * Crashlytics. If Utility reports that AlarmJobIntentService is not running, the job starts it
 * through enqueueWork. The job returns success unless one of these calls throws, in which case it
 * returns failure.
 */
package tech.torvotec.neighborhood.workers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.crashlytics.android.Crashlytics;

import tech.torvotec.neighborhood.services.AlarmJobIntentService;
import tech.torvotec.neighborhood.utils.Utility;

public class BackgroundWorker extends Worker {
    private Context mContext;

    public BackgroundWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    @NonNull
    public Result doWork() {
        try {
            Log.e("Background Worker:->", "Working....");

            Utility.writeLogsInFile("Work manager still working..");
            // The Throwable is created only to carry the message, so Crashlytics records it as a
            // non-fatal report.
            Crashlytics.logException(new Throwable("Work manager still working.."));

            // Checking first keeps the job from queueing a second run of the service while one is
            // already active.
            if (!Utility.isServiceRunning(AlarmJobIntentService.class, getApplicationContext())) {
                Utility.writeLogsInFile("AlarmJobIntentService Service started");
                Crashlytics.logException(new Throwable("AlarmJobIntentService Service started"));
                AlarmJobIntentService.enqueueWork(getApplicationContext());
            } else {
                Utility.writeLogsInFile("AlarmJobIntentService already running");
                Crashlytics.logException(new Throwable("AlarmJobIntentService already running"));
            }
            return Result.success();
        } catch (Exception throwable) {
            throwable.printStackTrace();
            // Failure marks this run as finished without success and asks WorkManager for no
            // retry.
            return Result.failure();
        }
    }
}
