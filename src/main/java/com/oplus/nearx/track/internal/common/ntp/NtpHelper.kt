/*
 * SNTP client that measures how far the server clock is from the device clock and adds that offset
 * to System.currentTimeMillis. setServerAddress clears calibration, and the next requestNtpTime
 * queries the server. After a success, the offset is reused until the address changes. A failed
 * query leaves the offset and the flag as they were, so callers get the last offset, which is zero
 * at first.
 */
package com.oplus.nearx.track.internal.common.ntp

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

/**
 * Network time over SNTP (RFC 4330). The server ("host" or "host:port") comes from the remote
 * global config; without one, or when the server does not answer, the device clock is used.
 */
object NtpHelper {
    @Volatile
    private var serverAddress = ""

    @Volatile
    private var offset = 0L

    @Volatile
    private var calibrated = false

    @JvmStatic
    fun setServerAddress(address: String) {
        serverAddress = address
        calibrated = false
    }

    /** callback(offset, calibratedTime, fromServer). */
    @JvmStatic
    fun requestNtpTime(callback: (Long, Long, Boolean) -> Unit) {
        // Queries only while uncalibrated. After a failure, every later call tries again and
        // blocks its calling thread on the network.
        if (!calibrated && serverAddress.isNotBlank()) {
            query(serverAddress)?.let { offset = it; calibrated = true }
        }
        callback(offset, System.currentTimeMillis() + offset, calibrated)
    }

    /** callback(currentTime, fromServer). */
    @JvmStatic
    fun obtainDateWithNtp(callback: (Long, Boolean) -> Unit) {
        requestNtpTime { _, time, fromServer -> callback(time, fromServer) }
    }

    private fun query(address: String): Long? = runCatching {
        // Splits on the last colon. "host:9123" gives port 9123, while "host" alone keeps the
        // whole string with port 123, and so does a non-numeric port.
        val host = address.substringBeforeLast(':', address)
        val port = address.substringAfterLast(':', "123").toIntOrNull() ?: 123
        DatagramSocket().use { socket ->
            socket.soTimeout = 3000
            val buffer = ByteArray(48)
            buffer[0] = 0x1B // LI 0, version 3, client mode
            val sendTime = System.currentTimeMillis()
            writeTime(buffer, 40, sendTime)
            socket.send(DatagramPacket(buffer, buffer.size, InetAddress.getByName(host), port))
            val response = DatagramPacket(ByteArray(48), 48)
            socket.receive(response)
            val receiveTime = System.currentTimeMillis()
            val data = response.data
            // Offset is ((T2 - T1) + (T3 - T4)) / 2. For example, sent at 1000, received by the
            // server at 1600, sent back at 1610 and received at 1210 gives (600 + 400) / 2 = 500
            // ms, meaning the server is ahead.
            val serverReceive = readTime(data, 32)
            val serverTransmit = readTime(data, 40)
            ((serverReceive - sendTime) + (serverTransmit - receiveTime)) / 2
        }
    }.getOrNull()

    /**
     * Seconds from 1900 to 1970: 70 years of 365 days plus 17 leap days, which comes to
     * 2,208,988,800.
     */
    private const val OFFSET_1900_TO_1970 = (365L * 70L + 17L) * 24L * 60L * 60L

    private fun readTime(buffer: ByteArray, offset: Int): Long {
        var seconds = 0L
        var fraction = 0L
        for (i in 0..3) seconds = (seconds shl 8) or (buffer[offset + i].toLong() and 0xff)
        for (i in 4..7) fraction = (fraction shl 8) or (buffer[offset + i].toLong() and 0xff)
        // The fraction counts units of 2^-32 s. For example, 0x80000000 becomes 500 ms.
        return (seconds - OFFSET_1900_TO_1970) * 1000 + fraction * 1000L / 0x100000000L
    }

    private fun writeTime(buffer: ByteArray, offset: Int, time: Long) {
        val seconds = time / 1000 + OFFSET_1900_TO_1970
        val fraction = (time % 1000) * 0x100000000L / 1000
        for (i in 0..3) buffer[offset + i] = (seconds shr (24 - 8 * i)).toByte()
        for (i in 0..3) buffer[offset + 4 + i] = (fraction shr (24 - 8 * i)).toByte()
    }
}
