/*
 * Stand-in for the platform's core binder (AIDL written by hand: no aidl tool here): the client
 * holds it to stay associated with the platform process. In-process binders only.
 */
package com.heytap.msp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IMspCoreBinder extends IInterface {
    String DESCRIPTOR = "com.heytap.msp.IMspCoreBinder";

    class Stub extends Binder implements IMspCoreBinder {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMspCoreBinder asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IMspCoreBinder ? (IMspCoreBinder) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
