// Stand-in for Firebase's FirebaseMessagingService (a push service, not rebuilt here): the push service delivers a
// message by starting this service with an intent whose extras hold its "title" and "body".
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Calls onMessageReceived synchronously; Firebase uses a worker thread.
        onMessageReceived(new RemoteMessage(intent.getExtras()));
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
