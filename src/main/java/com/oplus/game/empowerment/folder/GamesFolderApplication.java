package com.oplus.game.empowerment.folder;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.work.Configuration;

import c.e.a.k1.b_2;

import kotlin.jvm.internal.Intrinsics;

import app.log.core.Logger2;
import app.log.core.SdkComponent;
import app.os.version.AppInfo;
import app.os.version.SdkContext;
import app.os.version.SpUtil;
import app.logging.FileLogger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GamesFolderApplication extends Application implements Configuration.Provider {
    @NotNull
    private final String TAG = "GamesFolderApplication";

    private final boolean iSQELogOn() {
        try {
            return Boolean.parseBoolean(AppInfo.INSTANCE.getSystemProperty("persist.sys.assert.panic", "false"));
        } catch (Exception e2) {
            Log.e(this.TAG, "UnSupportedApiVersionException");
            return false;
        }
    }

    private final boolean iSQELogOnMTK() {
        try {
            return Boolean.parseBoolean(AppInfo.INSTANCE.getSystemProperty("persist.sys.assert.enable", "false"));
        } catch (Exception e2) {
            Log.e(this.TAG, "UnSupportedApiVersionException");
            return false;
        }
    }

    private final boolean isLogOpen() {
        return iSQELogOn() || iSQELogOnMTK();
    }

    @Override // android.content.ContextWrapper
    public void attachBaseContext(@Nullable Context context) {
        super.attachBaseContext(context);
        SdkContext.accessor.attach(this);
    }

    @Override // android.app.Application
    public void onCreate() {
        super.onCreate();
        Log.d(this.TAG, "onCreate");
        if (isLogOpen()) {
            Logger2.initWithTag(Integer.MIN_VALUE, "GamesFolder");
        }
        SpUtil.initialize(getBaseContext());
        SdkComponent sdkComponent = SdkComponent.INSTANCE;
        Context baseContext = getBaseContext();
        Intrinsics.checkNotNullExpressionValue(baseContext, "baseContext");
        sdkComponent.init(baseContext);
        c.e.a.k1.a_2.a(this, R.style.Theme_COUI_Main);
        b_2.j().b(this);
        FileLogger.INSTANCE.checkAndClearLogFile(this);
    }

    // WorkManager starts on first use with this configuration (the library's own initializer is not in the manifest)
    @NotNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
