/*
 * Stand-in for the process-bridge library's failure when a binder is fetched from another process.
 */
package com.opos.process.bridge.provider;

public class BridgeDispatchException extends Exception {
    public BridgeDispatchException(String message) {
        super(message);
    }
}
