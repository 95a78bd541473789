/*
 * Stand-in for the platform's AIDL callback (written by hand: no aidl tool here). Calls stay in
 * the process, so the stub is the local object itself.
 */
package com.heytap.msp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IBizBinderCallback extends IInterface {
    void call(IpcResponse response);

    abstract class Stub extends Binder implements IBizBinderCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
