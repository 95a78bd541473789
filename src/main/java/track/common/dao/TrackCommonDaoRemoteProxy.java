package track.common.dao;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import app.security.crypto.TrackExtKt;

import com.oplus.nearx.track.internal.storage.db.common.entity.AppConfig;
import com.oplus.nearx.track.internal.storage.db.common.entity.AppIds;
import com.oplus.nearx.track.internal.utils.Logger;

import core.statistics.utils.BundleKt;

import track.provider.CommonProviderContract;

/**
 * Common DAO that forwards every operation to the remote content provider.
 **/
@d.c0(bv = {1, 0, 3}, d1 = {"\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\t\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0011\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\b\0\u0018\0 \u00112\u00020\u0001:\u0001\u000eB\u000f\u0012\u0006\u0010\u0015\u001a\u00020\u0013\u00a2\u0006\u0004\b\u0016\u0010\u0017J\u0017\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H\u0016\u00a2\u0006\u0004\b\u0005\u0010\u0006J\u0017\u0010\u0007\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H\u0016\u00a2\u0006\u0004\b\u0007\u0010\u0006J\u0019\u0010\n\u001a\u0004\u0018\u00010\u00022\u0006\u0010\t\u001a\u00020\bH\u0016\u00a2\u0006\u0004\b\n\u0010\u000bJ\u0017\u0010\u000e\u001a\u00020\u00042\u0006\u0010\r\u001a\u00020\fH\u0016\u00a2\u0006\u0004\b\u000e\u0010\u000fJ\u0017\u0010\u0011\u001a\n\u0012\u0004\u0012\u00020\b\u0018\u00010\u0010H\u0016\u00a2\u0006\u0004\b\u0011\u0010\u0012R\u0016\u0010\u0015\u001a\u00020\u00138\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u0007\u0010\u0014\u00a8\u0006\u0018"}, d2 = {"Lc/j/d/b/l/q/c/b/a/b;", "Lc/j/d/b/l/q/c/b/a/a;", "Lcom/oplus/nearx/track/internal/storage/db/common/entity/AppConfig;", "appConfig", "Ld/v1;", "d", "(Lcom/oplus/nearx/track/internal/storage/db/common/entity/AppConfig;)V", "c", "", "appId", "e", "(J)Lcom/oplus/nearx/track/internal/storage/db/common/entity/AppConfig;", "Lcom/oplus/nearx/track/internal/storage/db/common/entity/AppIds;", "appIds", "a", "(Lcom/oplus/nearx/track/internal/storage/db/common/entity/AppIds;)V", "", "b", "()[Ljava/lang/Long;", "Landroid/content/Context;", "Landroid/content/Context;", "context", "<init>", "(Landroid/content/Context;)V", "core-statistics_release"}, k = 1, mv = {1, 4, 0})
public final class TrackCommonDaoRemoteProxy implements TrackCommonDao {

    private static final String TAG = "TrackCommonDaoRemoteProxy";

    public static final Companion Companion = new Companion(null);

    private final Context context;

    @d.c0(bv = {1, 0, 3}, d1 = {"\0\u000e\n\0\n\u0002\u0010\0\n\u0002\u0010\u000e\n\u0002\b\u0005\b\u0086\u0003\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u0005\u0010\u0006R\u0016\u0010\u0003\u001a\u00020\u00028\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0003\u0010\u0004\u00a8\u0006\u0007"}, d2 = {"c/j/d/b/l/q/c/b/a/b$a", "", "", "TAG", "Ljava/lang/String;", "<init>", "()V", "core-statistics_release"}, k = 1, mv = {1, 4, 0})
    public static final class Companion {
        private Companion() {
        }

        public Companion(d.m2.w.u marker) {
            this();
        }
    }

    public TrackCommonDaoRemoteProxy(@h.b.a.d Context context) {
        d.m2.w.f0.q(context, "context");
        this.context = context;
    }

    @Override
    public void saveAppIds(@h.b.a.d AppIds appIds) {
        d.m2.w.f0.q(appIds, "appIds");
        try {
            ContentResolver contentResolver = this.context.getContentResolver();
            Uri uri = CommonProviderContract.Companion.getContentUri();
            Bundle bundle = new Bundle();
            bundle.putString("appIds", AppIds.Companion.b(appIds).toString());
            contentResolver.call(uri, "saveAppIds", null, bundle);
        } catch (Throwable throwable) {
            Logger.b(TrackExtKt.getLogger(), TAG, "saveAppIds: error=" + throwable, null, null, 12, null);
        }
    }

    @Override
    @h.b.a.e
    public Long[] queryAppIds() {
        Long[] appIds = null;
        try {
            Bundle result = this.context.getContentResolver().call(CommonProviderContract.Companion.getContentUri(), "queryAppIds", null, null);
            if (result != null) {
                long[] appIdsArray = BundleKt.getLongArraySafely(result, "appIdsArray");
                if (appIdsArray != null) {
                    appIds = d.c2.m.t5(appIdsArray);
                }
            }
            return appIds;
        } catch (Throwable throwable) {
            Logger.b(TrackExtKt.getLogger(), TAG, "queryAppIds: error=" + throwable, null, null, 12, null);
            return null;
        }
    }

    @Override
    public void saveCustomHead(@h.b.a.d AppConfig appConfig) {
        d.m2.w.f0.q(appConfig, "appConfig");
        try {
            ContentResolver contentResolver = this.context.getContentResolver();
            Uri uri = CommonProviderContract.Companion.getContentUri();
            Bundle bundle = new Bundle();
            bundle.putString("appConfig", AppConfig.Companion.b(appConfig).toString());
            contentResolver.call(uri, "saveCustomHead", null, bundle);
        } catch (Throwable throwable) {
            Logger.b(TrackExtKt.getLogger(), TAG, "saveCustomHead: error=" + throwable, null, null, 12, null);
        }
    }

    @Override
    public void saveAppConfig(@h.b.a.d AppConfig appConfig) {
        d.m2.w.f0.q(appConfig, "appConfig");
        try {
            ContentResolver contentResolver = this.context.getContentResolver();
            Uri uri = CommonProviderContract.Companion.getContentUri();
            Bundle bundle = new Bundle();
            bundle.putString("appConfig", AppConfig.Companion.b(appConfig).toString());
            contentResolver.call(uri, "saveAppConfig", null, bundle);
        } catch (Throwable throwable) {
            Logger.b(TrackExtKt.getLogger(), TAG, "saveAppConfig: error=" + throwable, null, null, 12, null);
        }
    }

    @Override
    @h.b.a.e
    public AppConfig queryAppConfig(long appId) {
        try {
            ContentResolver contentResolver = this.context.getContentResolver();
            Uri uri = CommonProviderContract.Companion.getContentUri();
            Bundle bundle = new Bundle();
            bundle.putLong("appId", appId);
            Bundle result = contentResolver.call(uri, "queryAppConfig", null, bundle);
            if (result == null) {
                return null;
            }
            d.m2.w.f0.h(result, "context.contentResolver.\u2026        }) ?: return null");
            String appConfigJson = BundleKt.getStringSafely(result, "appConfig");
            if (appConfigJson != null) {
                return AppConfig.Companion.a(appConfigJson);
            }
            return null;
        } catch (Throwable throwable) {
            Logger.b(TrackExtKt.getLogger(), TAG, "queryAppConfig: error=" + throwable, null, null, 12, null);
            return null;
        }
    }
}
