/*
 * Signer.sign returns, as hex, an AES/ECB encryption of a SHA-256 hex digest. signedDigest
 * decrypts it with the same key, and each check compares the result with the digest of the
 * expected canonical string. The cases pin the rules: params are sorted by name with their values
 * trimmed and sorted, the sign param is dropped, and the body is appended only when the flag is
 * true and the content type is not a form.
 */
package app.net.http

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/** What a request signature covers, read back the way the server checks it (decrypt, compare digests). */
@RunWith(RobolectricTestRunner::class)
class SignerTest {
    /**
     * The 16 ASCII characters become 16 key bytes, which is an AES-128 key.
     */
    private val key = "0123456789abcdef"

    private fun signedDigest(sign: String): String {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"))
        // The sign is read as pairs of hex digits, one byte each. The decrypted bytes are read as
        // text, which is the hex digest.
        return String(cipher.doFinal(sign.chunked(2).map { it.toInt(16).toByte() }.toByteArray()))
    }

    /**
     * Each digest byte becomes two lowercase hex digits, so the result is 64 characters long.
     */
    private fun sha256(text: String) =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    @Test
    fun signCoversSortedTrimmedParamsButNotItselfAndTheBodyOnlyOfANonFormPost() {
        // Trimming and sorting the values of "b" (" 2" and "1") gives b=1&b=2. Name order puts a
        // first, and "sign" is left out.
        val params = mapOf("b" to listOf(" 2", "1"), "a" to listOf("x"), "sign" to listOf("old"))
        val body = "{\"k\":1}"

        // With the form content type the body is not signed, even though the flag is true.
        assertEquals(sha256("a=x&b=1&b=2"), signedDigest(Signer.sign(params, "application/x-www-form-urlencoded", body, true, key)))
        assertEquals(sha256("a=x&b=1&b=2$body"), signedDigest(Signer.sign(params, "application/json", body, true, key)))
        // With the flag false, the body is not signed even for JSON.
        assertEquals(sha256("a=x&b=1&b=2"), signedDigest(Signer.sign(params, "application/json", body, false, key)))
        // With no params, the body alone is hashed, with no separator in front of it.
        assertEquals(sha256(body), signedDigest(Signer.sign(emptyMap(), "application/json", body, true, key)))
    }

    @Test
    fun onlyASignParamSignsTheBodyAlone() {
        val body = "{\"k\":1}"
        // Once "sign" is dropped no params are left, so the digest covers only the body.
        assertEquals(sha256(body), signedDigest(Signer.sign(mapOf("sign" to listOf("old")), "application/json", body, true, key)))
    }
}
