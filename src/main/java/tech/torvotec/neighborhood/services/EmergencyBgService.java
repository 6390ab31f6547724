/*
 * Keeps the screen on/off emergency trigger running. onCreate registers a ScreenOnOffReceiver for
 * screen-on and screen-off broadcasts, then puts the service in the foreground with an "emergency
 * service activated" notification. onDestroy unregisters that same receiver. The single receiver
 * instance lives as long as the service, so its event timestamps persist across broadcasts.
 * START_STICKY asks the system to recreate the service if it is killed, which reruns onCreate and
 * registers a fresh receiver with an empty window.
 */
package tech.torvotec.neighborhood.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.RequiresApi;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.activities.home.MainActivity;
import tech.torvotec.neighborhood.receiver.ScreenOnOffReceiver;

public class EmergencyBgService extends Service {

    private static final String NOTIFICATION_CHANNEL_ID = "10001";
    private LocationManager locationManager;
    private String provider;
    /**
     * The object registered in onCreate; onDestroy must unregister this same instance.
     */
    ScreenOnOffReceiver mScreenStateReceiver;

    public EmergencyBgService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onCreate() {
        super.onCreate();
        mScreenStateReceiver = new ScreenOnOffReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Screen on/off broadcasts reach only receivers registered at runtime like this one, not
        // receivers declared in the manifest.
        registerReceiver(mScreenStateReceiver, filter);
        setOngoing();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    /**
     * Builds a notification titled with the app name that opens MainActivity when tapped. On O and
     * later it creates the high-importance channel "10001", which keeps its default sound and adds
     * red lights, vibration and public lock-screen visibility. The service is then moved to the
     * foreground under id 1337, the same id BackgroundSoundService uses.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void setOngoing() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingNotificationIntent = PendingIntent.getActivity( getApplicationContext(),0, intent,PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(getApplicationContext());
        // As in BackgroundSoundService, this chained build() result is discarded; startForeground
        // builds the notification again once the channel id is set.
        builder
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.emergency_service_activated))
                .setSmallIcon(R.drawable.ic_stmall_icon)
                .setLargeIcon( BitmapFactory.decodeResource(getResources(), R.drawable.icon ))
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingNotificationIntent ).build();

        NotificationChannel notificationChannel = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Neighborhood", importance);
            // Configure the notification channel.
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            builder.setChannelId(NOTIFICATION_CHANNEL_ID);
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        startForeground(1337, builder.build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Receivers registered with registerReceiver must be unregistered before the service goes
        // away; doing it here stops screen events from reaching the receiver afterwards.
        unregisterReceiver(mScreenStateReceiver);
    }
}
