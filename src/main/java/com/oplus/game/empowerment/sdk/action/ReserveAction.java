/*
 * Reservation hooks a caller supplies. Reserve and cancel answer through a ReserveCallback
 * carrying a ReserveInfo, and the reserved state can be read either at once or through that same
 * callback.
 */
package com.oplus.game.empowerment.sdk.action;

import com.oplus.game.empowerment.sdk.reserve.ReserveInfo;

import java.util.HashMap;

/**
 * Game reservation, given by the SDK's caller.
 */
public interface ReserveAction {
    void reserveApp(long appId, String pkg, HashMap<String, String> stats, ReserveCallback callback);

    void cancelReserveApp(long appId, String pkg, HashMap<String, String> stats, ReserveCallback callback);

    boolean isAppReserved(long appId);

    void isAppReservedAsync(long appId, ReserveCallback callback);

    interface ReserveCallback {
        void onResponse(ReserveInfo reserveInfo);
    }
}
