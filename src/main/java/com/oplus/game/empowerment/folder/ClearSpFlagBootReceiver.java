package com.oplus.game.empowerment.folder;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import app.log.core.Logger2;
import app.folder.common.GameRecommendCache;
import app.common.TextBuilder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
