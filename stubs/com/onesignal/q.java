// Stand-in for the push service's notification extender service: a(ab) returns true to hold a
// push back.
package com.onesignal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class q extends Service {

    protected abstract boolean a(ab receivedResult);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
