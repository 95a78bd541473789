package com.heytap.nearx.tangramconfig.stat

import android.content.Context
import app.api.IConfigStateListener
import com.heytap.nearx.tangramconfig.RalriVoCtrl
import kotlin.random.Random

/**
 * The record of one config's update: the steps it passed (0 download, 1 verify, 2 unpack,
 * 3 written, 4 stored at its path; a negative step is a failure code) and the error that stopped
 * it. Reaching step 4 tells the state listener that the new version is in place.
 */
class TaskStat private constructor(
    private val sampleRatio: Int,
    val productId: String,
    val configId: String,
    val configType: Int,
    val version: Int,
    private val matchKey: String,
    private val conditions: Map<String, String>,
    private val stateListener: IConfigStateListener,
    private val log: (String) -> Unit
) {
    @Volatile
    var step: Int = -1
        private set

    var errorCode: Int = 0

    var errorMessage: String = ""
        private set

    var path: String? = null
        private set

    private var error: Throwable? = null

    fun isSuccess(): Boolean = step >= 4 && error == null

    /** Marks step [step]; step 4 with the stored [path] completes the update. */
    @JvmOverloads
    fun recordStep(step: Int, path: String? = null) {
        this.step = step
        if (step < 0) errorCode = step
        log("config[$configId] version $version step $step" + (path?.let { " -> $it" } ?: ""))
        if (step >= 4 && path != null) {
            this.path = path
            stateListener.onConfigLoaded(configType, configId, version, path)
        }
    }

    fun markStep(step: Int) = recordStep(step)
    fun onStep(step: Int) = recordStep(step)
    fun updateStep(step: Int) = recordStep(step)
    fun completeStep(step: Int, path: String) = recordStep(step, path)

    fun setError(throwable: Throwable) {
        error = throwable
        errorMessage = throwable.toString()
        if (errorCode == 0) errorCode = -1
        log("config[$configId] version $version failed at step $step: $throwable")
    }

    fun onException(throwable: Throwable) = setError(throwable)
    fun recordError(throwable: Throwable) = setError(throwable)
    fun recordException(throwable: Throwable) = setError(throwable)
    fun reportError(throwable: Throwable) = setError(throwable)

    /**
     * The statistics of this update, kept for [sampleRatio] percent of updates; null for the others.
     */
    fun getStatMap(context: Context): Map<String, String>? {
        if (sampleRatio <= 0 || Random.nextInt(100) >= sampleRatio) return null
        return conditions + mapOf(
            "package_name" to context.packageName,
            "product_id" to productId,
            "config_id" to configId,
            "config_type" to configType.toString(),
            "config_version" to version.toString(),
            "match_key" to matchKey,
            "step" to step.toString(),
            "is_success" to isSuccess().toString(),
            "error_message" to errorMessage
        )
    }

    companion object {
        @JvmStatic
        fun create(
            sampleRatio: Int, productId: String, configId: String, configType: Int, version: Int,
            matchKey: String, conditions: Map<String, String>, controller: RalriVoCtrl,
            stateListener: IConfigStateListener, log: (String) -> Unit
        ): TaskStat = TaskStat(sampleRatio, productId, configId, configType, version, matchKey, conditions,
            stateListener, log)
    }
}
