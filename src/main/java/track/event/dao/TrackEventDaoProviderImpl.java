package track.event.dao;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import app.security.crypto.TrackEventConverter;
import app.security.crypto.TrackExtKt;

import com.oplus.nearx.track.internal.utils.Logger;

import core.statistics.utils.BundleKt;

import java.util.ArrayList;
import java.util.List;

import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventList;
import track.provider.EventProviderContract;

/**
 * Event DAO that forwards every operation to the track content provider.
 **/
public final class TrackEventDaoProviderImpl implements TrackEventDao {

    private static final String TAG = "TrackEventDaoProviderImpl";

    public static final Companion Companion = new Companion(null);

    private final long appId;

    private final Context context;

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }

    public TrackEventDaoProviderImpl(long appId, @org.jetbrains.annotations.NotNull Context context) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        this.appId = appId;
        this.context = context;
    }

    @Override
    public int insert(@org.jetbrains.annotations.NotNull List<? extends TrackEventList> data) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "data");
        int count = 0;
        try {
            ArrayList<String> eventList = new ArrayList<>();
            for (TrackEventList event : data) {
                eventList.add(TrackEventConverter.INSTANCE.toJson(event).toString());
            }
            ContentResolver contentResolver = this.context.getContentResolver();
            Uri uri = EventProviderContract.Companion.getContentUri();
            Bundle bundle = new Bundle();
            bundle.putLong("appId", this.appId);
            bundle.putStringArrayList("eventList", eventList);
            Bundle result = contentResolver.call(uri, "insertEvent", null, bundle);
            if (result != null) {
                count = BundleKt.getIntSafely(result, "count", 0);
            }
            return count;
        } catch (Throwable throwable) {
            TrackExtKt.getLogger().d(TAG, "insertEvent: error=" + throwable, null, null);
            return 0;
        }
    }

    @Override
    public int queryEventCount(int dataType, @org.jetbrains.annotations.NotNull Class<? extends TrackEventList> clazz) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(clazz, "clazz");
        int count = 0;
        try {
            ContentResolver contentResolver = this.context.getContentResolver();
            Uri uri = EventProviderContract.Companion.getContentUri();
            Bundle bundle = new Bundle();
            bundle.putLong("appId", this.appId);
            bundle.putInt("dataType", dataType);
            TrackEventConverter trackEventConverter = TrackEventConverter.INSTANCE;
            bundle.putInt("eventNetType", trackEventConverter.getNetType(clazz));
            bundle.putInt("uploadType", trackEventConverter.getUploadType(clazz));
            Bundle result = contentResolver.call(uri, "queryEventCount", null, bundle);
            if (result != null) {
                count = BundleKt.getIntSafely(result, "count", 0);
            }
            return count;
        } catch (Throwable throwable) {
            TrackExtKt.getLogger().d(TAG, "queryEventCount: error=" + throwable, null, null);
            return 0;
        }
    }

    @Override
    public int deleteEvents(@org.jetbrains.annotations.NotNull List<? extends TrackEventList> data) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "data");
        int count = 0;
        try {
            ArrayList<String> eventList = new ArrayList<>();
            for (TrackEventList event : data) {
                eventList.add(TrackEventConverter.INSTANCE.toJson(event).toString());
            }
            ContentResolver contentResolver = this.context.getContentResolver();
            Uri uri = EventProviderContract.Companion.getContentUri();
            Bundle bundle = new Bundle();
            bundle.putLong("appId", this.appId);
            bundle.putStringArrayList("eventList", eventList);
            Bundle result = contentResolver.call(uri, "removeEvent", null, bundle);
            if (result != null) {
                count = BundleKt.getIntSafely(result, "count", 0);
            }
            return count;
        } catch (Throwable throwable) {
            TrackExtKt.getLogger().d(TAG, "removeEvent: error=" + throwable, null, null);
            return 0;
        }
    }

    @Override
    @org.jetbrains.annotations.Nullable
    public List<TrackEventList> queryEvents(long startIndex, int limit, int dataType, @org.jetbrains.annotations.NotNull Class<? extends TrackEventList> clazz) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(clazz, "clazz");
        try {
            ContentResolver contentResolver = this.context.getContentResolver();
            Uri uri = EventProviderContract.Companion.getContentUri();
            Bundle bundle = new Bundle();
            bundle.putLong("appId", this.appId);
            bundle.putLong("startIndex", startIndex);
            bundle.putInt("limit", limit);
            bundle.putInt("dataType", dataType);
            TrackEventConverter trackEventConverter = TrackEventConverter.INSTANCE;
            bundle.putInt("eventNetType", trackEventConverter.getNetType(clazz));
            bundle.putInt("uploadType", trackEventConverter.getUploadType(clazz));
            Bundle result = contentResolver.call(uri, "queryEvent", null, bundle);
            if (result == null) {
                return null;
            }
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(result, "context.contentResolver.\u2026        }) ?: return null");
            ArrayList<String> queryData = BundleKt.getStringArrayListSafely(result, "queryData");
            if (queryData == null || queryData.isEmpty()) {
                return null;
            }
            List<TrackEventList> events = new ArrayList<>();
            for (String json : queryData) {
                TrackEventList event = TrackEventConverter.INSTANCE.fromJson(json);
                if (event != null) {
                    events.add(event);
                }
            }
            return events;
        } catch (Throwable throwable) {
            TrackExtKt.getLogger().d(TAG, "queryEvent: error=" + throwable, null, null);
            return null;
        }
    }
}
