package com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity

/** An app's upload settings from its cloud config (BUSINESS_<appId>_CONFIG). */
class AppConfigEntity(
    var uploadIntervalTime: Long = 60_000L,
    var uploadIntervalCount: Int = 30,
    var enableFlush: Boolean = true,
    var balanceHeadSwitch: Long = 0L,
    var balanceSwitch: Boolean = false,
    var balanceIntervalTime: Long = 0L,
    var testDeviceList: String = "",
    var hashTimeFrom: Long = 60_000L,
    var hashTimeUntil: Long = 120_000L,
    var hashUploadIntervalTime: Long = 0L,
    var hashUploadIntervalCount: Int = 30,
    var enableHLog: Boolean = false,
    var disableNetConnectedFlush: Boolean = false
) {
    override fun toString(): String =
        "AppConfigEntity(uploadIntervalTime=$uploadIntervalTime, uploadIntervalCount=$uploadIntervalCount, " +
            "enableFlush=$enableFlush, balanceSwitch=$balanceSwitch, hashTimeFrom=$hashTimeFrom, " +
            "hashTimeUntil=$hashTimeUntil, hashUploadIntervalCount=$hashUploadIntervalCount, enableHLog=$enableHLog, " +
            "disableNetConnectedFlush=$disableNetConnectedFlush)"
}

/** A whitelist rule for one event (BUSINESS_<appId>_EventRule_V3). */
class EventRuleEntity(
    var eventType: String = "",
    var eventId: String = "",
    var uploadType: Int = 1,
    var dataType: Int = 1,
    var headSwitch: Long = 0L,
    var trackType: Int = 1,
    var acceptNetType: String = ""
) {
    override fun toString(): String = "EventRuleEntity($eventType, $eventId, uploadType=$uploadType, " +
        "dataType=$dataType, trackType=$trackType, acceptNetType=$acceptNetType)"
}

/** A black-list rule for one event (BUSINESS_<appId>_BanList_V3). */
class EventBlackEntity(
    var eventType: String = "",
    var eventId: String = "",
    var blackKey: String = "",
    var operationBlackList: String? = ""
) {
    override fun toString(): String = "EventBlackEntity($eventType, $eventId, blackKey=$blackKey)"
}
