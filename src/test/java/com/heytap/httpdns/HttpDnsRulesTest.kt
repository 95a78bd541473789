/*
 * Checks two rules without a server. The fallback DNS host is chosen from the API environment
 * given to `DnsServerHostGet.Builder`. A stored domain unit set only counts when `DomainUnitLogic`
 * accepts the row's user and device values, and saving one keeps its expiry. The second test gives
 * `DeviceResource` its own preference file and DAO database, both named "rules".
 */
package com.heytap.httpdns

import android.app.Application
import android.content.Context
import app.httpdns.env.EnvVariant
import app.net.common.Logger2
import com.heytap.httpdns.domainUnit.DomainUnitEntity
import com.heytap.httpdns.domainUnit.DomainUnitLogic
import com.heytap.httpdns.env.ApiEnv
import com.heytap.httpdns.env.DeviceResource
import com.heytap.httpdns.serverHost.DnsServerHostGet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import sdk.net.dns.env.DnsOptions
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HttpDnsRulesTest {

    @Test
    fun fallbackHostFollowsTheEnvironment() {
        // Builds with both host suppliers and reads `lastHostInner`; TEST is expected to pick the
        // test supplier and RELEASE the release one.
        fun lastHost(env: ApiEnv) = DnsServerHostGet.Builder(EnvVariant(env, "CN"))
            .withLastHost { "release.example.test" }.withLastHostTest { "test.example.test" }.build().lastHostInner
        assertEquals("test.example.test", lastHost(ApiEnv.TEST))
        assertEquals("release.example.test", lastHost(ApiEnv.RELEASE))
    }

    @Test
    fun storedUnitSetCountsOnlyForTheSameUserAndDeviceGroupAndKeepsItsExpiry() {
        val app: Application = RuntimeEnvironment.getApplication()
        val resource = DeviceResource(app, Logger2(), Executors.newSingleThreadExecutor(), app.getSharedPreferences("rules", Context.MODE_PRIVATE))
        val dao = HttpDnsDao.create(app, null, "rules", "")
        val logic = DomainUnitLogic(DnsOptions(true, "CN", "group-1", true, true), resource, dao, null)
        val host = "unit.rules.example.test"

        // A row saved for "other-device" with the same `aug` value but another `adg` is not
        // returned for the host.
        dao.saveDomainUnit(DomainUnitEntity("other-device", 0, host).apply { aug = "group-1"; adg = "brand/other" })
        assertNull(logic.getDnUnitLocal(host))

        // `directSave` returns true, and the row's expiry 12345 is stored exactly as given.
        assertEquals(true, logic.directSave(host, "mine", 12345L, "1", false))
        assertEquals("mine", logic.getDnUnitLocal(host))
        // Only rows with set "mine" are looked at, so the row from the other device doesn't affect
        // the expiry check.
        assertEquals(listOf(12345L), dao.queryDomainUnit(host).filter { it.dnUnitSet == "mine" }.map { it.expiredTime })
    }
}
