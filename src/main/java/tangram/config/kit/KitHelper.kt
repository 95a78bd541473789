/*
 * Connects a configuration controller to the kit side reached through CallbackManager and KitMode:
 * it decides whether kit mode may be used, builds JSON condition payloads that describe the
 * product, app and device, and turns kit responses into RemoteKitItem lists. Most public entry
 * points first call ensureInitialized, which runs init lazily. init sets the shared initialized
 * flag only when canUseKitMode passes, so guarded calls return early or yield false while kit mode
 * is unavailable. Downloaded configs are applied by running a database or file task and then
 * recording their versions in dirConfig. Gateway replies are compared against dirConfig's product
 * version, and a newer version is reported through a caller callback.
 */
package tangram.config.kit

import android.os.Build
import android.text.TextUtils
import com.heytap.nearx.tangramconfig.RalriVoCtrl
import com.heytap.nearx.tangramconfig.bean.UpdateConfigItem
import com.heytap.nearx.tangramconfig.datasource.DirConfig
import com.heytap.nearx.tangramconfig.datasource.task.DatabaseHandleCloudTask
import com.heytap.nearx.tangramconfig.datasource.task.FileHandleCloudTask
import com.heytap.nearx.tangramconfig.stat.TaskStat
import com.sdk.cloud.config.ToastWrapper
import app.api.AreaHost
import com.heytap.nearx.tangramconfig.bean.ConfigData
import com.sdk.cloud.config.datasource.RemoteKitItem
import com.heytap.nearx.tangramconfig.datasource.task.SourceDownRet
import com.sdk.cloud.config.env.KitBootstrap
import com.sdk.cloud.config.env.KitEnv
import com.sdk.cloud.config.kit.CallbackManager
import app.callback.DataCallback
import com.sdk.cloud.config.kit.bean.ConfigIpcResponse
import com.sdk.cloud.config.kit.bean.GatewayInfo
import okio.Buffer
import okio.ByteString
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern

class KitHelper internal constructor(
    val controller: RalriVoCtrl,
    internal val dirConfig: DirConfig
) {
    private val tag = "CloudConfig-KitHelper"
    private val logger = controller.logger
    private val dataSourceManager = controller.dataSourceManager
    private val context = controller.context

    /**
     * Flips from false to true at most once, inside init; nothing here resets it, so after that
     * every guarded call goes straight through.
     */
    private val initialized = AtomicBoolean(false)


    private fun getHost() : String {
        var host = ""
        controller.getComponent(AreaHost::class.java)?.let {
            val pattern = Pattern.compile("https?://([^/:]*)")
            val matcher = pattern.matcher(it.configUpdateUrl)
            if (matcher.find()) {
                host = matcher.group(0)
            }
        }
        return host
    }

    private fun canUseKitMode() : Boolean {
        // All three checks must pass, evaluated left to right with short-circuit, so
        // KitMode.canUse runs only when the earlier two allow it.
        return CallbackManager.isEnabled(context) && !KitEnv.isDisabled() && KitMode.canUse(context)
    }

    /**
     * Returns null for a null or empty key. Otherwise the string is written into an okio Buffer as
     * UTF-8 and read back out as a ByteString, which empties the buffer.
     */
    private fun stringToByteString(key: String?): ByteString? {
        return if (TextUtils.isEmpty(key)) {
            null
        } else {
            val buffer = Buffer()
            key?.let { buffer.writeString(it, Charsets.UTF_8) }
            buffer.readByteString()
        }
    }


    private fun log(info: Any, logTag: String = "DataSource") {
        logger.log(logTag, "$info")
    }

    fun isCanAccessKit() : Boolean {
        // Calling this can trigger init as a side effect through ensureInitialized.
        return if (ensureInitialized()) KitMode.canAccess(context) else false
    }

    /**
     * Sends the current condition JSON to the kit side; the Boolean reply is only logged.
     * KitMode.checkKitUpdate then runs without waiting for that reply. Both requests are skipped
     * when the condition is empty.
     */
    fun checkUpdate() {
        if(!ensureInitialized()) return
        val condition = buildCondition()
        if (TextUtils.isEmpty(condition)){
            return
        }
        condition?.let {
            CallbackManager.checkUpdate(context, it, object : DataCallback<Boolean?> {
                override fun onResult(value: Boolean?) {
                    log("kit侧反馈了checkUpdateConfig result : $value", "checkUpdateConfig")
                }
            })
        }
        KitMode.checkKitUpdate(context, controller.productId,getHost())
    }

    /**
     * Assembles the top-level ProductId, ProductMaxVersion and spkey fields, then an optional
     * ConfigCode array, MatchConditions, CommonSystemCondition and ExtraParams. matchConditions
     * must be non-null: the !! raises a NullPointerException, which the JSONException catch does
     * not handle.
     */
    fun buildCondition() : String? {
        if (dirConfig == null) {
            return ""
        }
        val mSelfConditions = dirConfig.matchConditions
        val jsonObject = JSONObject()
        try {
            jsonObject.put("ProductId", dirConfig.mProductId)
            jsonObject.put("ProductMaxVersion", dirConfig.productVersion())
            jsonObject.put("spkey", dirConfig.sharePreferenceKey)

            // ConfigCode is omitted entirely when the controller's extra config list is null or
            // empty.
            var configNames: List<String>? = controller.getExtConfigs()
            if (configNames != null && !configNames.isEmpty()){
                val jsonArray = JSONArray()
                for (str in configNames){
                    jsonArray.put(str)
                }
                jsonObject.put("ConfigCode", jsonArray)
            }
            val matchConditionsJson = JSONObject()
            matchConditionsJson.put("processName", mSelfConditions!!.processName)
            matchConditionsJson.put("regionCode", mSelfConditions.regionCode)
            matchConditionsJson.put("package_name", mSelfConditions.packageName)
            matchConditionsJson.put("version_code", mSelfConditions.versionCode)
            matchConditionsJson.put("build_number", mSelfConditions.buildNumber)
            matchConditionsJson.put("channel_id", mSelfConditions.channelId)
            matchConditionsJson.put("platform_brand", mSelfConditions.platformBrand)
            matchConditionsJson.put(
                "platform_android_version",
                mSelfConditions.platformAndroidVersion
            )
            matchConditionsJson.put("platform_os_version", mSelfConditions.platformOsVersion)
            matchConditionsJson.put("model", mSelfConditions.model)
            matchConditionsJson.put("adg", mSelfConditions.adg)
            matchConditionsJson.put("preview", mSelfConditions.preview)
            matchConditionsJson.put("width", mSelfConditions.width)
            matchConditionsJson.put("height", mSelfConditions.height)
            matchConditionsJson.put("versionName", mSelfConditions.versionName)

            val customizeMap: Map<String, Any>? = mSelfConditions.customMap
            // CustomMap is added only for a non-empty map, and each entry is put with its value
            // unchanged.
            if (customizeMap != null && !customizeMap.isEmpty()){
                val customizeCondition = JSONObject()
                for (Key in customizeMap.keys) {
                    val str = "Key = $Key, Value = " + customizeMap[Key]
                    println(str)
                    customizeCondition.put(Key, customizeMap[Key])
                }
                matchConditionsJson.put("CustomMap",customizeCondition)
            }
            jsonObject.put("MatchConditions", matchConditionsJson)

            // Device identifiers come from the controller's idProvider; the Android release comes
            // from Build.VERSION rather than from matchConditions.
            val commonSystemCondition = JSONObject()
            commonSystemCondition.put("imei", controller.idProvider.imei)
            commonSystemCondition.put("ouid", controller.idProvider.ouid)
            commonSystemCondition.put("guid", controller.idProvider.guid)
            commonSystemCondition.put("duid", controller.idProvider.duid)
            commonSystemCondition.put("android_version", Build.VERSION.RELEASE)
            commonSystemCondition.put("platform_brand", mSelfConditions.platformBrand)
            commonSystemCondition.put("model", mSelfConditions.model)
            commonSystemCondition.put("os_version", controller.getOSVersion())
            jsonObject.put("CommonSystemCondition", commonSystemCondition)

            val extraParams = JSONObject()
            // SdkVersionCode is a fixed long here. hostUrl may be "" when getHost finds nothing.
            extraParams.put("SdkVersionCode", 1211L)
            extraParams.put("hostUrl", getHost())
            jsonObject.put("ExtraParams",extraParams)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        log("current cloudconfig condition : $jsonObject", tag)
        return jsonObject.toString()
    }

    /**
     * Builds the same payload shape as buildCondition, but it takes the product id and config code
     * list from the caller instead of from dirConfig and the controller. MatchConditions is put
     * last, which changes only the key order in the output.
     */
    fun convConditionToJson(configIdList: List<String>?, productId : String): String? {
        if (dirConfig == null) {
            return ""
        }
        val mSelfConditions = dirConfig.matchConditions
        val jsonObject = JSONObject()
        try {
            jsonObject.put("ProductId", productId)
            jsonObject.put("ProductMaxVersion", dirConfig.productVersion())
            jsonObject.put("spkey", dirConfig.sharePreferenceKey)
            if (configIdList != null && !configIdList.isEmpty()){
                val jsonArray = JSONArray()
                for (str in configIdList){
                    jsonArray.put(str)
                }
                jsonObject.put("ConfigCode", jsonArray)
            }
            val matchConditionsJson = JSONObject()
            matchConditionsJson.put("processName", mSelfConditions!!.processName)
            matchConditionsJson.put("regionCode", mSelfConditions.regionCode)
            matchConditionsJson.put("package_name", mSelfConditions.packageName)
            matchConditionsJson.put("version_code", mSelfConditions.versionCode)
            matchConditionsJson.put("build_number", mSelfConditions.buildNumber)
            matchConditionsJson.put("channel_id", mSelfConditions.channelId)
            matchConditionsJson.put("platform_brand", mSelfConditions.platformBrand)
            matchConditionsJson.put(
                "platform_android_version",
                mSelfConditions.platformAndroidVersion
            )
            matchConditionsJson.put("platform_os_version", mSelfConditions.platformOsVersion)
            matchConditionsJson.put("model", mSelfConditions.model)
            matchConditionsJson.put("adg", mSelfConditions.adg)
            matchConditionsJson.put("preview", mSelfConditions.preview)
            matchConditionsJson.put("width", mSelfConditions.width)
            matchConditionsJson.put("height", mSelfConditions.height)
            matchConditionsJson.put("versionName", mSelfConditions.versionName)
            val customizeMap: Map<String, Any>? = mSelfConditions.customMap
            if (customizeMap != null && !customizeMap.isEmpty()){
                val customizeCondition = JSONObject()
                for (Key in customizeMap.keys) {
                    val str = "Key = $Key, Value = " + customizeMap[Key]
                    println(str)
                    customizeCondition.put(Key, customizeMap[Key])
                }
                matchConditionsJson.put("CustomMap",customizeCondition)
            }

            val commonSystemCondition = JSONObject()
            commonSystemCondition.put("imei", controller.idProvider.imei)
            commonSystemCondition.put("ouid", controller.idProvider.ouid)
            commonSystemCondition.put("guid", controller.idProvider.guid)
            commonSystemCondition.put("duid", controller.idProvider.duid)
            commonSystemCondition.put("android_version", Build.VERSION.RELEASE)
            commonSystemCondition.put("platform_brand", mSelfConditions.platformBrand)
            commonSystemCondition.put("model", mSelfConditions.model)
            commonSystemCondition.put("os_version", controller.getOSVersion())
            jsonObject.put("CommonSystemCondition", commonSystemCondition)

            val extraParams = JSONObject()
            extraParams.put("SdkVersionCode", 1211L)
            extraParams.put("hostUrl", getHost())
            jsonObject.put("ExtraParams",extraParams)

            jsonObject.put("MatchConditions", matchConditionsJson)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        log("current cloudconfig condition : $jsonObject", tag)
        return jsonObject.toString()
    }

    /**
     * Returns an empty list, and logs the reason, when any check fails. The checks run in order:
     * the product id differs (ignoring case), the response version is 0, the local product version
     * is higher than the response version, or the items are null. A null response version throws
     * at the !! conversions.
     */
    fun convKitItems(configIpcResponse: ConfigIpcResponse, keyList : List<String>): List<RemoteKitItem>? {
        var mRemoteConfigList : List<RemoteKitItem> = mutableListOf()
        var logStr = ""
        if (!dirConfig.mProductId.equals(configIpcResponse.productId(), ignoreCase = true)){
            logStr += "kit侧反馈了不同的productid配置"
        }else if (configIpcResponse.version()!!.toInt() == 0){
            logStr += "kit侧反馈的配置版本为0"
        }else if (dirConfig.productVersion() > configIpcResponse.version()!!){
            logStr += "kit侧反馈的配置版本低于本地的版本"
        }else if (configIpcResponse.items() == null){
            logStr += "kit侧反馈的configDatas配置为null"
        }else{
            // Only items whose code is in a non-empty keyList are kept. For example, with keyList
            // ["a"] and items coded "a" and "b", only "a" is returned, and an empty keyList yields
            // an empty list.
            for (configData in configIpcResponse.items()!!){
                val updateConfigItem = RemoteKitItem()
                // This runs for every item before the keyList filter, so stored versions are
                // cleared even for codes that are not returned.
                configData.code()?.let { dirConfig.clearConfigVersion(it) }
                // configInfo is null unless the item has both a code and content, and
                // SourceDownRet is still built with it in that case.
                val configInfo = configData.code()?.let { configName ->
                    configData.content()?.let { configContent ->
                        ConfigData(configName, configData.configType(), configData.version(), configData.configVersion(), configContent)
                    }
                }
                updateConfigItem.setConfigData(SourceDownRet(true, configData.configFlag(), configInfo))
                // Fields that the response does not carry are filled with empty strings and zeros.
                // Content becomes UTF-8 bytes, or null when it is absent or empty.
                updateConfigItem.setUpdateConfigItem(UpdateConfigItem(
                    configData.code(), configData.version(), "", "",0, configData.configVersion(),
                    0, configData.configType(), configData.content()?.let { stringToByteString(it) }
                ))
                keyList?.let {
                    if (it.isNotEmpty() && keyList.contains(configData.code())){
                        // List concatenation creates a new list on each added item.
                        mRemoteConfigList = mRemoteConfigList + updateConfigItem
                    }
                }
            }
            return mRemoteConfigList
        }
        log(logStr, "convKitItems")
        return mRemoteConfigList
    }

    /**
     * KitBootstrap.prepare runs on every call. compareAndSet sets the flag only on the first
     * successful check, but initKit and the ToastWrapper setup run again on any later direct call
     * while canUseKitMode still holds.
     */
    fun init() {
        KitBootstrap.prepare(controller.context)
        if (canUseKitMode()) {
            initialized.compareAndSet(false, true)
            KitMode.initKit(context, controller.productId, getHost())
            ToastWrapper.getInstance().init(context, controller.productId,controller)
        }
    }

    fun isForceKitMode() : Boolean {
        // Returns false without querying KitMode when initialization is not possible; otherwise it
        // logs and returns KitMode.isForced.
        return if(ensureInitialized()){
            val result = KitMode.isForced(context)
            log("固定kit模式 : $result", tag)
            result
        }else{
            false
        }
    }

    /**
     * While the flag is false, every guarded call retries init, and with it KitBootstrap.prepare
     * and the canUseKitMode checks. The result reflects the flag after that attempt.
     */
    fun ensureInitialized() : Boolean {
        return if(initialized.get()){
            true
        }else{
            log("kit mode not initialized !!!",tag)
            init()
            initialized.get()
        }
    }

    @Throws(IOException::class)
    fun loadRemoteConfigs(configData: ConfigData, data: SourceDownRet?) {
        // The state listener is told about the change before the task runs, so it fires even when
        // the task later throws.
        val configType = configData.configType
        dataSourceManager?.stateListener?.onConfigChanged(configType, configData.configId, configData.version)
        //类型 1 数据库，2 文件
        when (configType){
            //只考虑了支持数据库和文件的云控形式
            1 -> DatabaseHandleCloudTask(dirConfig, data!!, null).execute()
            // Type 1 runs the database task and type 2 runs the file task, and both require
            // non-null data. Any other type runs no task, but its versions are still recorded
            // below.
            2 -> FileHandleCloudTask(dirConfig, data!!, null).execute()
        }
        // Versions are recorded only after the task returns, so an IOException from the task
        // leaves the stored versions unchanged. Local configs are then validated, and configs for
        // other conditions are cleared.
        dirConfig.updateConfigVersion(configData.configId, configData.version)
        dirConfig.updateConfigMaxVersion(configData.configId, configData.configVersion)
        dataSourceManager?.validateLocalConfigs()
        dirConfig.clearOtherConditionsConfig()
    }

    @Throws(IOException::class)
    fun loadRemoteConfigsWithStat(configData: ConfigData, data: SourceDownRet?, stat: TaskStat?) {
        //类型 1 数据库，2 文件
        when (configData.configType){
            //只考虑了支持数据库、文件 的云控形式
            1 -> DatabaseHandleCloudTask(dirConfig, data!!, stat).execute()
            // Same dispatch as loadRemoteConfigs, but stat is passed to the task. This path does
            // not notify the state listener and does not call validateLocalConfigs.
            2 -> FileHandleCloudTask(dirConfig, data!!, stat).execute()
        }
        dirConfig.updateConfigVersion(configData.configId, configData.version)
        dirConfig.updateConfigMaxVersion(configData.configId, configData.configVersion)
        dirConfig.clearOtherConditionsConfig()
    }

    fun updateProductVersion(version : Int) {
        dirConfig.updateProductVersion(version)
    }

    /**
     * 响应网关上报的最大productversion
     */
    fun notifyProductUpdated(version : Int, cb: DataCallback<String?>?) {
        // Sends a GatewayInfo with this product's id and the given version, plus hostUrl and
        // SdkVersionCode; SdkVersionCode is a string here but a long in the condition payloads.
        // The reply is handled asynchronously, and cb is invoked only from inside that reply.
        if (!ensureInitialized()) return
        val ntf = GatewayInfo()
        ntf.productId = dirConfig.mProductId
        ntf.productVersion = version
        log("gateway notifytation : $ntf", tag)
        ntf.json.put("hostUrl", getHost())
        ntf.json.put("SdkVersionCode", "1211")
        log("gatewayUpdate gatewayInfo : ${ntf.json} --- ", tag)
        //kit模式
        CallbackManager.notifyGateway(context, ntf, object : DataCallback<String?> {
            override fun onResult(value: String?) {
                if (value == null || value.isEmpty()) return
                log("gatewayUpdate result : $value",tag)
                // The reply is parsed as a JSON object. optString returns "" and optInt returns 0
                // for missing keys, so a reply without those keys is rejected by the next check.
                var gatewayInfo = JSONObject(value)
                val productId = gatewayInfo.optString("productId")
                val productVersion = gatewayInfo.optInt("productMaxVersion")
                log("gatewayUpdate productId : $productId --- productMaxVersion : $productVersion",tag)
                log("gatewayUpdate productId : $productId --- local productMaxVersion : ${dirConfig.productVersion()}",tag)
                if (productId == null || productId.isEmpty() || productVersion <= 0){
                    log("gatewayUpdate 产品id为空，或者产品最大版本非法",tag)
                    return
                }
                // With local product version 5 and a reported productMaxVersion of 7 for the same
                // id, cb receives "id:7". An equal or lower version, or a different product id,
                // produces no callback.
                if (productId == dirConfig.mProductId) {
                    // 上报的是本地产品id,如果gateway的产品最大版本大于本地，通过上层提供的方式通知上层
                    if (productVersion > dirConfig.productVersion()) cb?.onResult("$productId:$productVersion")
                } else {
                    log("gatewayUpdate 产品ID不符合当前云控实例对应的产品ID",tag)
                }
            }
        })
    }

    fun syncStrategyConfig() {
        if (!ensureInitialized()) return
        // Triggers only the KitMode update check; unlike checkUpdate, it sends no condition
        // payload through CallbackManager.
        KitMode.checkKitUpdate(context, controller.productId,getHost())
    }
}
