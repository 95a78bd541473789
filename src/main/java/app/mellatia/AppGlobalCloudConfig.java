package app.mellatia;

import app.security.crypto.TrackExtKt;

import cloud.torranor.area.AreaHost;

import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.AppConfigEntity;
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventBlackEntity;
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventRuleEntity;
import com.oplus.nearx.track.internal.utils.Logger;

import core.statistics.common.Constants.ConfigLimits;

import d.c0;
import d.c2.u0;
import d.m2.w.f0;
import d.m2.w.u;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.collections.CollectionsKt__CollectionsKt;

/**
 * 该类用于集中存储所有的全局配置信息
 */
@c0(bv = {1, 0, 3}, d1 = "\u0000>\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0010$\n\u0002\u0010\u000e\n\u0002\b\u0017\b\u0000\u0018\u0000 \u001b2\u00020\u0001:\u0001\u0004B\u0007\u00a2\u0006\u0004\b-\u0010.J\u0017\u0010\u0004\u001a\u00020\u00022\u0006\u0010\u0003\u001a\u00020\u0002H\u0002\u00a2\u0006\u0004\b\u0004\u0010\u0005J\u001b\u0010\n\u001a\u00020\t2\f\u0010\b\u001a\b\u0012\u0004\u0012\u00020\u00070\u0006\u00a2\u0006\u0004\b\n\u0010\u000bJ\u001b\u0010\u000e\u001a\u00020\t2\f\u0010\r\u001a\b\u0012\u0004\u0012\u00020\f0\u0006\u00a2\u0006\u0004\b\u000e\u0010\u000bR6\u0010\u0016\u001a\b\u0012\u0004\u0012\u00020\u000f0\u00062\f\u0010\u0010\u001a\b\u0012\u0004\u0012\u00020\u000f0\u00068\u0006@FX\u0086\u000e\u00a2\u0006\u0012\n\u0004\b\u0011\u0010\u0012\u001a\u0004\b\u0013\u0010\u0014\"\u0004\b\u0015\u0010\u000bR<\u0010\u001d\u001a\u000e\u0012\u0004\u0012\u00020\u0018\u0012\u0004\u0012\u00020\f0\u00172\u0012\u0010\u0019\u001a\u000e\u0012\u0004\u0012\u00020\u0018\u0012\u0004\u0012\u00020\f0\u00178\u0006@BX\u0086\u000e\u00a2\u0006\f\n\u0004\b\u000e\u0010\u001a\u001a\u0004\b\u001b\u0010\u001cR\"\u0010#\u001a\u00020\u00188\u0006@\u0006X\u0086\u000e\u00a2\u0006\u0012\n\u0004\b\u001e\u0010\u001f\u001a\u0004\b\u001e\u0010 \"\u0004\b!\u0010\"R*\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0010\u001a\u00020\u00028\u0006@FX\u0086\u000e\u00a2\u0006\u0012\n\u0004\b$\u0010%\u001a\u0004\b&\u0010'\"\u0004\b\u0011\u0010(R\"\u0010+\u001a\u00020\u00188\u0006@\u0006X\u0086\u000e\u00a2\u0006\u0012\n\u0004\b\u0013\u0010\u001f\u001a\u0004\b)\u0010 \"\u0004\b*\u0010\"R<\u0010,\u001a\u000e\u0012\u0004\u0012\u00020\u0018\u0012\u0004\u0012\u00020\u00070\u00172\u0012\u0010\u0019\u001a\u000e\u0012\u0004\u0012\u00020\u0018\u0012\u0004\u0012\u00020\u00070\u00178\u0006@BX\u0086\u000e\u00a2\u0006\f\n\u0004\b*\u0010\u001a\u001a\u0004\b$\u0010\u001c\u00a8\u0006/", d2 = {"Lc/j/d/b/l/p/f/b;", "", "Lcom/oplus/nearx/track/internal/remoteconfig/cloudconfig/entity/AppConfigEntity;", "appConfig", "a", "(Lcom/oplus/nearx/track/internal/remoteconfig/cloudconfig/entity/AppConfigEntity;)Lcom/oplus/nearx/track/internal/remoteconfig/cloudconfig/entity/AppConfigEntity;", "", "Lcom/oplus/nearx/track/internal/remoteconfig/cloudconfig/entity/EventRuleEntity;", "eventRuleList", "Ld/v1;", "k", "(Ljava/util/List;)V", "Lcom/oplus/nearx/track/internal/remoteconfig/cloudconfig/entity/EventBlackEntity;", "blackEventList", "j", "Lc/h/f/a/a;", "value", "h", "Ljava/util/List;", "f", "()Ljava/util/List;", "l", "globalDomainList", "", "", "<set-?>", "Ljava/util/Map;", "d", "()Ljava/util/Map;", "blackEventRuleMap", "g", "Ljava/lang/String;", "()Ljava/lang/String;", "m", "(Ljava/lang/String;)V", "techGlobalDomain", "e", "Lcom/oplus/nearx/track/internal/remoteconfig/cloudconfig/entity/AppConfigEntity;", "b", "()Lcom/oplus/nearx/track/internal/remoteconfig/cloudconfig/entity/AppConfigEntity;", "(Lcom/oplus/nearx/track/internal/remoteconfig/cloudconfig/entity/AppConfigEntity;)V", "c", "i", "bizGlobalDomain", "eventRuleMap", "<init>", "()V", "core-statistics_release"}, k = 1, mv = {1, 4, 0})
public final class AppGlobalCloudConfig {

    private static final String TAG = "AppGlobalCloudConfig";

    private static final String BIZ_TAG = "BIZ";

    private static final String TECH_TAG = "TECH";

    public static final Companion Companion = new Companion(null);

    @h.b.a.d_2
    private AppConfigEntity appConfig = new AppConfigEntity(0L, 0, false, 0L, false, 0L, null, 0L, 0L, 0L, 0, false, false, 8191, null);

    @h.b.a.d_2
    private String bizGlobalDomain = "";

    @h.b.a.d_2
    private String techGlobalDomain = "";

    @h.b.a.d_2
    private List<AreaHost> globalDomainList = CollectionsKt__CollectionsKt.F();

    @h.b.a.d_2
    private Map<String, EventRuleEntity> eventRuleMap = u0.z();

    @h.b.a.d_2
    private Map<String, EventBlackEntity> blackEventRuleMap = u0.z();

    // Keeps the upload and hash settings within the allowed limits.
    private final AppConfigEntity clampAppConfig(AppConfigEntity appEntity) {
        if (appEntity.getUploadIntervalCount() > ConfigLimits.INSTANCE.getMaxUploadIntervalCount()) {
            appEntity.setUploadIntervalCount(ConfigLimits.INSTANCE.getMaxUploadIntervalCount());
        }
        if (appEntity.getUploadIntervalCount() < ConfigLimits.INSTANCE.getMinUploadIntervalCount()) {
            appEntity.setUploadIntervalCount(ConfigLimits.INSTANCE.getMinUploadIntervalCount());
        }
        if (appEntity.getUploadIntervalTime() > ConfigLimits.INSTANCE.getMaxUploadIntervalTime()) {
            appEntity.setUploadIntervalTime(ConfigLimits.INSTANCE.getMaxUploadIntervalTime());
        }
        if (appEntity.getUploadIntervalTime() < ConfigLimits.INSTANCE.getMinUploadIntervalTime()) {
            appEntity.setUploadIntervalTime(ConfigLimits.INSTANCE.getMinUploadIntervalTime());
        }
        if (appEntity.getHashTimeFrom() > ConfigLimits.INSTANCE.getMaxHashTime()) {
            appEntity.setHashTimeFrom(ConfigLimits.INSTANCE.getMaxHashTime());
        }
        if (appEntity.getHashTimeFrom() < ConfigLimits.INSTANCE.getMinHashTime()) {
            appEntity.setHashTimeFrom(ConfigLimits.INSTANCE.getMinHashTime());
        }
        if (appEntity.getHashTimeUntil() > ConfigLimits.INSTANCE.getMaxHashTime()) {
            appEntity.setHashTimeUntil(ConfigLimits.INSTANCE.getMaxHashTime());
        }
        if (appEntity.getHashTimeUntil() < ConfigLimits.INSTANCE.getMinHashTime()) {
            appEntity.setHashTimeUntil(ConfigLimits.INSTANCE.getMinHashTime());
        }
        if (appEntity.getHashUploadIntervalCount() > ConfigLimits.INSTANCE.getMaxHashUploadIntervalCount()) {
            appEntity.setHashUploadIntervalCount(ConfigLimits.INSTANCE.getMaxHashUploadIntervalCount());
        }
        if (appEntity.getHashUploadIntervalCount() < ConfigLimits.INSTANCE.getMinHashUploadIntervalCount()) {
            appEntity.setHashUploadIntervalCount(ConfigLimits.INSTANCE.getMinHashUploadIntervalCount());
        }
        return appEntity;
    }

    @h.b.a.d_2
    public final AppConfigEntity getAppConfig() {
        return this.appConfig;
    }

    @h.b.a.d_2
    public final String getBizGlobalDomain() {
        return this.bizGlobalDomain;
    }

    @h.b.a.d_2
    public final Map<String, EventBlackEntity> getBlackEventRuleMap() {
        return this.blackEventRuleMap;
    }

    @h.b.a.d_2
    public final Map<String, EventRuleEntity> getEventRuleMap() {
        return this.eventRuleMap;
    }

    @h.b.a.d_2
    public final List<AreaHost> getGlobalDomainList() {
        return this.globalDomainList;
    }

    @h.b.a.d_2
    public final String getTechGlobalDomain() {
        return this.techGlobalDomain;
    }

    public final void setAppConfig(@h.b.a.d_2 AppConfigEntity appConfigEntity) {
        f0.q(appConfigEntity, "value");
        clampAppConfig(appConfigEntity);
        this.appConfig = appConfigEntity;
    }

    public final void setBizGlobalDomain(@h.b.a.d_2 String str) {
        f0.q(str, "<set-?>");
        this.bizGlobalDomain = str;
    }

    public final void setBlackEventList(@h.b.a.d_2 List<EventBlackEntity> list) {
        f0.q(list, "blackEventList");
        if (list.isEmpty()) {
            return;
        }
        Map concurrentHashMap = new ConcurrentHashMap();
        for (EventBlackEntity blackEntity : list) {
            concurrentHashMap.put(blackEntity.getEventType() + '_' + blackEntity.getEventId(), blackEntity);
        }
        this.blackEventRuleMap = concurrentHashMap;
    }

    public final void setEventRuleList(@h.b.a.d_2 List<EventRuleEntity> list) {
        f0.q(list, "eventRuleList");
        if (list.isEmpty()) {
            return;
        }
        Map concurrentHashMap = new ConcurrentHashMap();
        for (EventRuleEntity ruleEntity : list) {
            concurrentHashMap.put(ruleEntity.getEventType() + '_' + ruleEntity.getEventId(), ruleEntity);
        }
        this.eventRuleMap = concurrentHashMap;
    }

    public final void setGlobalDomainList(@h.b.a.d_2 List<AreaHost> list) {
        f0.q(list, "value");
        for (AreaHost globalDomain : list) {
            String tag = globalDomain.getTag();
            int hashCode = tag.hashCode();
            if (hashCode != 65779) {
                if (hashCode == 2570902 && tag.equals("TECH")) {
                    this.techGlobalDomain = globalDomain.getHost();
                    continue;
                }
            } else if (tag.equals("BIZ")) {
                this.bizGlobalDomain = globalDomain.getHost();
                continue;
            }
            Logger.warn(TrackExtKt.getLogger(), TAG, "globalDomain tag not in [BIZ,TECH]", null, null, 12, null);
        }
        this.globalDomainList = list;
    }

    public final void setTechGlobalDomain(@h.b.a.d_2 String str) {
        f0.q(str, "<set-?>");
        this.techGlobalDomain = str;
    }

    @c0(bv = {1, 0, 3}, d1 = "\u0000\u000e\n\u0000\n\u0002\u0010\u0000\n\u0002\u0010\u000e\n\u0002\b\u0007\b\u0086\u0003\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u0007\u0010\bR\u0016\u0010\u0003\u001a\u00020\u00028\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0003\u0010\u0004R\u0016\u0010\u0005\u001a\u00020\u00028\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0005\u0010\u0004R\u0016\u0010\u0006\u001a\u00020\u00028\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0006\u0010\u0004\u00a8\u0006\t", d2 = {"c/j/d/b/l/p/f/b$a", "", "", "BIZ", "Ljava/lang/String;", "TAG", "TECH", "<init>", "()V", "core-statistics_release"}, k = 1, mv = {1, 4, 0})
    public static final class Companion {

        private Companion() {
        }

        public Companion(u marker) {
            this();
        }
    }
}
