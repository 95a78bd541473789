/*
 * Stand-in for the process-bridge library's failure when a binder is fetched from another process.
 */
package com.opos.process.bridge.provider;

public class BridgeExecuteException extends Exception {
    public BridgeExecuteException(String message) {
        super(message);
    }
}
