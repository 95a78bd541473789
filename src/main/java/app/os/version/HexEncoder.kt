/*
 * Turns bytes into lower-case hex, two digits per byte with the high nibble first; for example
 * byte 0x0A gives "0a".
 */
package app.os.version

/**
 * Bytes as hex text.
 */
object HexEncoder {
    fun binToHex(bytes: ByteArray): String {
        val sb = StringBuilder(bytes.size * 2)
        for (b in bytes) {
            sb.append(Character.forDigit((b.toInt() shr 4) and 0xF, 16))
            sb.append(Character.forDigit(b.toInt() and 0xF, 16))
        }
        return sb.toString()
    }
}
