/*
 * Stand-in for the client SDK's package watcher: once enabled, the platform app's installation
 * sends the requests that waited for it again.
 */
package com.heytap.msp.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.heytap.msp.bean.Request;
import com.heytap.msp.bean.Response;
import com.heytap.msp.host.MspPlatformProvider;
import com.heytap.msp.sdk.base.MspServiceManager;

import java.util.ArrayList;
import java.util.List;

public class PackageReceiver extends BroadcastReceiver {
    private final List<Request> waiting = new ArrayList<>();
    private volatile boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized void putRequest(Request request) {
        if (request != null) {
            waiting.add(request);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        if (!enabled || !Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) || data == null
                || !MspPlatformProvider.PACKAGE.equals(data.getSchemeSpecificPart())) {
            return;
        }
        List<Request> again;
        synchronized (this) {
            again = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Request request : again) {
            MspServiceManager.getInstance().getBizAgent().execute(request, Response.class);
        }
    }
}
