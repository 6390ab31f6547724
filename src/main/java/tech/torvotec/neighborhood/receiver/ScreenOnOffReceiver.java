/*
 * Turns quick screen on/off toggling into an emergency alert. Each screen broadcast records its
 * time in a three-slot window. When the third event falls within 5 seconds of the first, the
 * window is cleared and raiseAlert runs: it texts every stored emergency contact when the SMS
 * service preference is on, then always starts a RaiseAlert task. Otherwise the window slides
 * forward by one event. The window lives in this instance, so it only builds up while the same
 * registered receiver object keeps getting broadcasts.
 */
package tech.torvotec.neighborhood.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import java.util.List;

import tech.torvotec.neighborhood.database.OpenHelper;
import tech.torvotec.neighborhood.model.EmergencyContact;
import tech.torvotec.neighborhood.utils.PreferenceUtility;
import tech.torvotec.neighborhood.utils.Utility;

public class ScreenOnOffReceiver extends BroadcastReceiver {
    private boolean screenOff;
    Context mContext;
    private PreferenceUtility preferenceUtility;
    /**
     * Millisecond timestamps of up to three recent events, where 0 marks an empty slot.
     */
    long[] timer = new long[3];
    String TAG = "ScreenOnOffReceiver";
    Handler timerHanler = new Handler();
    public static int secondsCounter;
    @Override
    public void onReceive(Context context, Intent intent) {
        preferenceUtility = PreferenceUtility.getInstance(context);
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            screenOff = true;
            Log.i(TAG, "ACTION_SCREEN_OFF");
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            screenOff = false;
            Log.i(TAG, "ACTION_SCREEN_ON");
        }
        long currentTime = System.currentTimeMillis();
        // Screen-off and screen-on events both count, so three toggles in a row can trigger the
        // alert.
        addOne(currentTime);

        if(toSend()) {
            raiseAlert(context);
        }
        mContext = context;
    }

    private void raiseAlert(Context context) {
        if (preferenceUtility.isSMSServiceActivated()) {
            OpenHelper dbHelper = new OpenHelper(context);
            List<EmergencyContact> contacts = dbHelper.getAllEmergencyContact();
            for (EmergencyContact record : contacts) {
                // Every contact gets the same message, built from the stored first and last name.
                String fullName = PreferenceUtility.getInstance(context).getData("first_name") + " "
                        + PreferenceUtility.getInstance(context).getData("last_name");
                String message = "Hi this is " + fullName + " here,\nI need your help urgently.\n" +
                        "its emergency....\nplease reach out to me.";
                Utility.sendSMS(record.getNumber(), message, context);
            }
        }
        // The server alert is sent whether or not the SMS step ran.
        RaiseAlert raiseAlert = new RaiseAlert(context);
        raiseAlert.execute();
    }

    /**
     * Fills the first empty slot. toSend clears slot 2 after every fill of it, so all three slots
     * are never full when this runs.
     */
    private void addOne(long currentTime) {
        if (timer[0] == 0) {
            timer[0] = currentTime;
            Log.d(TAG, "timer 0 = " + timer[0]);
        } else if (timer[1] == 0){
            timer[1] = currentTime;
            Log.d(TAG, "timer 1 = " + timer[1]);
        } else if (timer[2] == 0) {
            timer[2] = currentTime;
            Log.d(TAG, "timer 2 = " + timer[2]);
        }
    }

    /**
     * Example: events at 0, 2000 and 4000 ms give 4000 - 0 < 5000, so the alert fires and all
     * slots reset. Events at 0, 3000 and 6000 ms give 6000, which is not below 5000, so the slots
     * become [3000, 6000, 0]. A fourth event at 7000 ms then gives 7000 - 3000 = 4000 and fires.
     */
    private boolean toSend() {
        if (timer[2] == 0)
            return false;

        if (timer[2] - timer[0] < 5000) {
            timer[0] = timer[1] = timer[2] = 0;
            return true;
        } else {
            timer[0] = timer[1];
            timer[1] = timer[2];
            timer[2] = 0;
            return false;
        }
    }
}
