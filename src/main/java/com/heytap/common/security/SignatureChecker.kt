package com.heytap.common.security

import lib.utils.CodecUtilsKt
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

/**
 * Checks the signature of a config container: ECDSA with SHA-256 over the payload, the public key
 * given as the hex of its X.509 (SubjectPublicKeyInfo) encoding.
 */
class SignatureChecker {

    object Verifier {
        fun verify(data: ByteArray, signature: ByteArray, publicKeyHex: String): Boolean {
            return try {
                val key = KeyFactory.getInstance("EC")
                    .generatePublic(X509EncodedKeySpec(CodecUtilsKt.hexToBytes(publicKeyHex)))
                val verifier = Signature.getInstance("SHA256withECDSA")
                verifier.initVerify(key)
                verifier.update(data)
                verifier.verify(signature)
            } catch (e: Exception) {
                false
            }
        }
    }
}
