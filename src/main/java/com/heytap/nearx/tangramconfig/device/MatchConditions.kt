/*
 * Holds the app and device conditions used for config matching; all of them are fixed at
 * construction except the region code, which can be changed later. matchConditionsMap lists them
 * under fixed keys and adds the custom parameters last. toStatisticMap also adds the process name,
 * and getMatchKey hashes the text form.
 */
package com.heytap.nearx.tangramconfig.device

import android.os.Build
import com.heytap.nearx.tangramconfig.util.SystemPropertyUtils

/**
 * The conditions of this app and device that the config server matches configs against; their
 * text form names the local directory of the configs fetched under them.
 */
class MatchConditions @JvmOverloads constructor(
    val processName: String = "",
    regionCode: String = "",
    val packageName: String = "",
    val versionCode: Int = 0,
    val buildNumber: String = "",
    val channelId: String = "",
    val platformBrand: String = Build.BRAND ?: "",
    val platformAndroidVersion: String = Build.VERSION.RELEASE ?: "",
    val platformOsVersion: String = SystemPropertyUtils.get("ro.build.version.oplusrom")
        ?: SystemPropertyUtils.get("ro.build.version.opporom") ?: "",
    deviceModel: String = Build.MODEL ?: "",
    val adg: Int = 0,
    val preview: Int = 0,
    customParams: MutableMap<String, String> = HashMap(),
    val versionName: String = "",
    val screenHeight: Int = 0,
    val screenWidth: Int = 0
) {
    /**
     * Volatile, so a region set on one thread is seen by readers on other threads.
     */
    @Volatile
    var regionCode: String = regionCode

    val model: String = deviceModel
    val width: Int get() = screenWidth
    val height: Int get() = screenHeight
    /**
     * Keeps the map that was passed in rather than a copy, so later changes to it show up in the
     * conditions.
     */
    val customMap: Map<String, String> = customParams

    /**
     * The custom parameters are added after the built-in keys, so a custom key such as "region"
     * replaces the built-in value.
     */
    fun matchConditionsMap(): Map<String, String> = linkedMapOf(
        "package_name" to packageName,
        "version_code" to versionCode.toString(),
        "build_number" to buildNumber,
        "channel_id" to channelId,
        "platform_brand" to platformBrand,
        "platform_android_version" to platformAndroidVersion,
        "platform_os_version" to platformOsVersion,
        "model" to model,
        "adg" to adg.toString(),
        "preview" to preview.toString(),
        "region" to regionCode,
        "width" to width.toString(),
        "height" to height.toString(),
        "version_name" to versionName
    ) + customMap

    /** The conditions that statistics carry. */
    fun toStatisticMap(): Map<String, String> = matchConditionsMap() + ("process_name" to processName)

    /** Identifies a set of conditions in statistics. */
    fun getMatchKey(): String = toString().hashCode().toString()

    /**
     * The text form leaves out preview, width and height, so getMatchKey stays the same when only
     * those differ.
     */
    override fun toString(): String =
        "MatchConditions(process=$processName, region=$regionCode, package=$packageName, versionCode=$versionCode, " +
            "build=$buildNumber, channel=$channelId, brand=$platformBrand, android=$platformAndroidVersion, " +
            "os=$platformOsVersion, model=$model, adg=$adg, versionName=$versionName, custom=$customMap)"
}
