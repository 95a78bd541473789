package com.oplus.game.empowerment.sdk.action;

import com.oplus.game.empowerment.base.config.ENV_CONSTANT;

/**
 * Host of the SDK's server for an environment.
 */
public interface NetworkAction {
    String getHost(ENV_CONSTANT env);
}
