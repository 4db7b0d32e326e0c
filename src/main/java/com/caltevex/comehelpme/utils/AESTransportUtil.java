package com.caltevex.comehelpme.utils;

import android.util.Base64;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Transport encryption of credentials with the key from Urls.GETKEY: AES/ECB/PKCS5Padding, the
 * key text's UTF-8 bytes padded with zeros or cut to 16 bytes, the result as Base64 without line
 * breaks. The server decrypts with the same rule.
 */
public class AESTransportUtil {

    public static String encrypt(String plain, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes("UTF-8"), 16), "AES"));
        return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
