package com.oplus.game.empowerment.folder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.os.Build;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import app.log.core.Logger2;
import app.folder.common.GameRecommendCache;
import app.logging.FileLogger;
import app.shortcut2.ShortcutIconDisplayer;
import lib.outline.string.concat.TextBuilder;

import org.jetbrains.annotations.Nullable;

@Metadata(d1 = {"\0\u001e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u001c\u0010\u0003\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u00062\b\u0010\u0007\u001a\u0004\u0018\u00010\bH\u0016\u00a8\u0006\t"}, d2 = {"Lcom/oplus/game/empowerment/folder/BootReceiver;", "Landroid/content/BroadcastReceiver;", "()V", "onReceive", "", "context", "Landroid/content/Context;", "intent", "Landroid/content/Intent;", "game-recommend-folder_release"}, k = 1, mv = {1, 7, 1}, xi = 48)
public final class BootReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public void onReceive(@Nullable Context context, @Nullable Intent intent) {
        String tag = "BootReceiver";
        Logger2.debug(tag, TextBuilder.newBuilder("onReceive").append(intent != null ? intent.getExtras() : null).toString());
        Intent serviceIntent = new Intent();
        serviceIntent.setAction("com.oplus.game.empowerment.folder.service");
        serviceIntent.setPackage("com.oplus.game.empowerment.folder");
        ShortcutManager shortcutManager = (ShortcutManager) (context != null ? context.getSystemService(ShortcutManager.class) : null);
        Boolean b2 = shortcutManager != null ? ShortcutIconDisplayer.INSTANCE.isIconExists(GameRecommendCache.INSTANCE.getShortCutId(), shortcutManager) : null;
        boolean isIconAdded = GameRecommendCache.INSTANCE.isIconAdded();
        Logger2.debug(tag, "isIconAdded " + isIconAdded + " ; isIconExits " + b2);
        FileLogger fileLogger = FileLogger.INSTANCE;
        fileLogger.log(context, "1.BootReceiver.onReceive() -- isIconAdded " + isIconAdded + " ; isIconExits " + b2);
        // The icon was added before but is not known to exist now: do not start the service.
        if (!Intrinsics.areEqual(b2, Boolean.TRUE) && isIconAdded) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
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
