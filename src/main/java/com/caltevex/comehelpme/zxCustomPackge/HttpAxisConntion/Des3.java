/*
 * Encrypts or decrypts bytes with Triple DES in CBC mode. Both public methods go through run,
 * which builds a fresh key and cipher on each call, so nothing is kept between calls.
 */
package com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Triple DES (DESede/CBC/PKCS5Padding) with a 24-byte key and an 8-byte IV.
 */
public class Des3 {

    public static byte[] des3EncodeCBC(byte[] key, byte[] iv, byte[] data) throws Exception {
        return run(Cipher.ENCRYPT_MODE, key, iv, data);
    }

    public static byte[] des3DecodeCBC(byte[] key, byte[] iv, byte[] data) throws Exception {
        return run(Cipher.DECRYPT_MODE, key, iv, data);
    }

    /**
     * DESedeKeySpec needs at least 24 key bytes and the IV must be 8 bytes, or a checked exception
     * is thrown. Decrypting with the wrong key or IV usually fails on the padding check in
     * doFinal.
     */
    private static byte[] run(int mode, byte[] key, byte[] iv, byte[] data) throws Exception {
        SecretKey secretKey = SecretKeyFactory.getInstance("desede").generateSecret(new DESedeKeySpec(key));
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        cipher.init(mode, secretKey, new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }
}
