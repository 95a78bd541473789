package config.netstate.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import app.api.NetworkTypesKt;

import com.heytap.common.Logger;

import com.heytap.nearx.tangramconfig.RalriVoCtrl;
import com.heytap.nearx.tangramconfig.datasource.DirConfig;
import com.heytap.nearx.tangramconfig.device.DeviceInfo;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * [NetStateChangeReceiver] used to receive net change.
 * 监听网络状态监测，如果网络状态更改， 延时发起更新服务器配置请求
 */
public final class NetStateChangeReceiver extends BroadcastReceiver {

    private final RalriVoCtrl cloudConfigCtrl;

    private final DirConfig dirConfig;

    private String currNetworkType;

    private final Runnable checkRunnable;

    private boolean ignoreFirst;

    private Handler handler;

    public NetStateChangeReceiver(@NotNull RalriVoCtrl cloudConfigCtrl, @NotNull DirConfig dirConfig) {
        Intrinsics.checkNotNullParameter(cloudConfigCtrl, "cloudConfigCtrl");
        Intrinsics.checkNotNullParameter(dirConfig, "dirConfig");
        this.cloudConfigCtrl = cloudConfigCtrl;
        this.dirConfig = dirConfig;
        this.currNetworkType = NetworkTypesKt.getNETWORK_UNKNOWN();
        this.checkRunnable = () -> checkAfterDelay(this);
    }

    private final void checkNetWorkChangeState(String networkType) {
        if (dirConfig.productVersion() == 0) {
            cloudConfigCtrl.getLogger().debug("NetStateChangeReceiver", "\u672c\u5730\u6ca1\u6709\u914d\u7f6e,\u73b0\u5728\u5f00\u59cb\u62c9\u53d6... ...");
            cloudConfigCtrl.checkUpdate(true);
            return;
        }
        int defaultVersion = dirConfig.getNetWorkChangeState();
        if (defaultVersion != 0) {
            if (defaultVersion != 1) {
                cloudConfigCtrl.getLogger().debug("NetStateChangeReceiver", "\u5f53\u524d\u7f51\u7edc\u66f4\u65b0\u7c7b\u578b\uff1a" + dirConfig.getNetWorkChangeState());
                return;
            } else if (Intrinsics.areEqual((Object) networkType, (Object) "WIFI")) {
                cloudConfigCtrl.getLogger().debug("NetStateChangeReceiver", "\u914d\u7f6e\u9879\u8bbe\u7f6e\u4ec5WIFI\u72b6\u6001\u4e0b\u8f7d....." + "\u5207\u6362[" + networkType + "]...\u5f00\u59cb\u66f4\u65b0");
                cloudConfigCtrl.checkUpdate(true);
                return;
            } else {
                return;
            }
        } else if (!Intrinsics.areEqual((Object) networkType, (Object) "UNKNOWN")) {
            cloudConfigCtrl.getLogger().debug("NetStateChangeReceiver", "\u914d\u7f6e\u9879\u8bbe\u7f6e\u5168\u7f51\u7edc\u72b6\u6001\u4e0b\u8f7d....." + "\u5207\u6362[" + networkType + "]...\u5f00\u59cb\u66f4\u65b0");
            cloudConfigCtrl.checkUpdate(true);
        }
    }

    // Runs after the delay; only checks for updates if the network type is still the one recorded.
    private static final void checkAfterDelay(NetStateChangeReceiver netStateChangeReceiver) {
        Intrinsics.checkNotNullParameter(netStateChangeReceiver, "this$0");
        DeviceInfo.Companion deviceInfo = DeviceInfo.Companion;
        Context context = netStateChangeReceiver.cloudConfigCtrl.getContext();
        Intrinsics.checkNotNull(context);
        String networkType = deviceInfo.getNetworkType(context);
        if (Intrinsics.areEqual((Object) netStateChangeReceiver.currNetworkType, (Object) networkType)) {
            netStateChangeReceiver.cloudConfigCtrl.getLogger().debug("NetStateChangeReceiver", "\u5ef6\u65f6\u8fc7\u540e\u5224\u65ad\u5f53\u524d\u7f51\u7edc\u72b6\u6001");
            netStateChangeReceiver.checkNetWorkChangeState(networkType);
        }
    }

    @Override
    public void onReceive(@Nullable Context context, @NotNull Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        // The first broadcast received is skipped.
        if (!this.ignoreFirst) {
            this.ignoreFirst = true;
        } else if (Intrinsics.areEqual((Object) "android.net.conn.CONNECTIVITY_CHANGE", (Object) intent.getAction())) {
            cloudConfigCtrl.getLogger().debug("NetStateChangeReceiver", "\u76d1\u542c\u5230\u7f51\u7edc\u53d8\u5316");
            DeviceInfo.Companion deviceInfo = DeviceInfo.Companion;
            Intrinsics.checkNotNull(context);
            String networkType = deviceInfo.getNetworkType(context);
            cloudConfigCtrl.configStateListener().onNetworkTypeChanged(networkType);
            if (!Intrinsics.areEqual((Object) this.currNetworkType, (Object) networkType)) {
                this.currNetworkType = networkType;
                if (this.handler == null) {
                    this.handler = new Handler();
                }
                if (this.dirConfig.productVersion() == 0) {
                    this.handler.removeCallbacks(this.checkRunnable);
                    this.handler.postDelayed(this.checkRunnable, 1);
                } else if (this.cloudConfigCtrl.getNetworkChangeUpdateSwitch()) {
                    this.handler.removeCallbacks(this.checkRunnable);
                    this.handler.postDelayed(this.checkRunnable, 10000);
                }
            }
        }
    }
}
