package com.oplus.nearx.track.internal.upload

import app.security.crypto.logger
import app.track.upload.SignedUploadRequest
import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.base.JsonConfigReader
import com.oplus.nearx.track.internal.record.TrackBean
import core.statistics.client.RemoteConfigManager
import org.json.JSONArray

/**
 * Sends one event at once, without storing it: to the app's upload host, or the backup domain
 * when that host is blank or the send fails. Accepted when the server answers code 200.
 */
class TrackUploadWithTrackBeanTask(
    private val appId: Long,
    private val uploadHost: String,
    private val backupHost: String,
    private val trackBean: TrackBean,
    private val remoteConfigManager: RemoteConfigManager
) {
    fun startUpload(): Boolean {
        val content = JSONArray().put(TrackApi.getInstance(appId).recordManager.buildEventData(trackBean)).toString()
        val request = SignedUploadRequest(appId)
        val hosts = listOf(uploadHost, backupHost).filter { it.isNotBlank() }
        if (hosts.isEmpty()) {
            remoteConfigManager.checkUpdate()
            return false
        }
        for (host in hosts) {
            val response = request.sendRequest(host, content)
            val accepted = response.isSuccess() &&
                runCatching { JsonConfigReader.parse(String(response.getBodyBytes())).getInt("code") == 200 }.getOrDefault(false)
            logger.info(TAG, "appId=[$appId] host=[$host] code=${response.getStatusCode()} accepted=$accepted")
            if (accepted) return true
        }
        return false
    }

    companion object {
        private const val TAG = "TrackUploadWithTrackBean"
    }
}
