/*
 * Wraps another SSLSocketFactory so that every socket it creates is limited to TLSv1.2. Each
 * createSocket overload forwards its arguments to the delegate and passes the result through
 * enableTls12, while cipher suite queries are answered by the delegate unchanged.
 */
package com.heytap.msp.sdk.base.common.util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {
	private static final String[] TLS_PROTOCOLS = new String[] { "TLSv1.2" };
	/**
	 * Performs the actual socket creation for every overload.
	 */
	public final SSLSocketFactory delegate;

	public TlsSocketFactory(SSLSocketFactory delegate) {
		this.delegate = delegate;
	}

	private Socket enableTls12(Socket socket) {
		// Sockets that are not SSLSocket are returned as they are; setEnabledProtocols throws
		// IllegalArgumentException if the socket does not support TLSv1.2.
		if ((socket instanceof SSLSocket)) {
			((SSLSocket) socket).setEnabledProtocols(TLS_PROTOCOLS);
		}
		return socket;
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
		return enableTls12(this.delegate.createSocket(host, port));
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
			throws IOException, UnknownHostException {
		return enableTls12(this.delegate.createSocket(host, port, localHost, localPort));
	}

	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException {
		return enableTls12(this.delegate.createSocket(host, port));
	}

	@Override
	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
			throws IOException {
		return enableTls12(this.delegate.createSocket(address, port, localAddress, localPort));
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		// This overload layers TLS over an existing connected socket; autoClose decides whether
		// closing the result also closes that socket.
		return enableTls12(this.delegate.createSocket(socket, host, port, autoClose));
	}

	@Override
	public String[] getDefaultCipherSuites() {
		return this.delegate.getDefaultCipherSuites();
	}

	@Override
	public String[] getSupportedCipherSuites() {
		return this.delegate.getSupportedCipherSuites();
	}
}
