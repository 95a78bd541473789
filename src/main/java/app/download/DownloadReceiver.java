package app.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oplus.game.empowerment.base.eventbus.EventBus;
import app.log.core.Logger2;
import app.folder.event.OpenDetailEvent;

import app.common.TextBuilder;

import com.oplus.game.empowerment.folder.events.EventAppStarted;
import com.oplus.game.empowerment.folder.events.EventDownloadStatusChange;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DownloadReceiver extends BroadcastReceiver {
    @NotNull
    private final String TAG = "DownloadReceiver";

    @NotNull
    public final String getTAG() {
        return this.TAG;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(@Nullable Context context, @Nullable Intent intent) {
        String type;
        String pkgName;
        String ext;
        EventBus eventBus;
        Object eventAppStarted;
        if (intent != null) {
            type = intent.getStringExtra("type");
        } else {
            type = null;
        }
        if (intent != null) {
            pkgName = intent.getStringExtra("pkgName");
        } else {
            pkgName = null;
        }
        if (intent != null) {
            ext = intent.getStringExtra("ext");
        } else {
            ext = null;
        }
        Logger2.debug(this.TAG, "pkg:" + pkgName + ";type:" + type + ";ext:" + ext);
        if (type != null) {
            switch (type) {
                case DownloadConstants.DownloadBroadcastEvent.EVENT_AUTHENTICATION_RESULT /* 1000 */:
                    boolean result = intent.getBooleanExtra("postbackCheckRlt", false);
                    Logger2.debug(this.TAG, "check result: " + result);
                    return;
                case DownloadConstants.DownloadBroadcastEvent.EVENT_DOWNLOAD_STATUS /* 2000 */:
                    Logger2.debug(this.TAG, TextBuilder.buildLog(pkgName, "下载状态回传", ext));
                    int downloadStatus = intent.getIntExtra("downloadStatus", -1);
                    int progress = intent.getIntExtra("downloadProgress", -1);
                    Logger2.debug(this.TAG, TextBuilder.buildLog("下载状态:", downloadStatus, "下载进度", progress));
                    if (pkgName != null) {
                        EventBus.getInstance().post(new EventDownloadStatusChange(pkgName, downloadStatus));
                    }
                    return;
                case DownloadConstants.DownloadBroadcastEvent.EVENT_START_APP_FROM_DETAIL /* 3000 */:
                case DownloadConstants.DownloadBroadcastEvent.EVENT_START_APP_FROM_NOTIFICATION /* 3001 */:
                    Logger2.debug(this.TAG, TextBuilder.buildLog(pkgName, "打开应用回传"));
                    if (pkgName == null) {
                        return;
                    }
                    eventBus = EventBus.getInstance();
                    eventAppStarted = new EventAppStarted(pkgName);
                    break;
                case DownloadConstants.DownloadBroadcastEvent.EVENT_DETAIL_PAGE_OPEN /* 4000 */:
                    Logger2.debug(this.TAG, TextBuilder.buildLog(pkgName, "打开应用详情页回传"));
                    if (pkgName != null) {
                        eventBus = EventBus.getInstance();
                        eventAppStarted = new OpenDetailEvent(pkgName);
                        break;
                    } else {
                        return;
                    }
                default:
                    return;
            }
            eventBus.post(eventAppStarted);
        }
    }
}
