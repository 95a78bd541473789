// Stand-in for the service platform's IPC callback type (outside code): the answer of a call made
// to another app's service. No caller in the project invokes a member of it.
package com.heytap.msp;

public interface IMspCallback {
}
