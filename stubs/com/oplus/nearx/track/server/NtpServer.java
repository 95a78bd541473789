/*
 * Stand-in for the NTP time server (outside server) that the tracking SDK's global config names: an
 * SNTP server on 127.0.0.1, on a free port, started by whoever runs it (the tracking tests), whose
 * clock is a given number of milliseconds ahead of this machine's. The SDK finds it through the
 * first column of TRACK_GLOBAL_CONFIG on the config server ("127.0.0.1:port").
 */
package com.oplus.nearx.track.server;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public final class NtpServer implements AutoCloseable {
    private final DatagramSocket socket;

    public NtpServer(long aheadMs) throws IOException {
        socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[48];
            while (!socket.isClosed()) {
                try {
                    DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                    socket.receive(request);
                    byte[] answer = new byte[48];
                    answer[0] = 0x1C; // version 3, server mode
                    answer[1] = 1;
                    long now = System.currentTimeMillis() + aheadMs;
                    writeNtpTime(answer, 32, now);
                    writeNtpTime(answer, 40, now);
                    socket.send(new DatagramPacket(answer, answer.length, request.getSocketAddress()));
                } catch (IOException e) {
                    return;
                }
            }
        }, "stand-in-ntp");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    private static void writeNtpTime(byte[] buffer, int offset, long time) {
        long seconds = time / 1000 + 2_208_988_800L;
        long fraction = (time % 1000) * 0x100000000L / 1000;
        for (int i = 0; i < 4; i++) buffer[offset + i] = (byte) (seconds >> (24 - 8 * i));
        for (int i = 0; i < 4; i++) buffer[offset + 4 + i] = (byte) (fraction >> (24 - 8 * i));
    }

    @Override
    public void close() {
        socket.close();
    }
}
