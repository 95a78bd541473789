// Stand-in for the service platform IPC framework's target kinds (outside code).
package com.heytap.msp.ipc.annotation;

public enum IPCType {
    SERVICE, PROVIDER, ACTIVITY
}
