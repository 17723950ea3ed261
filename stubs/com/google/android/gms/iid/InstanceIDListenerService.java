/*
 * Stand-in for Google Play Services' InstanceIDListenerService, which no registry here serves: a
 * plain Service whose onTokenRefresh the push service would call when the install's token changes.
 */
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
