/*
 * Checks tracked events against their app's remote event-rule map, keyed by event group and event
 * id joined with an underscore. isRealtimeEvent reports whether the matching rule's upload type is
 * realtime. filterTrack fetches the map and passes the event to filterEventInternal. That method
 * drops events with no rule, and drops events with track type 2 or 4 whose type is not in the
 * enabled track-type list. Otherwise it copies the rule's switch, type and network settings onto
 * the event and returns it. A null result means the event was filtered out.
 */
package app.track.filter;

import app.security.crypto.TrackExtKt;

import com.oplus.nearx.track.TrackApi;
import com.oplus.nearx.track.internal.common.EventNetType;
import com.oplus.nearx.track.internal.common.UploadType;
import com.oplus.nearx.track.internal.record.TrackBean;
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventRuleEntity;
import com.oplus.nearx.track.internal.utils.Logger;
import com.oplus.nearx.track.internal.utils.TrackTypeHelper;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.Map;

/**
 * 过滤后面给的事件
 *
 */
public final class EventFilter {
    /**
     * Created eagerly when the class loads; filterTrack calls filterEventInternal through it.
     */
    public static final EventFilter instance;

    static {
        instance = new EventFilter();
    }

    private EventFilter() {

    }

    /**
     * @param eventGroup eventGroup
     * @param eventId    eventId
     * @return 判断是否为实时事件
     */
    public final boolean isRealtimeEvent(long appId, @NotNull String eventGroup, @NotNull String eventId) {
        boolean result = false;
        // A non-positive appId, or a blank group or id, returns false before the remote config is
        // read.
        if (appId > 0) {
            if (!StringsKt.isBlank(eventGroup)) {
                if (!StringsKt.isBlank(eventId)) {
                    Map filterMap = TrackApi.getInstance(appId).getRemoteConfigManager().getEventRuleMap();
                    // A missing or empty rule map means "not realtime". filterEventInternal, by
                    // contrast, lets every event through in that case.
                    if (filterMap == null || filterMap.isEmpty()) {
                        result = true;
                    }

                    if (result) {
                        return false;
                    } else {
                        // The map is known to be non-empty here; for example, group "page" and id
                        // "open" look up the key "page_open", and only a rule whose upload type is
                        // realtime gives true.
                        EventRuleEntity eventRule = (EventRuleEntity) filterMap.get(eventGroup + "_" + eventId);
                        if (eventRule != null && eventRule.getUploadType() == UploadType.REALTIME.value()) {
                            result = true;
                        } else {
                            result = false;
                        }

                        return result;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 根据获取到的数据过滤此事件
     *
     * @param trackBean 原始事件数据
     * @param appId     appId
     * @return TrackBean
     */
    @Nullable
    public final TrackBean filterTrack(@NotNull TrackBean trackBean, long appId) {
        // filterEventInternal calls isEmpty on this map at once, so it expects a non-null map, as
        // its annotation states.
        Map<String, EventRuleEntity> filterMap = TrackApi.getInstance(appId).getRemoteConfigManager().getEventRuleMap();
        return instance.filterEventInternal(appId, trackBean, filterMap);
    }

    /**
     * 内部过滤函数
     */
    @Nullable
    public final TrackBean filterEventInternal(long appId, @NotNull TrackBean trackBean,
                                                @NotNull Map<String, EventRuleEntity> filterMap) {
        // An empty rule map means no rules are configured, so every event passes unchanged and
        // applyRule is not called.
        if (filterMap.isEmpty()) {
            return trackBean;
        } else {
                EventRuleEntity entity = filterMap.get(trackBean.getEvent_group() + "_" + trackBean
                        .getEvent_id());

                // Once any rule exists, the map acts as a whitelist: an event without a rule is
                // logged as a warning and dropped.
                if (entity == null) {
                    TrackExtKt.getLogger().w("TrackRecord",
                            "appId=[" + appId + "], result=[success:false, msg:\"event is not on the "
                                    + "whitelist" + "\"], data=[" + trackBean + "]",
                            null,
                            null);
                    return null;
                } else {
                    if (entity != null) {
                        // Only rules with track type 2 or 4 are checked against the enabled
                        // track-type list; rules with any other type reach applyRule below
                        // directly.
                        if (entity.getTrackType() == 4 || entity.getTrackType() == 2) {
                            StringBuilder tag;
                            TrackTypeHelper.Companion helper = TrackTypeHelper.Companion;
                            helper.checkTrackType();

                            List trackTypeList = helper.parseTrackTypeList(helper.getTrackTypeBinary());

                            // An empty enabled list drops the event, whatever its rule's type.
                            if (trackTypeList.isEmpty()) {
                                tag = (new StringBuilder()).append("appId=[")
                                        .append(appId)
                                        .append("] ");
                                TrackExtKt.getLogger().d("DataFilterList",
                                        tag.append("EventFilter: filterEventInternal() trackTypeList is " +
                                        "empty,can not " +
                                                "upload")
                                                .toString(),
                                        null,
                                        null);
                                return null;
                            }

                            // For example, with an enabled list of [2], a rule of type 2 passes
                            // with the rule applied, while a rule of type 4 falls through to the
                            // warning and null.
                            if (trackTypeList.contains(entity.getTrackType())) {
                                applyRule(trackBean, entity);

                                return trackBean;
                            }

                            tag = (new StringBuilder()).append("appId=[").append(appId).append("], ");
                            Logger logger = TrackExtKt.getLogger();
                            String logTag = "TrackRecord";
                            String message = tag.append("result=[success:false, msg:\"event is disabled by " +
                                    "setTrackTypeEnable\"], data=[")
                                    .append(trackBean)
                                    .append("]")
                                    .toString();
                            logger.w(logTag, message, null, null);
                            return null;
                        }

                        applyRule(trackBean, entity);
                    }
                }

                return trackBean;
        }
    }

    /**
     * Overwrites the event's head switch, track type, upload type and data type with the rule's
     * values. The network type is set only for non-realtime rules: an exact "WIFI" gives
     * wifi-only, and any other value, including "wifi" in lower case, gives all networks.
     */
    private void applyRule(TrackBean bean, EventRuleEntity entity) {
        bean.setHead_switch(entity.getHeadSwitch());
        bean.setTrack_type(entity.getTrackType());
        bean.setUpload_type(entity.getUploadType());
        bean.setData_type(entity.getDataType());
        if (entity.getUploadType() != UploadType.REALTIME.value()) {
            String acceptNetType = entity.getAcceptNetType();
            if (acceptNetType.equals("WIFI")) {
                bean.setEvent_net_type(EventNetType.NET_TYPE_WIFI);
            } else {
                bean.setEvent_net_type(EventNetType.NET_TYPE_ALL_NET);
            }
        }
    }

}
