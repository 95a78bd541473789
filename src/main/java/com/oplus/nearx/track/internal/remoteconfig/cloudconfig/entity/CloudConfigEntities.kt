/*
 * Holds the entity classes that a cloud-config controller fills from an app's config rows: upload
 * settings, event whitelist rules and event black-list rules. Each field carries a FieldIndex,
 * numbered from 1 in declaration order. Its Kotlin default is the value the object keeps when it
 * is built with no arguments. All fields are var, so they can be set after construction. The
 * toString overrides give one log line per entity.
 */
package com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity

import lib.cloud.config.data.annotation.FieldIndex

/** An app's upload settings from its cloud config (BUSINESS_<appId>_CONFIG). */
class AppConfigEntity(
    @FieldIndex(index = 1) var uploadIntervalTime: Long = 60_000L,
    @FieldIndex(index = 2) var uploadIntervalCount: Int = 30,
    @FieldIndex(index = 3) var enableFlush: Boolean = true,
    @FieldIndex(index = 4) var balanceHeadSwitch: Long = 0L,
    @FieldIndex(index = 5) var balanceSwitch: Boolean = false,
    @FieldIndex(index = 6) var balanceIntervalTime: Long = 0L,
    @FieldIndex(index = 7) var testDeviceList: String = "",
    @FieldIndex(index = 8) var hashTimeFrom: Long = 60_000L,
    @FieldIndex(index = 9) var hashTimeUntil: Long = 120_000L,
    @FieldIndex(index = 10) var hashUploadIntervalTime: Long = 0L,
    @FieldIndex(index = 11) var hashUploadIntervalCount: Int = 30,
    @FieldIndex(index = 12) var enableHLog: Boolean = false,
    @FieldIndex(index = 13) var disableNetConnectedFlush: Boolean = false
) {
    /**
     * Leaves out balanceHeadSwitch, balanceIntervalTime, testDeviceList and
     * hashUploadIntervalTime, so a logged entity never shows the test-device list.
     */
    override fun toString(): String =
        "AppConfigEntity(uploadIntervalTime=$uploadIntervalTime, uploadIntervalCount=$uploadIntervalCount, " +
            "enableFlush=$enableFlush, balanceSwitch=$balanceSwitch, hashTimeFrom=$hashTimeFrom, " +
            "hashTimeUntil=$hashTimeUntil, hashUploadIntervalCount=$hashUploadIntervalCount, enableHLog=$enableHLog, " +
            "disableNetConnectedFlush=$disableNetConnectedFlush)"
}

/** A whitelist rule for one event (BUSINESS_<appId>_EventRule_V3). */
class EventRuleEntity(
    @FieldIndex(index = 1) var eventType: String = "",
    @FieldIndex(index = 2) var eventId: String = "",
    @FieldIndex(index = 3) var uploadType: Int = 1,
    @FieldIndex(index = 4) var dataType: Int = 1,
    @FieldIndex(index = 5) var headSwitch: Long = 0L,
    @FieldIndex(index = 6) var trackType: Int = 1,
    @FieldIndex(index = 7) var acceptNetType: String = ""
) {
    /**
     * Prints eventType and eventId without labels, and leaves out headSwitch.
     */
    override fun toString(): String = "EventRuleEntity($eventType, $eventId, uploadType=$uploadType, " +
        "dataType=$dataType, trackType=$trackType, acceptNetType=$acceptNetType)"
}

/** A black-list rule for one event (BUSINESS_<appId>_BanList_V3). */
class EventBlackEntity(
    @FieldIndex(index = 1) var eventType: String = "",
    @FieldIndex(index = 2) var eventId: String = "",
    @FieldIndex(index = 3) var blackKey: String = "",
    @FieldIndex(index = 4) var operationBlackList: String? = ""
) {
    /**
     * Leaves out operationBlackList, the only nullable field, so a null value never reaches the
     * log line.
     */
    override fun toString(): String = "EventBlackEntity($eventType, $eventId, blackKey=$blackKey)"
}
