package core.statistics.balance.dao;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import app.security.crypto.BalanceCompletenessConverter;
import app.security.crypto.TrackExtKt2;

import core.statistics.balance.entity.BalanceEntity;
import core.statistics.provider.TrackUris;
import core.statistics.utils.BundleKt;

import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceCompleteness;
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceHashCompleteness;
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceRealtimeCompleteness;
import com.oplus.nearx.track.internal.utils.Logger;

import d.Metadata;
import d.ResultKt;

import h.b.a.NotNull;
import h.b.a.Nullable;

import java.util.ArrayList;
import java.util.List;

import kotlin.Result;

@Metadata(bv = {1, 0, 3}, d1 = "\0F\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\t\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0007\u0018\0 \u00182\u00020\u0001:\u0001\bB\u0017\u0012\u0006\u0010\u001e\u001a\u00020\u0002\u0012\u0006\u0010\u001c\u001a\u00020\u001a\u00a2\u0006\u0004\b\u001f\u0010 J'\u0010\b\u001a\u00020\u00072\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0004\u001a\u00020\u00022\u0006\u0010\u0006\u001a\u00020\u0005H\u0016\u00a2\u0006\u0004\b\b\u0010\tJ'\u0010\u000b\u001a\u00020\u00072\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\n\u001a\u00020\u00022\u0006\u0010\u0006\u001a\u00020\u0005H\u0016\u00a2\u0006\u0004\b\u000b\u0010\tJ\u0017\u0010\u000e\u001a\n\u0012\u0004\u0012\u00020\r\u0018\u00010\fH\u0016\u00a2\u0006\u0004\b\u000e\u0010\u000fJ\u0017\u0010\u0011\u001a\n\u0012\u0004\u0012\u00020\u0010\u0018\u00010\fH\u0016\u00a2\u0006\u0004\b\u0011\u0010\u000fJ\u0017\u0010\u0013\u001a\n\u0012\u0004\u0012\u00020\u0012\u0018\u00010\fH\u0016\u00a2\u0006\u0004\b\u0013\u0010\u000fJ\u001f\u0010\u0016\u001a\u00020\u00072\u000e\u0010\u0015\u001a\n\u0012\u0004\u0012\u00020\u0014\u0018\u00010\fH\u0016\u00a2\u0006\u0004\b\u0016\u0010\u0017J\u000f\u0010\u0018\u001a\u00020\u0007H\u0016\u00a2\u0006\u0004\b\u0018\u0010\u0019R\u0016\u0010\u001c\u001a\u00020\u001a8\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u000e\u0010\u001bR\u0016\u0010\u001e\u001a\u00020\u00028\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u0011\u0010\u001d\u00a8\u0006!", d2 = {"Lc/j/d/b/l/q/c/a/a/a/b;", "Lc/j/d/b/l/q/c/a/a/a/a;", "", "eventTime", "createNum", "", "uploadType", "Ld/v1;", "a", "(JJI)V", "uploadNum", "g", "", "Lcom/oplus/nearx/track/internal/storage/db/app/balance/entity/BalanceCompleteness;", "d", "()Ljava/util/List;", "Lcom/oplus/nearx/track/internal/storage/db/app/balance/entity/BalanceRealtimeCompleteness;", "c", "Lcom/oplus/nearx/track/internal/storage/db/app/balance/entity/BalanceHashCompleteness;", "f", "Lc/j/d/b/l/q/c/a/a/b/a;", "balanceList", "e", "(Ljava/util/List;)V", "b", "()V", "Landroid/content/Context;", "Landroid/content/Context;", "context", "J", "appId", "<init>", "(JLandroid/content/Context;)V", "core-statistics_release"}, k = 1, mv = {1, 4, 0})
public final class BalanceEventDaoProviderImpl implements BalanceEventDao {

    private static final String TAG = "Track.BalanceEventDaoProviderImpl";

    public static final Companion Companion = new Companion();

    private final long appId;

    private final Context context;

    @Metadata(bv = {1, 0, 3}, d1 = "\0\u000e\n\0\n\u0002\u0010\0\n\u0002\u0010\u000e\n\u0002\b\u0005\b\u0086\u0003\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u0005\u0010\u0006R\u0016\u0010\u0003\u001a\u00020\u00028\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0003\u0010\u0004\u00a8\u0006\u0007", d2 = {"c/j/d/b/l/q/c/a/a/a/b$a", "", "", "TAG", "Ljava/lang/String;", "<init>", "()V", "core-statistics_release"}, k = 1, mv = {1, 4, 0})
    public static final class Companion {
        private Companion() {
        }
    }

    @Override
    public void insertBalanceCreateCount( long eventTime, long createNum,  int uploadType) {
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = TrackUris.BALANCE.getUri();
            Bundle bundle = new Bundle();
            bundle.putLong("appId", appId);
            bundle.putLong("eventTime", eventTime);
            bundle.putLong("num", createNum);
            bundle.putInt("uploadType", uploadType);
            result = Result.constructor_impl(contentResolver.call(uri, "insertBalanceCreateCount", null, bundle));
        } catch (Throwable throwable) {
            Result.Companion companion2 = Result.Companion;
            result = Result.constructor_impl(ResultKt.createFailure(throwable));
        }
        Throwable exceptionOrNull = Result.exceptionOrNull_impl(result);
        if (exceptionOrNull != null) {
            Logger.logWarning(TrackExtKt2.getLogger(), TAG, "appId=[" + appId + "] insertBalanceCreateCount: error=" + exceptionOrNull, null, null, 12, null);
        }
    }

    @Override
    public void cleanOverdueBalance() {
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = TrackUris.BALANCE.getUri();
            Bundle bundle = new Bundle();
            bundle.putLong("appId", appId);
            result = Result.constructor_impl(contentResolver.call(uri, "cleanOverdueBalance", null, bundle));
        } catch (Throwable throwable) {
            Result.Companion companion2 = Result.Companion;
            result = Result.constructor_impl(ResultKt.createFailure(throwable));
        }
        Throwable exceptionOrNull = Result.exceptionOrNull_impl(result);
        if (exceptionOrNull != null) {
            Logger.logError(TrackExtKt2.getLogger(), TAG, "appId=[" + appId + "] cleanOverdueBalance: error=" + exceptionOrNull, null, null, 12, null);
        }
    }

    @Override
    @Nullable
    public 
    List<BalanceRealtimeCompleteness> queryBalanceRCompleteness() {
        try {
            Result.Companion companion = Result.Companion;
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = TrackUris.BALANCE.getUri();
            Bundle bundle = new Bundle();
            bundle.putLong("appId", appId);
            Bundle call = contentResolver.call(uri, "queryBalanceRCompleteness", null, bundle);
            if (call != null) {
                ArrayList<String> safely = BundleKt.getStringArrayListSafely(call, "queryBalanceRCompletenessData");
                if (safely == null || safely.isEmpty()) {
                    return null;
                }
                List<BalanceRealtimeCompleteness> arrayList = new ArrayList<>();
                for (String str : safely) {
                    BalanceRealtimeCompleteness completeness = BalanceCompletenessConverter.INSTANCE.decodeRealtimeCompleteness(str);
                    if (completeness != null) {
                        arrayList.add(completeness);
                    }
                }
                return arrayList;
            }
            return null;
        } catch (Throwable throwable) {
            Result.Companion companion2 = Result.Companion;
            Throwable exceptionOrNull = Result.exceptionOrNull_impl(Result.constructor_impl(ResultKt.createFailure(throwable)));
            if (exceptionOrNull != null) {
                Logger.logError(TrackExtKt2.getLogger(), TAG, "appId=[" + appId + "] queryBalanceRCompleteness: error=" + exceptionOrNull, null, null, 12, null);
            }
            return null;
        }
    }

    @Override
    @Nullable
    public 
    List<BalanceCompleteness> queryBalanceCompleteness() {
        try {
            Result.Companion companion = Result.Companion;
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = TrackUris.BALANCE.getUri();
            Bundle bundle = new Bundle();
            bundle.putLong("appId", appId);
            Bundle call = contentResolver.call(uri, "queryBalanceCompleteness", null, bundle);
            if (call != null) {
                ArrayList<String> safely = BundleKt.getStringArrayListSafely(call, "queryBalanceCompletenessData");
                if (safely == null || safely.isEmpty()) {
                    return null;
                }
                List<BalanceCompleteness> arrayList = new ArrayList<>();
                for (String str : safely) {
                    BalanceCompleteness completeness = BalanceCompletenessConverter.INSTANCE.decodeCompleteness(str);
                    if (completeness != null) {
                        arrayList.add(completeness);
                    }
                }
                return arrayList;
            }
            return null;
        } catch (Throwable throwable) {
            Result.Companion companion2 = Result.Companion;
            Throwable exceptionOrNull = Result.exceptionOrNull_impl(Result.constructor_impl(ResultKt.createFailure(throwable)));
            if (exceptionOrNull != null) {
                Logger.logError(TrackExtKt2.getLogger(), TAG, "appId=[" + appId + "] queryBalanceCompleteness: error=" + exceptionOrNull, null, null, 12, null);
            }
            return null;
        }
    }

    @Override
    public void removeBalance(@Nullable List<? extends BalanceEntity> balanceList) {
        if (balanceList == null || balanceList.isEmpty()) {
            return;
        }
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            ArrayList<String> balances = new ArrayList<>();
            for( BalanceEntity balance: balanceList){
                balances.add(BalanceCompletenessConverter.INSTANCE.encode(balance).toString());
            }
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = TrackUris.BALANCE.getUri();
            Bundle bundle = new Bundle();
            bundle.putLong("appId", appId);
            bundle.putStringArrayList("balanceList", balances);
            result = Result.constructor_impl(contentResolver.call(uri, "removeBalance", null, bundle));
        } catch (Throwable throwable) {
            Result.Companion companion2 = Result.Companion;
            result = Result.constructor_impl(ResultKt.createFailure(throwable));
        }
        Throwable exceptionOrNull = Result.exceptionOrNull_impl(result);
        if (exceptionOrNull != null) {
            Logger.logError(TrackExtKt2.getLogger(), TAG, "appId=[" + appId + "] removeBalance: error=" + exceptionOrNull, null, null, 12, null);
        }
    }

    @Override
    @Nullable
    public 
    List<BalanceHashCompleteness> queryBalanceHashCompleteness() {
        try {
            Result.Companion companion = Result.Companion;
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = TrackUris.BALANCE.getUri();
            Bundle bundle = new Bundle();
            bundle.putLong("appId", appId);
            Bundle call = contentResolver.call(uri, "queryBalanceHashCompleteness", null, bundle);
            if (call != null) {
                ArrayList<String> safely = BundleKt.getStringArrayListSafely(call, "queryBalanceHashCompletenessData");
                if (safely == null || safely.isEmpty()) {
                    return null;
                }
                List<BalanceHashCompleteness> arrayList = new ArrayList<>();
                for (String str : safely) {
                    BalanceHashCompleteness completeness = BalanceCompletenessConverter.INSTANCE.decodeHashCompleteness(str);
                    if (completeness != null) {
                        arrayList.add(completeness);
                    }
                }
                return arrayList;
            }
            return null;
        } catch (Throwable throwable) {
            Result.Companion companion2 = Result.Companion;
            Throwable exceptionOrNull = Result.exceptionOrNull_impl(Result.constructor_impl(ResultKt.createFailure(throwable)));
            if (exceptionOrNull != null) {
                Logger.logError(TrackExtKt2.getLogger(), TAG, "appId=[" + appId + "] queryBalanceHashCompleteness: error=" + exceptionOrNull, null, null, 12, null);
            }
            return null;
        }
    }

    @Override
    public void insertBalanceUploadCount( long eventTime, long uploadNum,  int uploadType) {
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = TrackUris.BALANCE.getUri();
            Bundle bundle = new Bundle();
            bundle.putLong("appId", appId);
            bundle.putLong("eventTime", eventTime);
            bundle.putLong("num", uploadNum);
            bundle.putInt("uploadType", uploadType);
            result = Result.constructor_impl(contentResolver.call(uri, "insertBalanceUploadCount", null, bundle));
        } catch (Throwable throwable) {
            Result.Companion companion2 = Result.Companion;
            result = Result.constructor_impl(ResultKt.createFailure(throwable));
        }
        Throwable exceptionOrNull = Result.exceptionOrNull_impl(result);
        if (exceptionOrNull != null) {
            Logger.logError(TrackExtKt2.getLogger(), TAG, "appId=[" + appId + "] insertBalanceUploadCount: error=" + exceptionOrNull, null, null, 12, null);
        }
    }

    public BalanceEventDaoProviderImpl( long appId, @NotNull Context context) {
        this.appId = appId;
        this.context = context;
    }
}
