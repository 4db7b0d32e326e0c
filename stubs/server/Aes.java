package server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in of the app's own backend: the transport encryption of credentials, the server side of
 * the app's utils.AESTransportUtil (AES/ECB/PKCS5Padding, key = key text as UTF-8 padded with
 * zeros or cut to 16 bytes, Base64 without line breaks).
 */
final class Aes {

    private Aes() {
    }

    private static SecretKeySpec key(String key) {
        return new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES");
    }

    /** Plain text of a value the app encrypted with the key, or null when it does not decrypt. */
    static String decrypt(String value, String key) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, key(key));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(value)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
