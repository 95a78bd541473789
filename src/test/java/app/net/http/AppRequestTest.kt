/*
 * The tests send the app's server requests through a local AppServer and resolve its host through
 * a StandInDnsServer, reached via the HTTP-DNS test host that is set in the manifest meta. The
 * first test maps a made-up host name to loopback. The game list and the icon can then only load
 * if the name goes through that DNS server, and the test checks the hit counts on both servers.
 * The second test reads back the headers of one request and rebuilds the expected MD5 sign from
 * them.
 */
package app.net.http

import app.device.util.Md5Utils
import app.folder.common.GameListManager
import app.net.http.server.AppServer
import app.net.httpdns.server.StandInDnsServer
import com.heytap.httpdns.HttpDnsTestSupport
import com.heytap.httpdns.serverHost.ManifestManager
import com.oplus.game.empowerment.base.image.ImageLoader
import com.oplus.game.empowerment.folder.FolderTestSupport
import com.oplus.game.empowerment.folder.gamelist.request.GameRecommendRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's requests to its server: resolved through the app's HTTP-DNS centre, with the signed common headers. */
@RunWith(RobolectricTestRunner::class)
class AppRequestTest {
    /**
     * JUnit builds a new instance for each test, so each test starts its own DNS server here.
     * tearDown stops it.
     */
    private val dns = StandInDnsServer().start()

    @Before
    fun setUp() {
        FolderTestSupport.freshApp()
        // The DNS server's URL is set as the test server host before any test calls initSdk.
        HttpDnsTestSupport.setMeta(ManifestManager.KEY_SERVER_HOST_TEST, dns.url)
    }

    @After
    fun tearDown() = dns.stop()

    @Test
    fun gameListHostResolvesThroughTheDnsServer() {
        AppServer().use { server ->
            dns.addHost("games.folder.test", "127.0.0.1")
            // Only the loopback address in the server URL is swapped for the made-up name, so the
            // port and scheme stay the same.
            val host = server.host.replace("127.0.0.1", "games.folder.test")
            FolderTestSupport.initSdk(host)

            // The !! operators fail the test if either the response payload or its app list is
            // null.
            val games = GameListManager.loadGameList().t!!.appList!!

            assertEquals("Star Racer", games.first().appName)
            assertNotNull(ImageLoader.loadBitmap("$host/icons/${games.first().appId}.png"))
            assertEquals(1, server.hits("/gesdk/folder/games"))
            // Exactly one lookup for all the calls above, so no call resolved the name a second
            // time through the DNS server.
            assertEquals(1, dns.hits("/v1/dns/lookup"))
        }
    }

    @Test
    fun requestCarriesTheCallersHeadersAndTheSignedCommonOnes() {
        AppServer().use { server ->
            FolderTestSupport.initSdk(server.host)

            // The token is passed as a caller header, and it must reach the server unchanged
            // alongside the common headers.
            RequestSender.execute(GameRecommendRequest(true), mapOf("token" to "user-token"))

            val seen = server.headers("/gesdk/folder/games")
            assertEquals("user-token", seen["token"])
            assertEquals(BaseDataManager.getCurrentChannel(), seen["ch"])
            // With no usable AES key the id goes out plain: the SDK flag, an empty field, OUID and VAID.
            assertEquals("${seen["oaid"]}/${seen["vaid"]}", seen["id"]!!.substringAfter("//"))
            // The sign is an MD5 of app key, app secret, ocs, t, id and the request path, joined
            // in that order.
            val signed = StringBuilder("YOUR_APP_KEY").append("YOUR_APP_SECRET").append(seen["ocs"])
                .append(seen["t"]).append(seen["id"]).append("/gesdk/folder/games")
            // The length of the joined string so far is appended next, and then the sign key. If
            // the join is 120 characters long, "120" is appended before the key.
            signed.append(signed.length).append("YOUR_SIGN_KEY")
            assertEquals(Md5Utils.md5(signed.toString()), seen["sign"])
            // The locale is sent with a dash between language and region, for example en-US.
            assertTrue(seen["locale"]!!.contains('-'))
        }
    }
}
