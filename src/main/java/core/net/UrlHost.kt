package core.net

import com.heytap.env.TestEnv
import com.oplus.game.empowerment.base.config.ENV_CONSTANT

/** The app server's host for an SDK environment; the debug environments take the test environment's. */
object UrlHost {
    private const val RELEASE_HOST = "https://api.gamesfolder.example"

    @JvmStatic
    fun getHost(env: ENV_CONSTANT): String = when (env) {
        ENV_CONSTANT.ENV_RELEASE -> RELEASE_HOST
        ENV_CONSTANT.ENV_DEV, ENV_CONSTANT.ENV_TEST -> TestEnv.appServerUrl()
    }
}
