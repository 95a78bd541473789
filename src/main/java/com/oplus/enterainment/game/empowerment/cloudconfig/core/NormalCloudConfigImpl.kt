/*
 * Serves single-field cloud config values as strings or booleans, each looked up by a key's
 * configId. All four getters share one RalriVoCtrl built at construction: each subscribes to the
 * async data for the configId, then calls checkUpdate to request a fetch. The async getters pass
 * each fetched value to the callback and write it to the matching cache. The sync getters return
 * the cached value, or the default, at once, and write a fetched value to the cache only when it
 * differs, so the change shows up on a later call. A null key returns the default with no fetch.
 */
package com.oplus.enterainment.game.empowerment.cloudconfig.core

import android.content.Context
import app.cloudconfig.CloudConfigSettings
import app.cloudconfig.cache.BooleanCloudConfigCache
import app.cloudconfig.service.SingleFieldDataService
import app.log.core.Logger2
import app.res.DynamicAreaHost
import com.heytap.nearx.tangramconfig.Env
import com.heytap.nearx.tangramconfig.RalriVoCtrl
import com.heytap.nearx.tangramconfig.device.ApkBuildInfo
import com.oplus.enterainment.game.empowerment.cloudconfig.cache.StringCloudConfigCache
import com.oplus.enterainment.game.empowerment.cloudconfig.keys.CloudConfigKey
import com.oplus.enterainment.game.empowerment.cloudconfig.rules.TrueFirstSwitch
import empowerment.cloudconfig.core.CloudConfigInterface

/**
 * 支持动态key和value形式的TangramCloudConfigApi 实现
 */
class NormalCloudConfigImpl(context: Context, env: Env) : CloudConfigInterface {

    private val TAG = "EmpowermentCloudConfig"
    /**
     * Turns fetched string data, with the caller's default as a fallback input, into the Boolean
     * that both boolean getters return and cache.
     */
    private val switchRule = TrueFirstSwitch()

    /**
     * Built once per instance from the given env, that env's product id and a "CN" region build
     * info; every getter creates its data service from this controller.
     */
    private var cloudConfigCtrl: RalriVoCtrl = RalriVoCtrl.Builder()
        .apiEnv(env)
        .productId(CloudConfigSettings.INSTANCE.getProductId(env))
        .areaHost(DynamicAreaHost())
        .setBuildInfo(ApkBuildInfo(region = "CN"))
        .build(context)


    override fun getSingleStringCloudConfigAsync(key: CloudConfigKey?, defaultValue: String?, callback: CloudConfigInterface.AsyncResult<String>?) {
        if (key == null) {
            // With no key there is nothing to fetch, so the callback gets the default straight
            // away.
            callback?.onResult(defaultValue)
            return
        }
        Logger2.infoTagged(TAG, "(Async) getSingleStringCloudConfig (key: $key)")
        cloudConfigCtrl
            .create(SingleFieldDataService::class.java, key.configId, 1)
            .getDataAsync()
            .subscribe {
                Logger2.infoTagged(TAG, "(Async) Find new value for [${key.configId}], value = ${it.stringData}")
                // The raw fetched string goes to the callback unchanged; defaultValue is not
                // applied once a value arrives.
                callback?.onResult(it.stringData)
                StringCloudConfigCache.saveConfigToCache(key.configId, value = it.stringData)
            }
        // The subscription is set up before checkUpdate is called, so it is already listening when
        // the update is requested.
        cloudConfigCtrl.checkUpdate()
    }

    override fun getSingleBooleanCloudConfigAsync(key: CloudConfigKey?, defaultValue: Boolean?, callback : CloudConfigInterface.AsyncResult<Boolean>?) {
        if (key == null) {
            callback?.onResult(defaultValue)
            return
        }
        Logger2.infoTagged(TAG, "(Async) getSingleBooleanCloudConfig (key: $key)")
        cloudConfigCtrl
            .create(SingleFieldDataService::class.java, key.configId, 1)
            .getDataAsync()
            .subscribe {
                Logger2.infoTagged(TAG, "(Async) Find new value for [${key.configId}], value = ${it.stringData}")
                // Unlike the string variant, the value is parsed first, so the callback and the
                // cache both get the same Boolean.
                val parsedResult = switchRule.parse(it.stringData, defaultValue)
                callback?.onResult(parsedResult)
                BooleanCloudConfigCache.INSTANCE.saveConfigToCache(key.configId, parsedResult)
            }
        cloudConfigCtrl.checkUpdate()
    }


    override fun getSingleStringCloudConfig(key: CloudConfigKey?, defaultValue: String?): String? {
        if (key == null) return defaultValue
        Logger2.infoTagged(TAG, "(sync) getSingleStringCloudConfig (key: $key)")
        // Falls back to defaultValue when the cache has no entry for this configId.
        val resultFromCache = StringCloudConfigCache.getConfigFromCache(
            key.configId, defaultValue
        )

        cloudConfigCtrl
            .create(SingleFieldDataService::class.java, key.configId, 1)
            .getDataAsync()
            .subscribe {
                // Skips the cache write when nothing changed; for example, a cached "a" and a
                // fetched "a" cause no write.
                if (resultFromCache != it.stringData){
                    Logger2.infoTagged(TAG, "Find new value for [${key.configId}], value = ${it.stringData}")
                    StringCloudConfigCache.saveConfigToCache(key.configId, value = it.stringData)
                }
            }
        cloudConfigCtrl.checkUpdate()
        // Returns without waiting for the fetch, so a configId with no cache entry yields the
        // default on this call.
        return resultFromCache
    }

    override fun getSingleBooleanCloudConfig(key: CloudConfigKey?, defaultValue: Boolean?): Boolean? {
        if (key == null) return defaultValue
        Logger2.infoTagged(TAG, "(sync) getSingleBooleanCloudConfig (key: $key)")
        val resultFromCache = BooleanCloudConfigCache.INSTANCE.getConfigFromCache(key.configId, defaultValue)

        cloudConfigCtrl
            .create(SingleFieldDataService::class.java, key.configId, 1)
            .getDataAsync()
            .subscribe {
                Logger2.infoTagged(TAG, "(sync) Find new value for [${key.configId}], value = ${it.stringData}")
                // The comparison uses the parsed Boolean rather than the raw string, so two raw
                // strings that parse to the same value leave the cache untouched.
                if (resultFromCache != switchRule.parse(it.stringData, defaultValue)) {
                    BooleanCloudConfigCache.INSTANCE.saveConfigToCache(
                        key.configId,
                        switchRule.parse(it.stringData, defaultValue)
                    )
                }
            }
        cloudConfigCtrl.checkUpdate()
        // Like the string getter, this returns the value read before the fetch and does not wait
        // for the subscription.
        return resultFromCache
    }
}
