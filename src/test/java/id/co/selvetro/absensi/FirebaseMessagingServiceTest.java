/*
 * Hands FirebaseMessagingService two incoming pushes, each built as a Bundle in the form a device
 * delivers and wrapped in a RemoteMessage. It then reads what the notification manager's shadow
 * recorded. The first push carries notification title and body keys and is expected to post a
 * notification on a registered channel that opens InboxActivity. The second carries only data
 * keys, and its "message" value must become the notification text. Each test expects exactly one
 * posted notification.
 */
package id.co.selvetro.absensi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirebaseMessagingServiceTest {

    @Test
    public void aPushOnTheTopicPostsItsBodyThatOpensTheInbox() {
        Application app = RuntimeEnvironment.getApplication();
        // POST_NOTIFICATIONS is granted first, so the service is allowed to post.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // A notification message on the topic, in the form the device hands it to the service.
        Bundle push = new Bundle();
        push.putString("from", "/topics/Tunas");
        push.putString("gcm.notification.e", "1");
        push.putString("gcm.notification.title", "Example Fleet");
        push.putString("gcm.notification.body", "Slip gaji November 2026 sudah tersedia");
        push.putString("type", "1");

        // The service is built through Robolectric, so its context is attached before
        // onMessageReceived is called directly on it.
        Robolectric.buildService(FirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(push));

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Example Fleet", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Slip gaji November 2026 sudah tersedia",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(notification.getChannelId());
        // The channel id must also be registered with the manager, so the service has created the
        // channel before posting to it.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        // getSavedIntent shows which screen the notification's pending intent opens when tapped.
        assertEquals(InboxActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aPushWithDataAloneShowsItsMessage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Bundle push = new Bundle();
        // This push has no notification keys. Title and text travel only as plain data entries.
        push.putString("from", "/topics/Tunas");
        push.putString("title", "Cuti");
        push.putString("message", "Cuti anda disetujui");
        push.putString("type", "2");

        Robolectric.buildService(FirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(push));

        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        // The notification text comes from the data entry "message".
        assertEquals("Cuti anda disetujui", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
