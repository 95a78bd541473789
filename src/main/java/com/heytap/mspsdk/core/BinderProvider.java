/*
 * Declares a single operation that returns an IBinder or fails with the bridge's execute or
 * dispatch exceptions.
 */
package com.heytap.mspsdk.core;

import android.os.IBinder;

import com.opos.process.bridge.provider.BridgeDispatchException;
import com.opos.process.bridge.provider.BridgeExecuteException;

public interface BinderProvider {

    IBinder getBinder() throws BridgeExecuteException, BridgeDispatchException;
}
