/*
 * Process-wide settings for the tracking SDK. TrackApi.staticInit fills them through init, and the
 * rest of the SDK reads them through static getters. getContext and getProvider throw until init
 * has run, while the switches keep their defaults. A single-thread executor runs the SDK's
 * background work in the order it is submitted.
 */
package com.oplus.nearx.track.internal.common.config

import android.content.Context
import com.oplus.nearx.track.internal.common.TrackEnv
import com.oplus.nearx.track.internal.utils.ProcessUtil
import core.statistics.IdentityProvider
import shared.tracking.core.api.internal.common.content.ApkBuildInfo
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * The tracking SDK's process-wide configuration, set once by TrackApi.staticInit: the context,
 * the environment, the switches and the device identity provider.
 */
object AppConfig2 {
    private var appContext: Context? = null
    private var initialized = false
    /**
     * Both switches start on. Turning enabled off makes TrackApi.track drop each event and report
     * failure.
     */
    private var enabled = true
    private var uploadEnabled = true
    private var enableUploadProcess = true
    private var appConfigCompatibleMode = true
    private var debug = false
    private var region = ""
    private var productId = ""
    private var provider: ApkBuildInfo? = null

    @JvmStatic
    var env: TrackEnv = TrackEnv.RELEASE

    @JvmField
    val process: ProcessUtil = ProcessUtil

    /**
     * One named thread runs every task handed out by getExecutor, in submission order, so a slow
     * task delays all the tasks after it.
     */
    private val executor: Executor = Executors.newSingleThreadExecutor { Thread(it, "track_thread") }

    @JvmStatic
    val instance: AppConfig2 get() = this

    @JvmStatic
    fun init(
        context: Context, env: TrackEnv, debug: Boolean, region: String, productId: String,
        enableUploadProcess: Boolean, appConfigCompatibleMode: Boolean, provider: ApkBuildInfo
    ) {
        // Keeps the application context when the given context returns one, and otherwise keeps
        // the given context itself.
        appContext = context.applicationContext ?: context
        this.env = env
        this.debug = debug
        this.region = region
        this.productId = productId
        this.enableUploadProcess = enableUploadProcess
        this.appConfigCompatibleMode = appConfigCompatibleMode
        this.provider = provider
        // Set after every field is assigned. TrackApi.staticInit reads it together with the stored
        // context to skip a repeat setup for the same application.
        initialized = true
    }

    @JvmStatic
    fun getContext(): Context = appContext ?: throw IllegalStateException("TrackApi.staticInit has not run")

    @JvmStatic
    fun isInitialized(): Boolean = initialized

    @JvmStatic
    fun isEnabled(): Boolean = enabled

    @JvmStatic
    fun setEnabled(value: Boolean) { enabled = value }

    @JvmStatic
    fun isUploadEnabled(): Boolean = uploadEnabled

    @JvmStatic
    fun setUploadEnabled(value: Boolean) { uploadEnabled = value }

    @JvmStatic
    fun isEnableUploadProcess(): Boolean = enableUploadProcess

    @JvmStatic
    fun isAppConfigCompatibleMode(): Boolean = appConfigCompatibleMode

    @JvmStatic
    fun isDebug(): Boolean = debug

    @JvmStatic
    fun getRegion(): String = region

    @JvmStatic
    fun productId(): String = productId

    @JvmStatic
    fun getExecutor(): Executor = executor

    @JvmStatic
    fun getProvider(): ApkBuildInfo = provider ?: throw IllegalStateException("TrackApi.staticInit has not run")

    /**
     * Unlike getProvider, this returns null rather than throwing when init has not run.
     */
    @JvmStatic
    fun getStdId(): IdentityProvider? = provider?.cachedStdId()
}
