/*
 * Maps stored tracking events between JSON and the TrackEventList subclasses that hold them,
 * picking the subclass from two integers: the upload type and the network type. fromJson and
 * getEventClass go from those integers to a class, and getNetType and getUploadType go back from a
 * class to each integer. toJson writes the same keys fromJson reads, plus isRealTime, which
 * fromJson ignores and instead derives from the upload type. Unknown classes or upload types are
 * logged through the shared logger in TrackExtKt2 and mapped to defaults, except in fromJson,
 * which returns null.
 */
package app.security.crypto;

import com.oplus.nearx.track.internal.common.DataType;
import com.oplus.nearx.track.internal.common.EventNetType;
import com.oplus.nearx.track.internal.common.UploadType;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventAllNet;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashAllNet;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashWifi;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventRealTime;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventWifi;
import com.oplus.nearx.track.internal.utils.Logger;

import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventList;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public final class TrackEventConverter {
    /**
     * The class holds no state and its constructor is private, so all callers share this instance.
     */
    public static final TrackEventConverter INSTANCE = new TrackEventConverter();

    private TrackEventConverter() {}

    /** Parses a stored event; returns null when the JSON is invalid or the upload type is unknown. */
    @Nullable
    public final TrackEventList fromJson(@NotNull String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            long id = json.optLong("_id");
            String data = json.optString("data");
            long eventTime = json.optLong("eventTime");
            // Missing keys fall back to defaults: all-net network, timed upload and business data;
            // a missing _id or eventTime reads as 0 and a missing data as an empty string.
            int netType = json.optInt("netType", EventNetType.NET_TYPE_ALL_NET.value());
            int uploadType = json.optInt("uploadType", UploadType.TIMING.value());
            int encryptType = json.optInt("encryptType");
            int dataType = json.optInt("dataType", DataType.BIZ.value());
            // Any net type other than all-net, not only Wi-Fi, takes the Wi-Fi branches below.
            boolean isAllNet = netType == EventNetType.NET_TYPE_ALL_NET.value();
            if (uploadType == UploadType.REALTIME.value()) {
                // The stored net type is ignored here, so a real-time event is always rebuilt as
                // all-net with true in the flag slot. For example, {uploadType: REALTIME, netType:
                // WIFI} still yields an all-net TrackEventRealTime.
                return new TrackEventRealTime(id, data, eventTime, EventNetType.NET_TYPE_ALL_NET.value(), true, UploadType.REALTIME.value(), encryptType, dataType);
            } else if (uploadType == UploadType.TIMING.value()) {
                if (isAllNet) {
                    return new TrackEventAllNet(id, data, eventTime, EventNetType.NET_TYPE_ALL_NET.value(), false, UploadType.TIMING.value(), encryptType, dataType);
                } else {
                    // The net type is normalised to Wi-Fi, so an unrecognised stored value comes
                    // back as Wi-Fi.
                    return new TrackEventWifi(id, data, eventTime, EventNetType.NET_TYPE_WIFI.value(), false, UploadType.TIMING.value(), encryptType, dataType);
                }
            } else if (uploadType == UploadType.HASH.value()) {
                if (isAllNet) {
                    return new TrackEventHashAllNet(id, data, eventTime, EventNetType.NET_TYPE_ALL_NET.value(), false, UploadType.HASH.value(), encryptType, dataType);
                } else {
                    return new TrackEventHashWifi(id, data, eventTime, EventNetType.NET_TYPE_WIFI.value(), false, UploadType.HASH.value(), encryptType, dataType);
                }
            } else {
                // The caller gets null and must skip the record.
                TrackExtKt2.getLogger().logDefault(TrackExtKt2.TAG, "return null uploadType=[" + uploadType + "] is wrong", null, null);
                return null;
            }
        } catch (Throwable e) {
            return null;
        }
    }

    @NotNull
    public final Class<? extends TrackEventList> getEventClass(int eventNetType, int uploadType) {
        // Follows the same choice as fromJson but never returns null.
        boolean isAllNet = eventNetType == EventNetType.NET_TYPE_ALL_NET.value();
        if (uploadType == UploadType.REALTIME.value()) {
            return TrackEventRealTime.class;
        } else if (uploadType == UploadType.TIMING.value()) {
            return isAllNet ? TrackEventAllNet.class : TrackEventWifi.class;
        } else if (uploadType == UploadType.HASH.value()) {
            return isAllNet ? TrackEventHashAllNet.class : TrackEventHashWifi.class;
        } else {
            // An unknown upload type falls back to the timed class for the given net type.
            TrackExtKt2.getLogger().logDefault(TrackExtKt2.TAG, "return TrackEventAllNet or TrackEventWifi when uploadType=[" + uploadType + "] is wrong", null, null);
            return isAllNet ? TrackEventAllNet.class : TrackEventWifi.class;
        }
    }

    /**
     * Real-time and both all-net classes give all-net, and both Wi-Fi classes give Wi-Fi. Any
     * other class is logged and treated as all-net.
     */
    public final int getNetType(@NotNull Class<? extends TrackEventList> clazz) {
        int netType;
        if (Intrinsics.areEqual(clazz, TrackEventRealTime.class)) {
            netType = EventNetType.NET_TYPE_ALL_NET.value();
        } else if (Intrinsics.areEqual(clazz, TrackEventHashWifi.class) || Intrinsics.areEqual(clazz, TrackEventWifi.class)) {
            netType = EventNetType.NET_TYPE_WIFI.value();
        } else {
            if (!Intrinsics.areEqual(clazz, TrackEventHashAllNet.class) && !Intrinsics.areEqual(clazz, TrackEventAllNet.class)) {
                TrackExtKt2.getLogger().logDefault(TrackExtKt2.TAG, "return all_net when clazz=[" + clazz + "] is wrong", null, null);
            }
            netType = EventNetType.NET_TYPE_ALL_NET.value();
        }
        return netType;
    }

    /** Returns a copy of the data without the client id in its head. */
    @NotNull
    public final JSONObject copyWithoutClientId(@NotNull JSONObject dataJson) {
        try {
            // Serialising and reparsing yields a deep copy, so removing the key from the nested
            // head below leaves the caller's dataJson unchanged.
            JSONObject copy = new JSONObject(dataJson.toString());
            JSONObject optJSONObject = copy.optJSONObject("head");
            // With no head object, the copy is returned as it is.
            if (optJSONObject != null) {
                optJSONObject.remove("$client_id");
            }
            return copy;
        } catch (Throwable thrown) {
            // The reparse can throw a checked JSONException, which is rethrown unchecked. The
            // throw only satisfies the compiler, since sneakyThrow never returns.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * RealTime gives REALTIME, and both hash classes give HASH. The timed classes, and any unknown
     * class after a log line, give TIMING.
     */
    public final int getUploadType(@NotNull Class<? extends TrackEventList> clazz) {
        int uploadType;
        if (Intrinsics.areEqual(clazz, TrackEventRealTime.class)) {
            uploadType = UploadType.REALTIME.value();
        } else if (Intrinsics.areEqual(clazz, TrackEventHashAllNet.class) || Intrinsics.areEqual(clazz, TrackEventHashWifi.class)) {
            uploadType = UploadType.HASH.value();
        } else {
            if (!Intrinsics.areEqual(clazz, TrackEventAllNet.class) && !Intrinsics.areEqual(clazz, TrackEventWifi.class)) {
                TrackExtKt2.getLogger().logDefault(TrackExtKt2.TAG, "return TIMING when clazz=[" + clazz + "] is wrong", null, null);
            }
            uploadType = UploadType.TIMING.value();
        }
        return uploadType;
    }

    /**
     * isRealTime is written for completeness, but fromJson recomputes it from uploadType rather
     * than reading it.
     */
    @NotNull
    public final JSONObject toJson(@NotNull TrackEventList event) throws JSONException {
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("_id", event.get_id());
        jSONObject.put("data", event.getData());
        jSONObject.put("eventTime", event.getEventTime());
        jSONObject.put("netType", event.getNetType());
        jSONObject.put("isRealTime", event.isRealTime());
        jSONObject.put("uploadType", event.getUploadType());
        jSONObject.put("encryptType", event.getEncryptType());
        jSONObject.put("dataType", event.getDataType());
        return jSONObject;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
