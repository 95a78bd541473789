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

import track.event.entity.TrackEventList;
import track.provider.EventProviderContract;

/**
 * Event DAO that forwards every operation to the track content provider.
 **/
@d.c0(bv = {1, 0, 3}, d1 = {"\u00002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010\t\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\b\u0005\u0018\0 \u00112\u00020\u0001:\u0001\u0006B\u0017\u0012\u0006\u0010\u0014\u001a\u00020\t\u0012\u0006\u0010\u0017\u001a\u00020\u0015\u00a2\u0006\u0004\b\u0018\u0010\u0019J\u001d\u0010\u0006\u001a\u00020\u00052\f\u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00030\u0002H\u0016\u00a2\u0006\u0004\b\u0006\u0010\u0007J\u001d\u0010\b\u001a\u00020\u00052\f\u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00030\u0002H\u0016\u00a2\u0006\u0004\b\b\u0010\u0007J?\u0010\u000f\u001a\n\u0012\u0004\u0012\u00020\u0003\u0018\u00010\u00022\u0006\u0010\n\u001a\u00020\t2\u0006\u0010\u000b\u001a\u00020\u00052\u0006\u0010\f\u001a\u00020\u00052\u000e\u0010\u000e\u001a\n\u0012\u0006\b\u0001\u0012\u00020\u00030\rH\u0016\u00a2\u0006\u0004\b\u000f\u0010\u0010J'\u0010\u0011\u001a\u00020\u00052\u0006\u0010\f\u001a\u00020\u00052\u000e\u0010\u000e\u001a\n\u0012\u0006\b\u0001\u0012\u00020\u00030\rH\u0016\u00a2\u0006\u0004\b\u0011\u0010\u0012R\u0016\u0010\u0014\u001a\u00020\t8\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\b\u0010\u0013R\u0016\u0010\u0017\u001a\u00020\u00158\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u000f\u0010\u0016\u00a8\u0006\u001a"}, d2 = {"Lc/j/d/b/l/q/c/a/b/a/c;", "Lc/j/d/b/l/q/c/a/b/a/a;", "", "Lc/j/d/b/l/q/c/a/b/b/b;", "data", "", "a", "(Ljava/util/List;)I", "c", "", "startIndex", "limit", "dataType", "Ljava/lang/Class;", "clazz", "d", "(JIILjava/lang/Class;)Ljava/util/List;", "b", "(ILjava/lang/Class;)I", "J", "appId", "Landroid/content/Context;", "Landroid/content/Context;", "context", "<init>", "(JLandroid/content/Context;)V", "core-statistics_release"}, k = 1, mv = {1, 4, 0})
public final class TrackEventDaoProviderImpl implements TrackEventDao {

    private static final String TAG = "TrackEventDaoProviderImpl";

    public static final Companion Companion = new Companion(null);

    private final long appId;

    private final Context context;

    @d.c0(bv = {1, 0, 3}, d1 = {"\0\u000e\n\0\n\u0002\u0010\0\n\u0002\u0010\u000e\n\u0002\b\u0005\b\u0086\u0003\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u0005\u0010\u0006R\u0016\u0010\u0003\u001a\u00020\u00028\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0003\u0010\u0004\u00a8\u0006\u0007"}, d2 = {"c/j/d/b/l/q/c/a/b/a/c$a", "", "", "TAG", "Ljava/lang/String;", "<init>", "()V", "core-statistics_release"}, k = 1, mv = {1, 4, 0})
    public static final class Companion {
        private Companion() {
        }

        public Companion(d.m2.w.u marker) {
            this();
        }
    }

    public TrackEventDaoProviderImpl(long appId, @h.b.a.d Context context) {
        d.m2.w.f0.q(context, "context");
        this.appId = appId;
        this.context = context;
    }

    @Override
    public int insertEvent(@h.b.a.d List<? extends TrackEventList> data) {
        d.m2.w.f0.q(data, "data");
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
                count = BundleKt.getIntSafely(result, "count", 0, 2, null);
            }
            return count;
        } catch (Throwable throwable) {
            Logger.b(TrackExtKt.getLogger(), TAG, "insertEvent: error=" + throwable, null, null, 12, null);
            return 0;
        }
    }

    @Override
    public int queryEventCount(int dataType, @h.b.a.d Class<? extends TrackEventList> clazz) {
        d.m2.w.f0.q(clazz, "clazz");
        int count = 0;
        try {
            ContentResolver contentResolver = this.context.getContentResolver();
            Uri uri = EventProviderContract.Companion.getContentUri();
            Bundle bundle = new Bundle();
            bundle.putLong("appId", this.appId);
            bundle.putInt("dataType", dataType);
            TrackEventConverter trackEventConverter = TrackEventConverter.INSTANCE;
            bundle.putInt("eventNetType", trackEventConverter.getEventNetType(clazz));
            bundle.putInt("uploadType", trackEventConverter.getEventUploadType(clazz));
            Bundle result = contentResolver.call(uri, "queryEventCount", null, bundle);
            if (result != null) {
                count = BundleKt.getIntSafely(result, "count", 0, 2, null);
            }
            return count;
        } catch (Throwable throwable) {
            Logger.b(TrackExtKt.getLogger(), TAG, "queryEventCount: error=" + throwable, null, null, 12, null);
            return 0;
        }
    }

    @Override
    public int removeEvent(@h.b.a.d List<? extends TrackEventList> data) {
        d.m2.w.f0.q(data, "data");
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
                count = BundleKt.getIntSafely(result, "count", 0, 2, null);
            }
            return count;
        } catch (Throwable throwable) {
            Logger.b(TrackExtKt.getLogger(), TAG, "removeEvent: error=" + throwable, null, null, 12, null);
            return 0;
        }
    }

    @Override
    @h.b.a.e
    public List<TrackEventList> queryEvent(long startIndex, int limit, int dataType, @h.b.a.d Class<? extends TrackEventList> clazz) {
        d.m2.w.f0.q(clazz, "clazz");
        try {
            ContentResolver contentResolver = this.context.getContentResolver();
            Uri uri = EventProviderContract.Companion.getContentUri();
            Bundle bundle = new Bundle();
            bundle.putLong("appId", this.appId);
            bundle.putLong("startIndex", startIndex);
            bundle.putInt("limit", limit);
            bundle.putInt("dataType", dataType);
            TrackEventConverter trackEventConverter = TrackEventConverter.INSTANCE;
            bundle.putInt("eventNetType", trackEventConverter.getEventNetType(clazz));
            bundle.putInt("uploadType", trackEventConverter.getEventUploadType(clazz));
            Bundle result = contentResolver.call(uri, "queryEvent", null, bundle);
            if (result == null) {
                return null;
            }
            d.m2.w.f0.h(result, "context.contentResolver.\u2026        }) ?: return null");
            ArrayList<String> queryData = BundleKt.getStringArrayListSafely(result, "queryData");
            if (queryData == null || queryData.isEmpty()) {
                return null;
            }
            List<TrackEventList> events = new ArrayList<>();
            for (String json : queryData) {
                TrackEventList event = TrackEventConverter.INSTANCE.parseEvent(json);
                if (event != null) {
                    events.add(event);
                }
            }
            return events;
        } catch (Throwable throwable) {
            Logger.b(TrackExtKt.getLogger(), TAG, "queryEvent: error=" + throwable, null, null, 12, null);
            return null;
        }
    }
}
