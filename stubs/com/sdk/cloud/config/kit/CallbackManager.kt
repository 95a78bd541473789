// Stand-in for the client library of the cloud-config "kit" app (outside code): the kit is a
// separate app that fetches configs for several apps and hands them over by IPC. This client
// finds the kit through the package manager (a service answering ACTION_KIT); when no such app is
// installed, as on this host, it reports the kit as not enabled and the SDK uses its own network
// path. The exchange calls answer "nothing" in that case.
package com.sdk.cloud.config.kit

import android.content.Context
import android.content.Intent
import app.callback.DataCallback
import com.sdk.cloud.config.kit.bean.ConfigIpcResponse
import com.sdk.cloud.config.kit.bean.GatewayInfo

object CallbackManager {
    const val ACTION_KIT = "com.sdk.cloud.config.kit.action.CONFIG_KIT"

    @JvmStatic
    fun isEnabled(context: Context): Boolean =
        context.packageManager.queryIntentServices(Intent(ACTION_KIT), 0).isNotEmpty()

    @JvmStatic
    fun checkUpdate(context: Context, condition: String, callback: DataCallback<Boolean?>) {
        callback.onResult(if (isEnabled(context)) null else false)
    }

    @JvmStatic
    fun notifyGateway(context: Context, info: GatewayInfo, callback: DataCallback<String?>) {
        callback.onResult(null)
    }

    @JvmStatic
    fun fetch(context: Context, condition: String, callback: DataCallback<ConfigIpcResponse>) {
        callback.onResult(null)
    }
}
