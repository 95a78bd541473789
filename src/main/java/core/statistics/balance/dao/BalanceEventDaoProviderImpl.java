package core.statistics.balance.dao;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import app.security.crypto.BalanceCompletenessConverter;
import app.security.crypto.TrackExtKt2;

import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceEntity;
import core.statistics.provider.TrackUris;
import core.statistics.utils.BundleKt;

import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceCompleteness;
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceHashCompleteness;
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceRealtimeCompleteness;
import com.oplus.nearx.track.internal.utils.Logger;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

import kotlin.Result;

public final class BalanceEventDaoProviderImpl implements BalanceEventDao {

    private static final String TAG = "Track.BalanceEventDaoProviderImpl";

    public static final Companion Companion = new Companion();

    private final long appId;

    private final Context context;

    public static final class Companion {
        private Companion() {
        }
    }

    @Override
    public void insertBalanceCreateCount( long eventTime, long createNum,  int uploadType) {
        Object result;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = TrackUris.BALANCE.getUri();
            Bundle bundle = new Bundle();
            bundle.putLong("appId", appId);
            bundle.putLong("eventTime", eventTime);
            bundle.putLong("num", createNum);
            bundle.putInt("uploadType", uploadType);
            result = (contentResolver.call(uri, "insertBalanceCreateCount", null, bundle));
        } catch (Throwable throwable) {
            result = throwable;
        }
        Throwable exceptionOrNull = (result instanceof Throwable ? (Throwable) result : null);
        if (exceptionOrNull != null) {
            TrackExtKt2.getLogger().logWarning(TAG, "appId=[" + appId + "] insertBalanceCreateCount: error=" + exceptionOrNull, null, null);
        }
    }

    @Override
    public void cleanOverdueBalance() {
        Object result;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = TrackUris.BALANCE.getUri();
            Bundle bundle = new Bundle();
            bundle.putLong("appId", appId);
            result = (contentResolver.call(uri, "cleanOverdueBalance", null, bundle));
        } catch (Throwable throwable) {
            result = throwable;
        }
        Throwable exceptionOrNull = (result instanceof Throwable ? (Throwable) result : null);
        if (exceptionOrNull != null) {
            TrackExtKt2.getLogger().logError(TAG, "appId=[" + appId + "] cleanOverdueBalance: error=" + exceptionOrNull, null, null);
        }
    }

    @Override
    @Nullable
    public 
    List<BalanceRealtimeCompleteness> queryBalanceRCompleteness() {
        try {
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
            Throwable exceptionOrNull = (throwable instanceof Throwable ? (Throwable) throwable : null);
            if (exceptionOrNull != null) {
                TrackExtKt2.getLogger().logError(TAG, "appId=[" + appId + "] queryBalanceRCompleteness: error=" + exceptionOrNull, null, null);
            }
            return null;
        }
    }

    @Override
    @Nullable
    public 
    List<BalanceCompleteness> queryBalanceCompleteness() {
        try {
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
            Throwable exceptionOrNull = (throwable instanceof Throwable ? (Throwable) throwable : null);
            if (exceptionOrNull != null) {
                TrackExtKt2.getLogger().logError(TAG, "appId=[" + appId + "] queryBalanceCompleteness: error=" + exceptionOrNull, null, null);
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
            ArrayList<String> balances = new ArrayList<>();
            for( BalanceEntity balance: balanceList){
                balances.add(BalanceCompletenessConverter.INSTANCE.encode(balance).toString());
            }
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = TrackUris.BALANCE.getUri();
            Bundle bundle = new Bundle();
            bundle.putLong("appId", appId);
            bundle.putStringArrayList("balanceList", balances);
            result = (contentResolver.call(uri, "removeBalance", null, bundle));
        } catch (Throwable throwable) {
            result = throwable;
        }
        Throwable exceptionOrNull = (result instanceof Throwable ? (Throwable) result : null);
        if (exceptionOrNull != null) {
            TrackExtKt2.getLogger().logError(TAG, "appId=[" + appId + "] removeBalance: error=" + exceptionOrNull, null, null);
        }
    }

    @Override
    @Nullable
    public 
    List<BalanceHashCompleteness> queryBalanceHashCompleteness() {
        try {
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
            Throwable exceptionOrNull = (throwable instanceof Throwable ? (Throwable) throwable : null);
            if (exceptionOrNull != null) {
                TrackExtKt2.getLogger().logError(TAG, "appId=[" + appId + "] queryBalanceHashCompleteness: error=" + exceptionOrNull, null, null);
            }
            return null;
        }
    }

    @Override
    public void insertBalanceUploadCount( long eventTime, long uploadNum,  int uploadType) {
        Object result;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = TrackUris.BALANCE.getUri();
            Bundle bundle = new Bundle();
            bundle.putLong("appId", appId);
            bundle.putLong("eventTime", eventTime);
            bundle.putLong("num", uploadNum);
            bundle.putInt("uploadType", uploadType);
            result = (contentResolver.call(uri, "insertBalanceUploadCount", null, bundle));
        } catch (Throwable throwable) {
            result = throwable;
        }
        Throwable exceptionOrNull = (result instanceof Throwable ? (Throwable) result : null);
        if (exceptionOrNull != null) {
            TrackExtKt2.getLogger().logError(TAG, "appId=[" + appId + "] insertBalanceUploadCount: error=" + exceptionOrNull, null, null);
        }
    }

    public BalanceEventDaoProviderImpl( long appId, @NotNull Context context) {
        this.appId = appId;
        this.context = context;
    }
}
