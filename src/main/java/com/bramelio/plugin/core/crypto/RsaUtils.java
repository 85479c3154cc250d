/*
 * Encrypts bytes with an RSA public key given as Base64 X.509 text. The input is cut into blocks
 * that fit PKCS#1 padding, and each block is encrypted separately. The encrypted blocks are joined
 * and returned as Base64, or null after any error has been reported to the merchant route manager.
 */
package com.bramelio.plugin.core.crypto;

import android.util.Base64;

import com.bramelio.plugin.manager.route.MerchantRouteManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class RsaUtils {
    private static String transformation;
    private static int keySize;
    private static int paddingSize;
    private static int keyBytes;
    // 分块加密时单块最大字节数
    private static int maxBlockSize;

    static {
        transformation = "RSA/ECB/PKCS1Padding";
        keySize = 2048;
        paddingSize = 11;
        keyBytes = (keySize / 8);
        // A 2048-bit key gives 256-byte cipher blocks and PKCS#1 padding takes 11 bytes, so one
        // block holds at most 245 input bytes; these sizes assume the supplied key is 2048-bit.
        maxBlockSize = (keyBytes - paddingSize);
    }

    /**
     * @param publicKey Base64编码的公钥
     * @param data      待加密数据
     * @return Base64编码的密文，失败时返回null
     */
    public static String encryptByPublicKey(final String publicKey, byte[] data) {
        // Sized to the block count times 256: 500 bytes is 2 full blocks plus 10 bytes, so 3
        // blocks and 768 bytes.
        ByteArrayOutputStream bs = new ByteArrayOutputStream(
                (data.length / maxBlockSize
                        + (data.length % maxBlockSize != 0 ? 1 : 0))
                        * keyBytes);
        try {
            Cipher cipher = Cipher
                    .getInstance(transformation);
            byte[] buffer = android.util.Base64.decode(publicKey,
                    Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
            cipher.init(Cipher.ENCRYPT_MODE,
                    keyFactory.generatePublic(keySpec));

            for (int i = 0; i < data.length; i += maxBlockSize) {
                // The last block takes whatever remains, e.g. 245, 245, then 10 bytes for a
                // 500-byte input.
                int blockSize = (data.length - i) > maxBlockSize ? maxBlockSize
                        : (data.length - i);
                bs.write(cipher.doFinal(data, i, blockSize));
            }
            return android.util.Base64.encodeToString(bs.toByteArray(),
                    Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            MerchantRouteManager.getInstance().callMerchantThrowable(e);
        } finally {
            try {
                bs.close();
            } catch (IOException e) {
                MerchantRouteManager.getInstance().callMerchantThrowable(e);
                e.printStackTrace();
            }
        }
        return null;
    }
}
