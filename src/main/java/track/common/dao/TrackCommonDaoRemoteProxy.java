package track.common.dao;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import app.security.crypto.TrackExtKt;

import com.oplus.nearx.track.internal.storage.db.common.dao.TrackCommonDao;
import com.oplus.nearx.track.internal.storage.db.common.entity.AppConfig;
import com.oplus.nearx.track.internal.storage.db.common.entity.AppIds;
import com.oplus.nearx.track.internal.utils.Logger;

import core.statistics.utils.BundleKt;

import track.provider.CommonProviderContract;

/**
 * Common DAO that forwards every operation to the remote content provider.
 **/
public final class TrackCommonDaoRemoteProxy implements TrackCommonDao {

    private static final String TAG = "TrackCommonDaoRemoteProxy";

    public static final Companion Companion = new Companion(null);

    private final Context context;

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }

    public TrackCommonDaoRemoteProxy(@org.jetbrains.annotations.NotNull Context context) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @Override
    public void saveAppIds(@org.jetbrains.annotations.NotNull AppIds appIds) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appIds, "appIds");
        try {
            ContentResolver contentResolver = this.context.getContentResolver();
            Uri uri = CommonProviderContract.Companion.getContentUri();
            Bundle bundle = new Bundle();
            bundle.putString("appIds", AppIds.Companion.toJson(appIds));
            contentResolver.call(uri, "saveAppIds", null, bundle);
        } catch (Throwable throwable) {
            TrackExtKt.getLogger().d(TAG, "saveAppIds: error=" + throwable, null, null);
        }
    }

    @Override
    @org.jetbrains.annotations.Nullable
    public Long[] getAppIds() {
        Long[] appIds = null;
        try {
            Bundle result = this.context.getContentResolver().call(CommonProviderContract.Companion.getContentUri(), "queryAppIds", null, null);
            if (result != null) {
                long[] appIdsArray = BundleKt.getLongArraySafely(result, "appIdsArray");
                if (appIdsArray != null) {
                    appIds = kotlin.collections.ArraysKt.toTypedArray(appIdsArray);
                }
            }
            return appIds;
        } catch (Throwable throwable) {
            TrackExtKt.getLogger().d(TAG, "queryAppIds: error=" + throwable, null, null);
            return null;
        }
    }

    @Override
    public void updateCustomHead(@org.jetbrains.annotations.NotNull AppConfig appConfig) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appConfig, "appConfig");
        try {
            ContentResolver contentResolver = this.context.getContentResolver();
            Uri uri = CommonProviderContract.Companion.getContentUri();
            Bundle bundle = new Bundle();
            bundle.putString("appConfig", AppConfig.Companion.toJson(appConfig));
            contentResolver.call(uri, "saveCustomHead", null, bundle);
        } catch (Throwable throwable) {
            TrackExtKt.getLogger().d(TAG, "saveCustomHead: error=" + throwable, null, null);
        }
    }

    @Override
    public void updateAppConfig(@org.jetbrains.annotations.NotNull AppConfig appConfig) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appConfig, "appConfig");
        try {
            ContentResolver contentResolver = this.context.getContentResolver();
            Uri uri = CommonProviderContract.Companion.getContentUri();
            Bundle bundle = new Bundle();
            bundle.putString("appConfig", AppConfig.Companion.toJson(appConfig));
            contentResolver.call(uri, "saveAppConfig", null, bundle);
        } catch (Throwable throwable) {
            TrackExtKt.getLogger().d(TAG, "saveAppConfig: error=" + throwable, null, null);
        }
    }

    @Override
    @org.jetbrains.annotations.Nullable
    public AppConfig getAppConfig(long appId) {
        try {
            ContentResolver contentResolver = this.context.getContentResolver();
            Uri uri = CommonProviderContract.Companion.getContentUri();
            Bundle bundle = new Bundle();
            bundle.putLong("appId", appId);
            Bundle result = contentResolver.call(uri, "queryAppConfig", null, bundle);
            if (result == null) {
                return null;
            }
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(result, "context.contentResolver.\u2026        }) ?: return null");
            String appConfigJson = BundleKt.getStringSafely(result, "appConfig");
            if (appConfigJson != null) {
                return AppConfig.Companion.fromJson(appConfigJson);
            }
            return null;
        } catch (Throwable throwable) {
            TrackExtKt.getLogger().d(TAG, "queryAppConfig: error=" + throwable, null, null);
            return null;
        }
    }
}
