package com.oplus.game.empowerment.folder;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import app.log.core.Logger2;
import app.folder.common.GameRecommendCache;
import lib.outline.string.concat.TextBuilder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(d1 = {"\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \t2\u00020\u0001:\u0001\tB\u0005\u00a2\u0006\u0002\u0010\u0002J\u001c\u0010\u0003\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u00062\b\u0010\u0007\u001a\u0004\u0018\u00010\bH\u0017\u00a8\u0006\n"}, d2 = {"Lcom/oplus/game/empowerment/folder/ClearSpFlagBootReceiver;", "Landroid/content/BroadcastReceiver;", "()V", "onReceive", "", "context", "Landroid/content/Context;", "intent", "Landroid/content/Intent;", "Companion", "game-recommend-folder_release"}, k = 1, mv = {1, 7, 1}, xi = 48)
public final class ClearSpFlagBootReceiver extends BroadcastReceiver {

    @NotNull
    private static final String TAG = "ClearSpFlagBootReceiver";

    @NotNull
    private static final String ANDROID_LAUNCHER = "com.android.launcher";
    @NotNull
    public static final Companion Companion = new Companion(null);

    @Override // android.content.BroadcastReceiver
    @SuppressLint({"UnsafeProtectedBroadcastReceiver"})
    public void onReceive(@Nullable Context context, @Nullable Intent intent) {
        Logger2.debug(TAG, "onReceive");
        if (StringsKt.equals(intent != null ? intent.getAction() : null, "android.intent.action.PACKAGE_DATA_CLEARED", false)) {
            Uri data;
            String packageName = (intent == null || (data = intent.getData()) == null) ? null : data.getSchemeSpecificPart();
            Logger2.debug(TAG, TextBuilder.concat("Package data cleared: ", packageName));
            if (Intrinsics.areEqual(packageName, ANDROID_LAUNCHER)) {
                try {
                    Logger2.debug(TAG, "clearIconAddedFlag");
                    GameRecommendCache.INSTANCE.clearIconAddedFlag();
                } catch (Throwable th) {
                    // Failures are swallowed, as with runCatching.
                }
            }
        }
    }

    @Metadata(d1 = {"\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0006"}, d2 = {"Lcom/oplus/game/empowerment/folder/ClearSpFlagBootReceiver$Companion;", "", "()V", "ANDROID_LAUNCHER", "", "TAG", "game-recommend-folder_release"}, k = 1, mv = {1, 7, 1}, xi = 48)
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
