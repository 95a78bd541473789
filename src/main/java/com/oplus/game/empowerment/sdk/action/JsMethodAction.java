package com.oplus.game.empowerment.sdk.action;

/**
 * Host decision whether a JS method may be registered on the bridge.
 */
public interface JsMethodAction {
    boolean checkMethodEnable(String methodName);
}
