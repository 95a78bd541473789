package com.oplus.game.empowerment.folder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.os.Build;

import kotlin.jvm.internal.Intrinsics;

import app.log.core.Logger2;
import app.folder.common.GameRecommendCache;
import app.logging.FileLogger;
import app.shortcut2.ShortcutIconDisplayer;
import app.common.TextBuilder;

import org.jetbrains.annotations.Nullable;

public final class BootReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public void onReceive(@Nullable Context context, @Nullable Intent intent) {
        String tag = "BootReceiver";
        Logger2.debug(tag, TextBuilder.newBuilder("onReceive").append(intent != null ? intent.getExtras() : null).toString());
        Intent serviceIntent = new Intent();
        serviceIntent.setAction("com.oplus.game.empowerment.folder.service");
        serviceIntent.setPackage("com.oplus.game.empowerment.folder");
        ShortcutManager shortcutManager = (ShortcutManager) (context != null ? context.getSystemService(ShortcutManager.class) : null);
        Boolean b2 = shortcutManager != null ? ShortcutIconDisplayer.INSTANCE.isIconExits(GameRecommendCache.INSTANCE.getShortCutId(), shortcutManager) : null;
        boolean isIconAdded = GameRecommendCache.INSTANCE.isIconAdded();
        Logger2.debug(tag, "isIconAdded " + isIconAdded + " ; isIconExits " + b2);
        FileLogger fileLogger = FileLogger.INSTANCE;
        fileLogger.log(context, "1.BootReceiver.onReceive() -- isIconAdded " + isIconAdded + " ; isIconExits " + b2);
        // The icon was added before but is not known to exist now: do not start the service.
        if (!Intrinsics.areEqual(b2, Boolean.TRUE) && isIconAdded) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            fileLogger.log(context, "  --> startForegroundService()");
            if (context != null) {
                context.startForegroundService(serviceIntent);
            }
        } else {
            if (context != null) {
                context.startService(serviceIntent);
            }
            fileLogger.log(context, "  --> startService()");
        }
        fileLogger.log(context, "  --> onReceive finish");
    }
}
