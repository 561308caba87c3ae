/*
 * Turns each incoming Firebase push message into a notification whose tap opens WebViewActivity at
 * an address built from the message title and the login id saved in shared preferences.
 */
package pritevo.dord.school.daudnagar.patna.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import pritevo.dord.school.daudnagar.patna.R;
import pritevo.dord.school.daudnagar.patna.activity.WebViewActivity;
import pritevo.dord.school.daudnagar.patna.constants.AppURL;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    PendingIntent pendingintent;
    NotificationManager mNotifyManager;
    NotificationCompat.Builder mBuilder;
    /**
     * Set once per service instance from the current time cut to int; as request code and
     * notification id, it makes later messages handled by this instance replace the earlier
     * notification.
     */
    private int uniqueId = (int) System.currentTimeMillis();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Get message body from the message.
        String messageBody = remoteMessage.getNotification().getBody();
        String messageTitle = remoteMessage.getNotification().getTitle();
        showNotification(messageBody, messageTitle);
    }

    private void showNotification(String messageBody, String messageTitle) {

        Intent intent = new Intent(this, WebViewActivity.class);

        SharedPreferences sharedPreferences = getSharedPreferences(AppURL.FOR_FCM, MODE_PRIVATE);
        // Falls back to the default when no login id was saved.
        String loginId = sharedPreferences.getString("loginid", "");

        Log.d("FirebaseService", "http://app.notifyhub.example/mw/user/" + messageTitle + AppURL.HTTP_LOGIN_ID + loginId);
        // For a title of notices, the address is the fixed user path, then notices, then
        // AppURL.HTTP_LOGIN_ID, then the login id.
        intent.putExtra("URL", "http://app.notifyhub.example/mw/user/" + messageTitle + AppURL.HTTP_LOGIN_ID + loginId);
        intent.putExtra("TITLE", messageTitle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK is needed to start an activity from the service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // UPDATE_CURRENT gives a matching pending intent the new extras; ONE_SHOT lets it fire
        // only once.
        pendingintent = PendingIntent.getActivity(this, uniqueId, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(this);


        // The later setColor overrides the first, so the accent is colorPrimaryDark.
        mBuilder.setContentTitle(messageTitle)
                .setContentText(messageBody)
                .setColor(getResources().getColor(R.color.gray))
                .setSmallIcon(R.drawable.dord_monogram)
                .setColor(getResources().getColor(R.color.colorPrimaryDark))
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentIntent(pendingintent)
                .setAutoCancel(true);

        mNotifyManager.notify(uniqueId, mBuilder.build());
    }
}
