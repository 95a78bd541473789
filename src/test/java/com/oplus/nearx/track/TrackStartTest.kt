/*
 * Replays the app's start for tracking app 120305. The config server gets a global domain pointing
 * at a local CollectionServer and an app config, and system properties supply the app key and
 * secret. The cloud-config controllers, SdkComponent's initialized flag and the log upload are
 * reset before Application.onCreate runs. The test then flips the recommendation switch, waits for
 * a new row, flushes and finds event 1005 on the collection server. Finally it waits for the HLog
 * tag to show that the log server was asked about uploading.
 */
package com.oplus.nearx.track

import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import app.log.core.SdkComponent
import app.log.upload.HLogService
import com.heytap.env.TestEnv
import com.oplus.log.Logger
import com.oplus.log.server.LogServer
import com.oplus.nearx.track.server.CollectionServer
import com.heytap.nearx.tangramconfig.RalriVoCtrl
import com.oplus.game.empowerment.folder.R
import com.oplus.game.empowerment.folder.setting.PersonalSettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/**
 * The app's start starts its own tracking: a tap on the personal-recommendation switch is stored in
 * the app's tracking database and a flush uploads it; the app config's enableHLog starts the log upload.
 */
@RunWith(RobolectricTestRunner::class)
class TrackStartTest {

    @Test
    fun appStartStoresTheSwitchEventAndAFlushUploadsIt() {
        val config = TestTracks.configServer()
        // The trace package is the app's package name plus .track, which the test expects the log
        // upload to ask for.
        val logServer = LogServer().apply { setTracePkg(RuntimeEnvironment.getApplication().packageName + ".track") }
        // Points the logger at the local log server; the property is cleared only after both use
        // blocks have closed their servers.
        System.setProperty(Logger.SERVER_PROPERTY, logServer.host)
        logServer.use { CollectionServer(TestTracks.SECRET).use { server ->
            TestTracks.putRows(config, "BUSINESS_120305_GlobalDomain", arrayOf("BIZ", server.host()))
            TestTracks.putRows(config, "BUSINESS_120305_CONFIG",
                arrayOf("600000", "30", "true", "0", "false", "0", "", "60000", "120000", "0", "30", "true", "false"))
            System.setProperty(TestEnv.PROP_TRACK_APP_KEY, "app-key")
            System.setProperty(TestEnv.PROP_TRACK_APP_SECRET, TestTracks.SECRET)
            // a fresh process: no cloud-config controller, the SDK not started, the log off
            RalriVoCtrl.ccMap.clear()
            // Resets SdkComponent's private static flag through reflection so that onCreate runs
            // the SDK start again, as in a new process.
            SdkComponent::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(null, false)
            HLogService.getInstance().setEnabled(false)

            RuntimeEnvironment.getApplication().onCreate()

            val api = TrackApi.getInstance(120305)
            TestTracks.waitFor { api.getRemoteConfigManager().getBizGlobalDomain() == server.host() }
            val stored = TestTracks.rows(api).size
            val settings = Robolectric.buildActivity(PersonalSettingActivity::class.java).setup().get()
            val toggle = (settings.supportFragmentManager.findFragmentById(R.id.gesdk_setting_container) as PreferenceFragmentCompat)
                .findPreference<SwitchPreferenceCompat>("personality_recommended_switch")!!
            // Read before the click: the uploaded switch_status is expected to be 0 when the
            // switch was checked and 1 when it was not.
            val status = if (toggle.isChecked) "0" else "1"
            toggle.performClick()
            TestTracks.waitFor { TestTracks.rows(api).size == stored + 1 }
            // The stored data does not contain the property name as plain text, while the decoded
            // upload below does.
            assertFalse(TestTracks.rows(api).last().data.contains("switch_status"))
            api.recordManager.flush()
            // Waits both for the server to receive events and for the local rows to be removed
            // after the upload.
            TestTracks.waitFor { server.eventCount() > 0 && TestTracks.rows(api).isEmpty() }
            // The event is picked by its id because other events may be uploaded in the same
            // flush.
            val event = server.events.first { it.getJSONObject("head").getString("\$event_id") == "1005" }
            assertEquals("10_1002", event.getJSONObject("head").getString("\$event_group"))
            assertEquals(status, event.getJSONObject("body").getString("switch_status"))
            // the log upload asks the log server, which wants this app's log
            TestTracks.waitFor { ShadowLog.getLogsForTag("HLog").any { it.msg.startsWith("onNeedUpload tracePkg:") } }
        } }
        System.clearProperty(Logger.SERVER_PROPERTY)
    }
}
