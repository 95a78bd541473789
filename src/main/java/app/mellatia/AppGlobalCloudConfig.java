/*
 * Holds one app's global cloud settings: an AppConfigEntity whose upload and hash values are
 * clamped by setAppConfig before it is stored, business and technical domain hosts picked out of a
 * tagged host list, and event rule and event blacklist lookups keyed by "eventType_eventId". Each
 * map is built completely in a local variable and then assigned to its field, replacing the old
 * map as a whole. The rule and blacklist setters ignore empty input and leave the previous map in
 * place. setGlobalDomainList always stores the list it receives.
 */
package app.mellatia;

import app.security.crypto.TrackExtKt;

import cloud.torranor.area.AreaHost;

import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.AppConfigEntity;
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventBlackEntity;
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventRuleEntity;
import com.oplus.nearx.track.internal.utils.Logger;

import core.statistics.common.Constants.ConfigLimits;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

/**
 * 该类用于集中存储所有的全局配置信息
 */
public final class AppGlobalCloudConfig {

    /**
     * Log tag for the warning that setGlobalDomainList writes.
     */
    private static final String TAG = "AppGlobalCloudConfig";

    private static final String BIZ_TAG = "BIZ";

    private static final String TECH_TAG = "TECH";

    public static final Companion Companion = new Companion(null);

    /**
     * Starts as a default AppConfigEntity that never passes through clampAppConfig; only values
     * given to setAppConfig are clamped.
     */
    @org.jetbrains.annotations.NotNull
    private AppConfigEntity appConfig = new AppConfigEntity();

    /**
     * Stays empty until setGlobalDomainList meets a "BIZ" tag or setBizGlobalDomain is called.
     */
    @org.jetbrains.annotations.NotNull
    private String bizGlobalDomain = "";

    @org.jetbrains.annotations.NotNull
    private String techGlobalDomain = "";

    /**
     * Holds the last list passed to setGlobalDomainList, stored by reference, including entries
     * whose tag is neither BIZ nor TECH.
     */
    @org.jetbrains.annotations.NotNull
    private List<AreaHost> globalDomainList = CollectionsKt.emptyList();

    /**
     * An empty map until setEventRuleList receives a non-empty list; after that it is a
     * ConcurrentHashMap.
     */
    @org.jetbrains.annotations.NotNull
    private Map<String, EventRuleEntity> eventRuleMap = MapsKt.emptyMap();

    @org.jetbrains.annotations.NotNull
    private Map<String, EventBlackEntity> blackEventRuleMap = MapsKt.emptyMap();

    // Keeps the upload and hash settings within the allowed limits.
    private final AppConfigEntity clampAppConfig(AppConfigEntity appEntity) {
        // Each setting gets an upper clamp followed by a lower clamp, so if a minimum ever
        // exceeded its maximum, the minimum would win. For example, with limits of 10 to 100, an
        // upload count of 500 becomes 100 and a count of 3 becomes 10.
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
        // The start and end hash times share one range and are clamped independently, so nothing
        // here forces the start to come before the end.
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
        // Returns the same object it was given, changed in place.
        return appEntity;
    }

    @org.jetbrains.annotations.NotNull
    public final AppConfigEntity getAppConfig() {
        return this.appConfig;
    }

    @org.jetbrains.annotations.NotNull
    public final String getBizGlobalDomain() {
        return this.bizGlobalDomain;
    }

    @org.jetbrains.annotations.NotNull
    public final Map<String, EventBlackEntity> getBlackEventRuleMap() {
        // Returns the stored map itself rather than a copy.
        return this.blackEventRuleMap;
    }

    @org.jetbrains.annotations.NotNull
    public final Map<String, EventRuleEntity> getEventRuleMap() {
        return this.eventRuleMap;
    }

    @org.jetbrains.annotations.NotNull
    public final List<AreaHost> getGlobalDomainList() {
        return this.globalDomainList;
    }

    @org.jetbrains.annotations.NotNull
    public final String getTechGlobalDomain() {
        return this.techGlobalDomain;
    }

    /**
     * checkNotNullParameter throws when a Java caller passes null. The entity is clamped in place,
     * so the caller's own object also carries the clamped values afterwards.
     */
    public final void setAppConfig(@org.jetbrains.annotations.NotNull AppConfigEntity appConfigEntity) {
        Intrinsics.checkNotNullParameter(appConfigEntity, "value");
        clampAppConfig(appConfigEntity);
        this.appConfig = appConfigEntity;
    }

    public final void setBizGlobalDomain(@org.jetbrains.annotations.NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.bizGlobalDomain = str;
    }

    public final void setBlackEventList(@org.jetbrains.annotations.NotNull List<EventBlackEntity> list) {
        Intrinsics.checkNotNullParameter(list, "blackEventList");
        // An empty list keeps the existing blacklist rather than clearing it.
        if (list.isEmpty()) {
            return;
        }
        Map concurrentHashMap = new ConcurrentHashMap();
        for (EventBlackEntity blackEntity : list) {
            // The key joins type and id with an underscore; for example, type 1 and id "login"
            // give "1_login". A later entry with the same key overwrites an earlier one.
            concurrentHashMap.put(blackEntity.getEventType() + '_' + blackEntity.getEventId(), blackEntity);
        }
        // The new map is complete before this assignment swaps out the old one.
        this.blackEventRuleMap = concurrentHashMap;
    }

    public final void setEventRuleList(@org.jetbrains.annotations.NotNull List<EventRuleEntity> list) {
        Intrinsics.checkNotNullParameter(list, "eventRuleList");
        // Uses the same empty-list rule and key format as setBlackEventList.
        if (list.isEmpty()) {
            return;
        }
        Map concurrentHashMap = new ConcurrentHashMap();
        for (EventRuleEntity ruleEntity : list) {
            concurrentHashMap.put(ruleEntity.getEventType() + '_' + ruleEntity.getEventId(), ruleEntity);
        }
        this.eventRuleMap = concurrentHashMap;
    }

    public final void setGlobalDomainList(@org.jetbrains.annotations.NotNull List<AreaHost> list) {
        Intrinsics.checkNotNullParameter(list, "value");
        // A host whose tag is exactly "TECH" or "BIZ" sets the matching domain, and if several
        // hosts share a tag, the last one wins. A domain keeps its earlier value when the new list
        // has no host with its tag.
        for (AreaHost globalDomain : list) {
            String tag = globalDomain.getTag();
            int hashCode = tag.hashCode();
            // The hash comparison narrows the choice and the equals check confirms it, so a
            // different tag with a colliding hash still falls through to the warning.
            if (hashCode != 65779) {
                if (hashCode == 2570902 && tag.equals("TECH")) {
                    this.techGlobalDomain = globalDomain.getHost();
                    continue;
                }
            } else if (tag.equals("BIZ")) {
                this.bizGlobalDomain = globalDomain.getHost();
                continue;
            }
            // Reached for any other tag; that host is still kept in globalDomainList.
            TrackExtKt.getLogger().warn(TAG, "globalDomain tag not in [BIZ,TECH]", null, null);
        }
        this.globalDomainList = list;
    }

    public final void setTechGlobalDomain(@org.jetbrains.annotations.NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.techGlobalDomain = str;
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Takes a marker it never uses and only delegates to the private constructor; the outer
         * class calls it with null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
