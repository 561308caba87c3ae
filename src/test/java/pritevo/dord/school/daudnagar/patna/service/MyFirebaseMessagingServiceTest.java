/*
 * Feeds push messages to the messaging service and checks that each posts a notification. Tapping
 * that notification should open WebViewActivity for the child saved in preferences, on a page
 * chosen by the message title.
 */
package pritevo.dord.school.daudnagar.patna.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import pritevo.dord.school.daudnagar.patna.activity.WebViewActivity;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void messageOpensPageForChosenChild() {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the selected child DS1002 is in place before the service
        // runs.
        context.getSharedPreferences("FCM_STUD_LOGIN", Context.MODE_PRIVATE).edit().putString("loginid", "DS1002").commit();
        // The FirebaseMessagingService used by these tests builds the RemoteMessage from this
        // intent's title and body extras.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("title", "homework")
                .putExtra("body", "Maths: exercise 4.2");

        // create and then startCommand calls onStartCommand, which hands the message to
        // onMessageReceived.
        ServiceController<MyFirebaseMessagingService> service = Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);

        List<Notification> notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        assertEquals("homework", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Maths: exercise 4.2", notification.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent gives the intent wrapped in the PendingIntent, the one a tap would
        // launch.
        Intent page = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The title homework becomes the path segment and the saved child becomes the LoginId:
        // .../user/homework?LoginId=DS1002.
        assertEquals("http://app.notifyhub.example/mw/user/homework?LoginId=DS1002", page.getStringExtra("URL"));
        assertEquals("homework", page.getStringExtra("TITLE"));

        // The same service gets a new startId of 2 and the title feesdetails; the newest
        // notification's URL must switch to the feesdetails page while keeping DS1002.
        service.withIntent(new Intent(message).putExtra("title", "feesdetails")).startCommand(0, 2);
        notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        page = shadowOf(notifications.get(notifications.size() - 1).contentIntent).getSavedIntent();
        assertEquals("http://app.notifyhub.example/mw/user/feesdetails?LoginId=DS1002", page.getStringExtra("URL"));
    }
}
