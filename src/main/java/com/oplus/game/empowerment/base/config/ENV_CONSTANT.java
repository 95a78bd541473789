package com.oplus.game.empowerment.base.config;

/**
 * SDK environment: release, development or test servers.
 */
public enum ENV_CONSTANT {
    ENV_RELEASE,
    ENV_DEV,
    ENV_TEST
}
