package com.caltevex.comehelpme.utils.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import com.caltevex.comehelpme.utils.LogTool;

/**
 * Signs Alipay order text: SHA1withRSA with the merchant's PKCS#8 private key (Base64), the
 * signature as Base64 without line breaks.
 */
public class SignUtils {

    /** The signature, or null when the key cannot be read. */
    public static String sign(String content, String privateKey) {
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            LogTool.i("SignUtils " + e);
            return null;
        }
    }
}
