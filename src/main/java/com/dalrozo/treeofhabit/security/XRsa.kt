package com.dalrozo.treeofhabit.security

import android.util.Base64
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * RSA/ECB/PKCS1Padding encryption with an X.509 public key given as PEM text; the result is
 * Base64.
 */
class XRsa(publicKey: String) {
    private val key = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.decode(
        publicKey.lines().filterNot { it.startsWith("-----") }.joinToString(""), Base64.DEFAULT)))

    fun publicEncrypt(data: String): String {
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        return Base64.encodeToString(cipher.doFinal(data.toByteArray()), Base64.NO_WRAP)
    }
}
