/*
 * Turns each incoming push message into a system notification that opens InboxActivity.
 * onMessageReceived passes the data payload's title and message, and the notification body if
 * present, to showNotification, then logs other data fields. showNotification builds the
 * PendingIntent, creates the "absensi" channel on Android 8 and later, and posts the notification.
 */
package id.co.selvetro.absensi;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {
    private int count = 0;
    private NotificationManager notifManager;
    private NotificationChannel mChannel;

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        Log.d("cek_remotemsg", "msg: "+remoteMessage);
        // Title, message and body are each posted under notification id 0, so each one replaces
        // the last and only the last remains shown: the body, or the message when the push carries
        // data alone.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        showNotification(remoteMessage.getData().get("title"));
        showNotification(remoteMessage.getData().get("message"));
        if (notification != null) showNotification(notification.getBody());

        if  (!"1".equals(remoteMessage.getData().get("type"))
                && !"2".equals(remoteMessage.getData().get("type"))) {
            "3".equals(remoteMessage.getData().get("type"));
        }

        Log.d("cek_data",   "type: "+remoteMessage.getData().get("username"));
        Log.d("cek_datas1", "type: "+remoteMessage.getData().get("img"));
        Log.d("cek_datas2", "type: "+remoteMessage.getData().get("type"));
        Log.d("cek_datas3", "Message data message: " +remoteMessage.getData().get("content"));
        // Data-only pushes carry no notification part, so logging stops here before notification
        // is dereferenced.
        if (notification == null) return;
        Log.d("cek_datas4", "Message Notification Body: " + notification.getBody());
        Log.d("cek_datas5", "Message Notification Title: " + notification.getTitle());
    }

    private void showNotification(String body) {
        Log.d("cek_msg", "Message Notification: " +body);
        Intent notificationIntent = new Intent(this,InboxActivity.class);
        // With CLEAR_TOP, activities above an existing InboxActivity in the task are closed rather
        // than a second copy being stacked on top.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent intent;
        // From Android 12 a PendingIntent must state its mutability, so FLAG_MUTABLE is given
        // there; older releases use FLAG_UPDATE_CURRENT, which updates an existing intent with the
        // same request code 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            intent = PendingIntent.getActivity(this, 0,
                    notificationIntent, PendingIntent.FLAG_MUTABLE);
        } else {
            intent = PendingIntent.getActivity(this, 0,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Channels exist only from Android 8; creating one whose id already exists leaves the
        // existing channel in place, so doing it on every notification is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mChannel = new NotificationChannel("absensi", "Absensi", NotificationManager.IMPORTANCE_DEFAULT);
            notifManager.createNotificationChannel(mChannel);
        }
        // setAutoCancel removes the notification when tapped, and BigTextStyle lets a long body
        // expand beyond one line.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "absensi")
                .setAutoCancel(true)
                .setContentTitle("Example Fleet")
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setContentText(body)
                .setSound(sound)
                .setSmallIcon(R.mipmap.absen_icon)
                .setContentIntent(intent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(0, notificationBuilder.build());
    }
}
