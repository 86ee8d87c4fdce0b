/*
 * Turns incoming Firebase messages into a system notification. onMessageReceived logs the sender
 * and any data payload. Only messages that carry a notification payload reach sendNotification,
 * which posts a notification that opens HomeActivity when tapped.
 */
package com.norvemex.chiranjeevpeeth;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.norvemex.chiranjeevpeeth.Activity.HomeActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "FORM :" + remoteMessage.getFrom());
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Messaging Data :" + remoteMessage.getData());
        }
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "" + remoteMessage.getNotification().getBody());
            sendNotification(remoteMessage.getNotification().getBody());
        }
    }

    private void sendNotification(String messageBody) {
        Intent intent = new Intent(this, HomeActivity.class);
        // CLEAR_TOP finishes any activities above an existing HomeActivity in the task, instead of
        // stacking another copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent fire only once, and the request code is always 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        Uri notificationSoundURI = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The title is fixed, and auto-cancel removes the notification once the user taps it.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this).setContentTitle("The Sample Kendra")
                .setContentText(messageBody).setAutoCancel(true).setSound(notificationSoundURI).setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with id 0 every time makes each new notification replace the previous one, so
        // only the latest message stays visible.
        notificationManager.notify(0,notificationBuilder.build());
    }

}
