package com.heytap.nearx.tangramconfig

import com.heytap.env.TestEnv

/**
 * Server environment of a controller. TEST and DEV (ordinals 1 and 2) are the debug environments:
 * they log verbosely, keep their files apart and take the update URL and the signature key of the
 * test environment.
 */
enum class Env {
    RELEASE,
    TEST,
    DEV;

    fun isDebug(): Boolean = ordinal == 1 || ordinal == 2

    fun testUpdateUrl(): String = TestEnv.cloudConfigUrl()
}
