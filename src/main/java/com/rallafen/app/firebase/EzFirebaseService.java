package com.rallafen.app.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.rallafen.app.R;
import com.rallafen.app.ui.activities.HomesActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Shows one system notification for each incoming message with a notification part. The static
 * contentIntent carries the tap target from showNotification to buildNotification.
 */
public class EzFirebaseService extends FirebaseMessagingService {

    Notification notification;
    NotificationManager notificationManager;
    public static PendingIntent contentIntent;

    /**
     * Chooses the tap target. With no click action it opens HomesActivity; otherwise it sends an
     * implicit intent for the click action string. In both cases every data pair is copied as a
     * string extra.
     */
    private void showNotification(RemoteMessage.Notification notification, Map<String, String> data) {

        PendingIntent pendingIntent;

        // check the notification action and set intent and pending intent based on the click_action
        if (notification.getClickAction() == null) {

            Intent intent = new Intent(this, HomesActivity.class);
            // CLEAR_TOP together with SINGLE_TOP hands the intent to an existing HomesActivity
            // through onNewIntent instead of creating a second instance.
            intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            for (Map.Entry<String, String> entry : data.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
            // Request code 0 with FLAG_ONE_SHOT means the pending intent can be sent only once;
            // FLAG_UPDATE_CURRENT gives an untapped one this message's extras.
            pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        } else {

            Intent intent = new Intent(notification.getClickAction());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            for (Map.Entry<String, String> entry : data.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
            pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        }

        // This must be assigned before buildNotification, because every builder reads
        // contentIntent.
        contentIntent = pendingIntent;

        // This is fetched before building, because the channel on Oreo and above is created
        // through this manager.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        buildNotification(notification);// Build Notification according to android Version

        // The fixed id 100 makes each new message replace the one already shown instead of
        // stacking.
        notificationManager.notify( 100 , this.notification );

    }

    private void buildNotification(RemoteMessage.Notification notification) {

        // At most one branch applies. Up to M no channel id is used, N and N_MR1 pass the id
        // without creating a channel, and O and above takes only the last block.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            this.notification = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(notification.getTitle())
                    .setContentText(notification.getBody())
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent)
                    .build();
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N | Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            this.notification = new NotificationCompat.Builder(this, "location_notification_channel_id")
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentIntent(contentIntent)
                    .setContentTitle(notification.getTitle())
                    .setContentText(notification.getBody())
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setAutoCancel(true)
                    .build();
        }

        // if the build version is Oreo or higher create the notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel notificationChannel = new NotificationChannel( "location_notification_channel_id",
                    "Location Notification Service",
                    NotificationManager.IMPORTANCE_DEFAULT);

            // The channel is created with LOW importance. Once a channel exists, calling
            // createNotificationChannel again does not change its importance.
            notificationChannel.setImportance(NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            notificationManager.createNotificationChannel(notificationChannel);

            this.notification = new NotificationCompat.Builder(this, "location_notification_channel_id")
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentIntent(contentIntent)
                    .setContentTitle(notification.getTitle())
                    .setContentText(notification.getBody())
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setAutoCancel(true)
                    .setChannelId("location_notification_channel_id") // also set channel id here, must be same
                    .build();
        }

    }

    /**
     * Override method to get Firebase NotificationServer response
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        super.onMessageReceived(remoteMessage);

        // getData() may be empty, in which case no extras are added to the tap intent. A
        // data-only message has no notification part and shows nothing.
        if (remoteMessage.getNotification() != null) {
            showNotification(remoteMessage.getNotification(), remoteMessage.getData());
        }

    }

    /**
     * Override method to get firebase registration id
     */
    @Override
    public void onNewToken(String token) {

        // Only the superclass runs here; the token is not stored or sent anywhere.
        super.onNewToken(token);
    }

}
