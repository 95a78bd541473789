package com.oplus.enterainment.game.empowerment

/**
 * Environment the app starts the SDK in.
 */
enum class ENV {
    ENV_RELEASE,
    ENV_DEV,
    ENV_TEST
}
