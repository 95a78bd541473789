/*
 * Stand-in for the platform's AIDL business binder (written by hand: no aidl tool here). Only
 * in-process binders are served: asInterface finds the local object.
 */
package com.heytap.msp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IBizBinder extends IInterface {
    String DESCRIPTOR = "com.heytap.msp.IBizBinder";

    void execute(IpcRequest request, IBizBinderCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IBizBinder {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IBizBinder asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IBizBinder ? (IBizBinder) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
