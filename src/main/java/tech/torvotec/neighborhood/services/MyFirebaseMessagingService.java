/*
 * Turns incoming Firebase Cloud Messaging data messages into screens and notifications for the
 * app, and saves each new messaging token in preferences. onMessageReceived first rebuilds the
 * shared channel and audio fields on Android O and up, then routes on the payload keys. A visit_id
 * key opens the visitor screen, and on Android 10 and up also posts an approve/decline
 * notification. A type key picks a document, general or complaint notification, or opens the
 * emergency screen directly. Every generate method ends in oreoChange, which reads the channel and
 * audio fields and so depends on onMessageReceived having set them first.
 */
package tech.torvotec.neighborhood.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.activities.EmergencyActivity;
import tech.torvotec.neighborhood.activities.SocietyDocumentsActivity;
import tech.torvotec.neighborhood.activities.VisitorIncomingActivity;
import tech.torvotec.neighborhood.activities.complaintbox.ComplaintBoxActivity;
import tech.torvotec.neighborhood.activities.home.MainActivity;
import tech.torvotec.neighborhood.api.response.ComplaintsItem;
import tech.torvotec.neighborhood.utils.PreferenceUtility;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    /**
     * Log tag shared by every Log.d call in this service.
     */
    private static final String TAG = "FirebaseMessaging";
    /**
     * Every notification posted here uses this one channel id. The system fixes a channel's sound
     * and importance when the id is first created, and later create calls only update its name and
     * description.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "10001";

    /**
     * Fetched from PreferenceUtility.getInstance on each message, then read for the
     * visitor-notification setting.
     */
    private PreferenceUtility preferenceUtility;

    /**
     * Set only on Android O and up, inside onMessageReceived. oreoChange dereferences it only on
     * those versions, so it must run after that block.
     */
    private NotificationChannel notificationChannel;
    /**
     * Audio attributes handed to the channel together with the sound URI in oreoChange. They are
     * built alongside the channel and are null below Android O.
     */
    private AudioAttributes attributes;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Each received message is reported to Crashlytics as a non-fatal Throwable carrying the
        // sender and the full data map.
        Crashlytics.logException(new Throwable("New notification: from->"+remoteMessage.getFrom()+", Data->"+remoteMessage.getData().toString()));
        Log.d(TAG, "Message From: " + remoteMessage.getFrom());
        Log.d(TAG, "Message From: " + remoteMessage.getData().toString());

        // A fresh channel object is built on every message. It replaces the field that the
        // generate methods later configure and register.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // create android channel
            notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Neighborhood", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
        }


        Map data = remoteMessage.getData();

        preferenceUtility = PreferenceUtility.getInstance(this);

        // Only data payloads are routed. A message with only a notification payload skips to the
        // logging check at the end.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            // A visit_id key takes priority, so a visitor message is handled this way whatever its
            // type value is.
            if (data.containsKey("visit_id")) {
                String reason = remoteMessage.getData().get("reason");
                String imageUrl = remoteMessage.getData().get("image");
                String visitorName = remoteMessage.getData().get("visitor_name");
                String Phone = remoteMessage.getData().get("phone");
                String visitorId = remoteMessage.getData().get("visit_id");
                Log.d(TAG, "Message onMessageReceived: " + reason);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                {
                        // When the user has turned visitor notifications off, nothing is shown or
                        // posted for the visit.
                        if(preferenceUtility.isVisitorNotificationEnabled()){
                            Intent intent = new Intent(this, VisitorIncomingActivity.class);
                            // NEW_TASK is required to start an activity from a service context.
                            // CLEAR_TASK replaces whatever task the app already had open with the
                            // visitor screen.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("id", visitorId);
                            intent.putExtra("name", visitorName);
                            intent.putExtra("reason", reason);
                            intent.putExtra("image", imageUrl);
                            intent.putExtra("Phone", Phone);
                            startActivity(intent);
                            // From Android 10 the system blocks that start while the app is in the
                            // background, so the visitor notification, which opens the same
                            // screen, is posted as well.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                // Here the visitor name becomes the notification title and the
                                // reason becomes its text. The image URL is downloaded for the
                                // large picture.
                                generateNotification(visitorId, visitorName, reason, imageUrl, Phone);
                            }

                        }
                }
            } else if(!data.containsKey("addvertisement_title")) {
                // Data without a type key is logged and nothing else happens.
                if(data.containsKey("type")){
                    String type = remoteMessage.getData().get("type");
                    if(type.equals("document_upload")){
                        String title = remoteMessage.getData().get("document_msg_title");
                        String body = remoteMessage.getData().get("document_msg");
                        // Document messages read their text from document_msg_title and
                        // document_msg rather than title and body.
                        generateDocumentNotification(title, body);

                    } else
                    if(type.equals("other")){
                        String title = remoteMessage.getData().get("title");
                        String body = remoteMessage.getData().get("body");
                        generateNotification(title, body);
                    }else
                    if(type.equals("complaint_update")){
                        String title = remoteMessage.getData().get("title");
                        String body = remoteMessage.getData().get("body");
                        String complaintStr = remoteMessage.getData().get("complaint");
                        Gson gson = new Gson();
                        // The complaint field holds JSON that Gson maps onto ComplaintsItem. If
                        // the key is absent, fromJson receives null and returns null.
                        ComplaintsItem complaintsItem = gson.fromJson(complaintStr, ComplaintsItem.class);
                        // Only the title and body reach the notification, which opens the
                        // complaint box with no extras.
                        generateComplaintNotification(title, body);
                    }else
                    if(type.equals("emergency")){
                        String title = remoteMessage.getData().get("title");
                        String body = remoteMessage.getData().get("body");

                        // Emergencies post no notification and go straight to the emergency
                        // screen. Only the body is passed on, under emergency_msg.
                        Intent intent = new Intent(this, EmergencyActivity.class);
                        intent.putExtra("emergency_msg", body);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);

                    }else
                    if(type.equals("")){

                    }

                }
            }
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        // The token is stored under the deviceId preference key, replacing any earlier token.
        PreferenceUtility.getInstance(this).putData("deviceId", token);
        Crashlytics.logException(new Throwable("New token arrived"));
        Crashlytics.log("New token arrived");
    }

    /**
     * NewApi is suppressed because the builder styles are used without version checks. The Android
     * O only calls are guarded inside oreoChange.
     */
    @SuppressLint("NewApi")
    private void generateDocumentNotification(String title, String body) {
        // The notification id comes from the clock, so a later notification does not replace
        // an earlier one still showing.
        int notificationId = (int) System.currentTimeMillis();

        Notification.Builder builder = new Notification.Builder(getApplicationContext());
        builder.setSmallIcon(R.drawable.icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(),
                R.drawable.icon));
        builder.setAutoCancel(true);
        // This builder sound applies below Android O. From O on, the channel's sound set in
        // oreoChange governs.
        builder.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.light_speech_to_text_start));
        builder.setContentTitle(title);
        builder.setContentText(body);
        // PRIORITY_MAX is for versions below O. From O the channel's IMPORTANCE_HIGH decides how
        // intrusive the notification is.
        builder.setPriority(Notification.PRIORITY_MAX);

        // BigTextStyle shows the whole body when the notification is expanded, where the content
        // text alone would be cut to one line.
        builder.setStyle(new Notification.BigTextStyle()
                .bigText(body));

        // Add as notification
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent notificationIntent = new Intent(this, SocietyDocumentsActivity.class);
        notificationIntent.putExtra("title", title);
        notificationIntent.putExtra("msg", body);
        // SINGLE_TOP delivers the intent to an existing SocietyDocumentsActivity on top of the
        // stack instead of stacking a second copy.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Using notificationId as the request code keeps each notification's PendingIntent
        // separate. Otherwise FLAG_UPDATE_CURRENT would overwrite the title and msg extras of one
        // still showing.
        PendingIntent intent = PendingIntent.getActivity(this, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(intent);

        // This must come before notify, because on Android O and up the channel has to exist and
        // the builder must carry its id when the notification is posted.
        oreoChange(builder, manager, Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.light_speech_to_text_start));

        manager.notify(notificationId, builder.build());

    }

    @SuppressLint("NewApi")
    private void generateNotification(String title, String body) {
        // Same clock-based id as the document notification: it serves both as the notification id
        // and as the PendingIntent request code.
        int notificationId = (int) System.currentTimeMillis();

        Notification.Builder builder = new Notification.Builder(getApplicationContext());
        builder.setSmallIcon(R.drawable.icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(),
                R.drawable.icon));
        builder.setAutoCancel(true);
        builder.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.light_speech_to_text_start));
        builder.setContentTitle(title);
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setContentText(body);

        builder.setStyle(new Notification.BigTextStyle()
                .bigText(body));

        // Add as notification
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Tapping opens MainActivity with the title and body under the title and msg extras.
        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.putExtra("title", title);
        notificationIntent.putExtra("msg", body);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent intent = PendingIntent.getActivity(this, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(intent);

        oreoChange(builder, manager, Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.light_speech_to_text_start));

        manager.notify(notificationId, builder.build());

    }

    @SuppressLint("NewApi")
    private void generateEmergencyNotification(String title, String body) {
        int notificationId = (int) System.currentTimeMillis();

        Notification.Builder builder = new Notification.Builder(getApplicationContext());
        builder.setSmallIcon(R.drawable.icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(),
                R.drawable.icon));
        builder.setAutoCancel(true);

        // The same URI is given to the builder for versions below O and to the channel through
        // oreoChange.
        Uri path = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.emergency);
        builder.setSound(path);
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setContentTitle(title);

        builder.setStyle(new Notification.BigTextStyle()
                .bigText(body));

        // Add as notification
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent notificationIntent = new Intent(this, EmergencyActivity.class);
        // The extras match the direct start in onMessageReceived, so EmergencyActivity reads
        // emergency_msg the same way either way.
        notificationIntent.putExtra("emergency_msg", body);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent intent = PendingIntent.getActivity(this, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(intent);

        oreoChange(builder, manager, path);

        manager.notify(notificationId, builder.build());

    }

    @SuppressLint("NewApi")
    private void generateComplaintNotification(String title, String body) {
        int notificationId = (int) System.currentTimeMillis();

        Notification.Builder builder = new Notification.Builder(getApplicationContext());
        builder.setSmallIcon(R.drawable.icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(),
                R.drawable.icon));
        builder.setAutoCancel(true);
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.light_speech_to_text_start));
        builder.setContentTitle(title);
        builder.setStyle(new Notification.BigTextStyle()
                .bigText(body));

        // Add as notification
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The intent carries no extras, so the complaint box opens without knowing which complaint
        // changed.
        Intent notificationIntent = new Intent(this, ComplaintBoxActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent intent = PendingIntent.getActivity(this, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(intent);

        oreoChange(builder, manager, Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.light_speech_to_text_start));

        manager.notify(notificationId, builder.build());

    }

    /**
     * Method displays the image and text notification
     *
     * @param sImageURL => notification Image URL
     * @param title     => message title
     * @param body      => message body
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void generateNotification(String sImageURL, String title, String body) {

        // Get Bitmap from Image URL
        Bitmap bitmap = null;
        // The image is downloaded synchronously before posting. An IOException, including a
        // malformed URL, leaves bitmap null and the notification falls back to text only.
        try {
            InputStream inputStream = new URL(sImageURL).openConnection().getInputStream();
            // decodeStream returns null for data it cannot decode, which has the same text-only
            // effect.
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            // Log exception
            System.out.println(e);
        }

        int notificationId = (int) System.currentTimeMillis();

        Notification.Builder builder = new Notification.Builder(getApplicationContext());

        builder.setSmallIcon(R.drawable.icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(),
                R.drawable.icon));
        builder.setAutoCancel(true);
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.light_speech_to_text_start));
        builder.setContentTitle(title);
        // BigPictureStyle is applied only when a bitmap was obtained, so a failed download still
        // posts the notification.
        if (bitmap != null)
            builder.setStyle(new Notification.BigPictureStyle()
                    .bigPicture(bitmap));
        builder.setContentText(body);

        // Add as notification
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // No extras or flags are set, so tapping simply opens MainActivity.
        Intent notificationIntent = new Intent(this, MainActivity.class);

        PendingIntent intent = PendingIntent.getActivity(this, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(intent);

        oreoChange(builder, manager, Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.light_speech_to_text_start));

        // getNotification() produces the same Notification that build() would.
        manager.notify(notificationId, builder.getNotification());
    }

    /**
     * Below Android O this does nothing, so the builder's own sound and priority apply.
     */
    private void oreoChange(Notification.Builder builder, NotificationManager manager, Uri path){
        // on Android O and above, the sound and channel are set on the notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The sound must be on the channel object before createNotificationChannel registers
            // it.
            notificationChannel.setSound(path, attributes);
            // Setting the channel id on the builder is what lets an O-and-up notification post at
            // all.
            builder.setChannelId(NOTIFICATION_CHANNEL_ID);
            manager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Method displays the image and text notification
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void generateNotification(String visitorId, String title, String text, String sImageURL, String phone) {

        // Get Bitmap from Image URL
        Bitmap bitmap = null;
        // Same synchronous download as the three-argument overload. On failure the visitor
        // notification is posted without the picture.
        try {
            InputStream inputStream = new URL(sImageURL).openConnection().getInputStream();
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            // Log exception
            System.out.println(e);
        }

        int notificationId = (int) System.currentTimeMillis();

        Notification.Builder builder;
        // On Android O and up the channel id goes into the constructor. oreoChange sets it again
        // and registers the channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID);
        } else {
            builder = new Notification.Builder(getApplicationContext());
        }

        builder.setSmallIcon(R.drawable.ic_nh);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(),
                R.drawable.icon));
        // No auto-cancel is set, so tapping the notification or a button leaves it showing unless
        // something cancels it by its id.
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.light_speech_to_text_start));
        builder.setContentTitle(title);
        if (bitmap != null)
            builder.setStyle(new Notification.BigPictureStyle()
                    .bigPicture(bitmap));
        builder.setContentText(text);

        // Add as notification
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent notificationIntent = new Intent(this, VisitorIncomingActivity.class);
        // These flags match the direct start in onMessageReceived, so the visitor screen opens the
        // same way from either path.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationIntent.putExtra("id", visitorId);
        // notification_id travels with the visitor data, so the opened screen has the id this
        // notification was posted under.
        notificationIntent.putExtra("notification_id", notificationId);
        notificationIntent.putExtra("name", title);
        notificationIntent.putExtra("reason", text);
        notificationIntent.putExtra("image", sImageURL);
        notificationIntent.putExtra("Phone", phone);

        PendingIntent intent = PendingIntent.getActivity(this, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(intent);

        // The intent names no component, only an action. The broadcast reaches whichever receivers
        // are registered for Yes_Action.
        Intent approveIntent = new Intent();
        approveIntent.putExtra("id", visitorId);
        approveIntent.putExtra("notification_id", notificationId);
        approveIntent.setAction("Yes_Action");
        // Both buttons share the request code notificationId. They stay distinct PendingIntents
        // only because their actions differ. With equal actions, FLAG_UPDATE_CURRENT would make
        // both buttons deliver the second intent's extras.
        PendingIntent approvePendingIntent = PendingIntent.getBroadcast(this, notificationId, approveIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The framework's star drawables serve as the button icons, with Approve and Decline as
        // labels.
        builder.addAction(android.R.drawable.btn_star_big_on, "Approve", approvePendingIntent);

        Intent declineIntent = new Intent();
        declineIntent.putExtra("id", visitorId);
        declineIntent.putExtra("notification_id", notificationId);
        declineIntent.setAction("No_Action");
        // This carries the same id extras as the approve intent but the No_Action action, so a
        // receiver tells the two answers apart by action.
        PendingIntent declinePendingIntent = PendingIntent.getBroadcast(this, notificationId, declineIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.addAction(android.R.drawable.btn_star_big_off, "Decline", declinePendingIntent);

        oreoChange(builder, manager, Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.light_speech_to_text_start));

        // Posted under the same clock-based id carried in every intent above, so each receiver has
        // the id it would need to cancel this notification.
        manager.notify(notificationId, builder.getNotification());
    }

}
