/*
 * Binder interface for asking another process to create a shortcut by id. Stub takes incoming
 * transactions and passes each id to createShortcut. Proxy, which asInterface hands out for a
 * remote binder, writes the interface token and then the id into a parcel and waits for the reply.
 * Both sides must read and write in this same order.
 */
package com.oplus.game.empowerment.folder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The folder service's binder interface, written by hand in the form the aidl tool gives
 * (interface IShortcutService { void createShortcut(int shortCutId); }).
 */
public interface IShortcutService extends IInterface {
    void createShortcut(int shortCutId) throws RemoteException;

    abstract class Stub extends Binder implements IShortcutService {
        private static final String DESCRIPTOR = "com.oplus.game.empowerment.folder.IShortcutService";
        static final int TRANSACTION_createShortcut = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IShortcutService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process the binder is the Stub itself, so calls skip parceling.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IShortcutService) {
                return (IShortcutService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_createShortcut) {
                // Rejects a parcel whose token is not DESCRIPTOR before reading the id.
                data.enforceInterface(DESCRIPTOR);
                createShortcut(data.readInt());
                if (reply != null) {
                    reply.writeNoException();
                }
                return true;
            }
            // Answers the framework's query for the interface name.
            if (code == INTERFACE_TRANSACTION) {
                if (reply != null) {
                    reply.writeString(DESCRIPTOR);
                }
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static final class Proxy implements IShortcutService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void createShortcut(int shortCutId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(shortCutId);
                    // Flags 0 make the call synchronous, so it waits for the reply.
                    remote.transact(TRANSACTION_createShortcut, data, reply, 0);
                    // Rethrows on this side an exception that the service wrote into the reply.
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
