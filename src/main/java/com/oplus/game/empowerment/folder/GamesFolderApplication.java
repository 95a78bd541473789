package com.oplus.game.empowerment.folder;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import c.e.a.k1.b_2;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import app.log.core.Logger2;
import app.log.core.SdkComponent;
import app.os.version.AppInfo;
import app.os.version.SdkContext;
import app.os.version.SpUtil;
import app.logging.FileLogger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(d1 = {"\0&\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0004\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u0005\u001a\u00020\u00062\b\u0010\u0007\u001a\u0004\u0018\u00010\bH\u0014J\b\u0010\t\u001a\u00020\nH\u0002J\b\u0010\u000b\u001a\u00020\nH\u0002J\b\u0010\f\u001a\u00020\nH\u0002J\b\u0010\r\u001a\u00020\u0006H\u0016R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082D\u00a2\u0006\u0002\n\0\u00a8\u0006\u000e"}, d2 = {"Lcom/oplus/game/empowerment/folder/GamesFolderApplication;", "Landroid/app/Application;", "()V", "TAG", "", "attachBaseContext", "", "base", "Landroid/content/Context;", "iSQELogOn", "", "iSQELogOnMTK", "isLogOpen", "onCreate", "game-recommend-folder_release"}, k = 1, mv = {1, 7, 1}, xi = 48)
public final class GamesFolderApplication extends Application {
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
        SdkContext.INSTANCE.attach(this);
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
}
