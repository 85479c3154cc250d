/*
 * Checks SHA1withRSA signatures on gateway replies. The Base64 X.509 public key is decoded, the
 * text is hashed as UTF-8 bytes, and the result is checked against the Base64-decoded signature.
 */
package com.bramelio.plugin.core.crypto;

import android.util.Base64;

import com.bramelio.plugin.manager.route.MerchantRouteManager;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public final class SignatureVerifier {

    /**
     * SHA1withRSA验签
     *
     * @param publicKey Base64编码的公钥
     * @return 签名为空或不符时返回false
     */
    public static boolean verify(String text, String signature, String publicKey) {
        // Any failure, such as malformed Base64, a bad key or a null argument, is passed to
        // MerchantRouteManager for logging and returned as false. Callers therefore get false both
        // for a wrong signature and for input that cannot be checked.
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(keyFactory.generatePublic(
                    new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
            verifier.update(text.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            MerchantRouteManager.getInstance().callMerchantThrowable(e);
            return false;
        }
    }
}
