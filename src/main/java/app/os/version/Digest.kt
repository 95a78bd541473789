package app.os.version

import java.security.MessageDigest

/**
 * Message digests as hex text.
 */
object Digest {
    /** SHA-256 of [data] as lower-case hex; that of no bytes for null. */
    fun hash(data: ByteArray?): String = HexEncoder.binToHex(MessageDigest.getInstance("SHA-256").digest(data ?: ByteArray(0)))
}
