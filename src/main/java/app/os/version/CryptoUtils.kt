package app.os.version

import app.device.util.Md5Utils

/**
 * Signatures of the app server's request headers.
 */
object CryptoUtils {
    /** The lower-case hex MD5 of [text], which ends in the signing key. */
    fun sign(text: String): String = Md5Utils.md5(text)
}
