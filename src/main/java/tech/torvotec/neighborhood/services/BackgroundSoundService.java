/*
 * Plays a looping tone and stops it after 15 seconds. Each start replaces any player still running
 * with a MediaPlayer for the raw resource passed as EXTRAS_SOUND_ID, using visitor_incoming by
 * default. On Android O and later the service first goes to the foreground with a notification
 * that opens MainActivity. A delayed handler calls stopSelf, and onDestroy stops and releases the
 * player, so the player field is shared by every start and by the destroy path.
 */
package tech.torvotec.neighborhood.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.RequiresApi;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.activities.home.MainActivity;

/**
 *  Play the Tone at each notification.
 */
public class BackgroundSoundService extends Service {

    private static final String TAG = null;
    private static final String NOTIFICATION_CHANNEL_ID = "10002";
    MediaPlayer player;
    /**
     * Intent extra key whose int value is the raw resource id of the tone to play.
     */
    public static String EXTRAS_SOUND_ID = "extras_sound_res_id";

    public IBinder onUnBind(Intent intent) {
        return null;
    }

    public void onStop() {

    }
    public void onPause() {

    }
    @Override
    public void onDestroy() {
        // A released player cannot be reused; the next start creates a new one.
        player.stop();
        player.release();
    }

    @Override
    public void onLowMemory() {

    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startid) {


    }
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A tone still playing from an earlier start is stopped before its player is replaced.
        if (player != null) {
            player.stop();
            player.release();
        }
        // A null intent, as on a restart, falls back to the default tone. MediaPlayer.create
        // returns a player that is already prepared.
        player = MediaPlayer.create(this, intent != null? intent.getIntExtra(EXTRAS_SOUND_ID, R.raw.visitor_incoming) : R.raw.visitor_incoming);
        player.setLooping(true); // Set looping
        player.setVolume(100, 100);
        // Only O and later go to the foreground; below that the tone plays from an ordinary
        // started service.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            setOngoing();
        }
        player.start();
        // stop the tone after 15 seconds
        new Handler().postDelayed(() -> stopSelf(), 15000L);
        // The system will not recreate the service after killing it, so a tone that was cut off
        // does not resume.
        return START_NOT_STICKY;
    }

    /**
     * Builds a notification whose tap launches MainActivity as its launcher entry in a new task.
     * On O and later, creates the high-importance channel "10002" with its sound set to null, so
     * only the MediaPlayer tone is heard. It then calls startForeground with id 1337.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void setOngoing() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingNotificationIntent = PendingIntent.getActivity( getApplicationContext(),0, intent,PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(getApplicationContext());
        // The result of this chained build() is not kept. The notification shown is the one built
        // again in startForeground, after the channel id has been set.
        builder
                .setContentText(getString(R.string.notification))
                .setSmallIcon(R.drawable.ic_stmall_icon)
                .setLargeIcon( BitmapFactory.decodeResource(getResources(), R.drawable.icon ))
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingNotificationIntent ).build();

        NotificationChannel notificationChannel = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Neighborhood", importance);
            // Configure the notification channel.
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setSound(null,null);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            builder.setChannelId(NOTIFICATION_CHANNEL_ID);
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        startForeground(1337, builder.build());
    }
}
