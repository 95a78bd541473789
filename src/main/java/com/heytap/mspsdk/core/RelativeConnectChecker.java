/*
 * Runs a process-wide check, at most once until reset, for whether a core service binder can be
 * reached through a content provider. startCheck serializes callers and skips the work when a
 * binder is already bound or a check already ran; otherwise performCheck consults the policy,
 * queries the provider and takes the binder from the cursor extras. The static volatile flags are
 * shared state read by isChecked and isBound. The binder's death clears both flags so a later
 * startCheck queries again, and resetIfNeeded clears everything only when the runtime asked for a
 * reset during a check.
 */
package com.heytap.mspsdk.core;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.heytap.msp.IMspCoreBinder;
import com.heytap.mspsdk.log.MspLog;
import com.heytap.mspsdk.proxy.Tracer;
import com.heytap.mspsdk.util.ProviderQuery;

public class RelativeConnectChecker {

    private static final String TAG = "RelativeConnect";
    private static volatile boolean checked;
    private static volatile boolean bound;
    /**
     * Set during a check when the runtime asks for the state to be cleared later by {@link #resetIfNeeded()}.
     */
    private static volatile boolean resetOnEnd;

    public static synchronized void startCheck(ConnectPolicy connectPolicy, Tracer tracer){
        // A null tracer returns before any check, leaving checked false.
        if (tracer == null){
            return;
        }
        tracer.trace("checkRStart");
        if (bound) {
            return;
        }
        if (checked) {
            return;
        }
        tracer.trace("realCheckStart");
        performCheck(connectPolicy, tracer);
        tracer.trace("realCheckEnd");
        // Set even when the policy skipped the query or the query failed, so a failed attempt is
        // not retried until reset or binder death.
        checked = true;
    }

    public static boolean isChecked(){
        return checked;
    }

    public static boolean isBound(){
        return bound;
    }

    public static void resetIfNeeded(){
        if (resetOnEnd){
            reset();
        }
    }

    private static void performCheck(ConnectPolicy connectPolicy, Tracer tracer) {
        Context context = SdkRunTime.getInstance().getContext();
        if (!connectPolicy.shouldCheck(context)) {
            return;
        }
        // resetOnEnd is only raised here; only reset() lowers it.
        if(SdkRunTime.getInstance().isResetRequired()){
            resetOnEnd = true;
        }

        Cursor cursor = null;
        try {
            tracer.trace("checkProviderStart");
            cursor = ProviderQuery.query(context, Uri.parse("content://com.heytap.msp.v2.dectect.provider"));
            if (cursor != null) {
                MspLog.iIgnore(TAG, "relative connect check success");
                Bundle bundle = cursor.getExtras();
                IBinder iBinder = bundle.getBinder("msp-core");
                if (iBinder != null) {
                    bound = true;
                    final IMspCoreBinder iMspCoreBinder = IMspCoreBinder.Stub.asInterface(iBinder);
                    try {
                        iMspCoreBinder.asBinder()
                                .linkToDeath(() -> {
                                    MspLog.iIgnore(TAG, "msp is exit");
                                    bound = false;
                                    checked = false;
                                }, 0);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        bound = false;
                    }
                }
            }
            tracer.trace("checkProviderEnd");
        } catch (Exception e) {
            bound = false;
            e.printStackTrace();
            MspLog.iIgnore(TAG, "relative connect check failed");
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignore) {
                }
            }
        }
    }

    /**
     * Clears all three flags, including the pending reset request.
     */
    public static void reset(){
        checked = false;
        bound = false;
        resetOnEnd = false;
    }

}
