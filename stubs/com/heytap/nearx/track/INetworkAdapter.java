/*
 * Stand-in for the optional v2 statistics SDK (outside code, no registry serves it): the network
 * adapter an app may hand its tracking context. The events go on to the built tracking SDK, which
 * has its own network, so the context only keeps the adapter.
 */
package com.heytap.nearx.track;

public interface INetworkAdapter {
}
