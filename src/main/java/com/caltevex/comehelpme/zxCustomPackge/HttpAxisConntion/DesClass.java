/*
 * Turns text into Base64 ciphertext and back with triple-DES in CBC mode, and hands the cipher
 * work to Des3. Each of the three encrypt/decrypt pairs decodes its own Base64 key and IV fields
 * on every call, so output must be decoded by the method that reads the same fields. These pairs
 * print any exception and return an empty string, the same value that empty input gives, so
 * callers can't tell the two apart. A single-DES pair works from the key and Civ fields and throws
 * instead, and two hex helpers convert between bytes and text.
 */
package com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesClass {
    /**
     * Base64 text for the key and IV of the Local pair; keyFp and ivFp serve the Fp pair, keyhub
     * and ivhub the FL pair.
     */
    private static String keyLocal = "Localq6wza7nU4/cCVxTScpjhlv1Tl5s";
    private static String ivLocal = "Local92CmbQ=";
    private static String keyFp = "Fp0hwisdhaAaij/UIIF83ksxahvHGgfc";
    private static String ivFp = "Fpshnwidhws=";
    private static String keyhub = "hubi7j7gjhioDS/sddVDS34dsdipo45d";
    private static String ivhub = "hubcldkjDF4=";

    /**
     * Encrypts the UTF-8 bytes of the input with keyLocal and ivLocal and returns Base64 text. A
     * null input passes the empty check, throws on getBytes inside the try, and so also yields an
     * empty string.
     */
    public static String LocalJiamiZifuInfo(String sZfcdln) {
        String ssjwuma = "";
        // Empty text short-circuits, so encrypting or decrypting "" never reaches Des3 and gives
        // "" back.
        if ("".equalsIgnoreCase(sZfcdln)) {
            ssjwuma = "";
        } else {
            try {
                byte[] Jmmykey = Base64.decode(keyLocal, Base64.DEFAULT);
                byte[] Jimiiv = Base64.decode(ivLocal, Base64.DEFAULT);
                byte[] JiamiZifuBuf = sZfcdln.getBytes("UTF-8");
                byte[] lszbyt = Des3.des3EncodeCBC(Jmmykey, Jimiiv, JiamiZifuBuf);
                // Base64.DEFAULT wraps the output with newlines and ends it with one, which the
                // DEFAULT decode in the matching Jiemi method accepts.
                ssjwuma = Base64.encodeToString(lszbyt, Base64.DEFAULT);
            } catch (Exception e) {
                e.printStackTrace();
                ssjwuma = "";
            }
        }
        return ssjwuma;
    }

    /**
     * Reverses LocalJiamiZifuInfo: Base64-decodes the input, decrypts it under the same Local key
     * and IV, and reads the bytes as UTF-8; any exception from decoding or Des3 comes back as "".
     */
    public static String LocalJiemiZifuInfo(String sZfcdln) {
        String ssjwuma = "";
        if ("".equalsIgnoreCase(sZfcdln)) {
            ssjwuma = "";
        } else {
            try {
                byte[] Jmmykey = Base64.decode(keyLocal, Base64.DEFAULT);
                byte[] Jimiiv = Base64.decode(ivLocal, Base64.DEFAULT);
                byte[] JiamiZifuBuf = Base64.decode(sZfcdln, Base64.DEFAULT);
                byte[] lszbyt = Des3.des3DecodeCBC(Jmmykey, Jimiiv, JiamiZifuBuf);
                ssjwuma = new String(lszbyt, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                ssjwuma = "";
            }
        }
        return ssjwuma;
    }

    /**
     * Uses keyhub and ivhub, not the Fp fields; FLJiemiZifuInfo reads the same two.
     */
    public static String FLJiamiZifuInfo(String sZfcdln) {
        String ssjwuma = "";
        if ("".equalsIgnoreCase(sZfcdln)) {
            ssjwuma = "";
        } else {
            try {
                byte[] Jmmykey = Base64.decode(keyhub, Base64.DEFAULT);
                byte[] Jimiiv = Base64.decode(ivhub, Base64.DEFAULT);
                byte[] JiamiZifuBuf = sZfcdln.getBytes("UTF-8");
                byte[] lszbyt = Des3.des3EncodeCBC(Jmmykey, Jimiiv, JiamiZifuBuf);
                ssjwuma = Base64.encodeToString(lszbyt, Base64.DEFAULT);
            } catch (Exception e) {
                e.printStackTrace();
                ssjwuma = "";
            }
        }
        return ssjwuma;
    }

    public static String FLJiemiZifuInfo(String sZfcdln) {
        String ssjwuma = "";
        if ("".equalsIgnoreCase(sZfcdln)) {
            ssjwuma = "";
        } else {
            try {
                byte[] Jmmykey = Base64.decode(keyhub, Base64.DEFAULT);
                byte[] Jimiiv = Base64.decode(ivhub, Base64.DEFAULT);
                byte[] JiamiZifuBuf = Base64.decode(sZfcdln, Base64.DEFAULT);
                byte[] lszbyt = Des3.des3DecodeCBC(Jmmykey, Jimiiv, JiamiZifuBuf);
                ssjwuma = new String(lszbyt, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                ssjwuma = "";
            }
        }
        return ssjwuma;
    }

    // Not assigned anywhere in this class
    private static String key;
    private static String Civ;

    /**
     * Same steps with keyFp and ivFp.
     */
    public static String FpJiamiZifuInfo(String sFpdcln) {
        String ssjwuma = "";
        if ("".equalsIgnoreCase(sFpdcln)) {
            ssjwuma = "";
        } else {
            try {
                byte[] Jmmykey = Base64.decode(keyFp, Base64.DEFAULT);
                byte[] Jimiiv = Base64.decode(ivFp, Base64.DEFAULT);
                byte[] JiamiZifuBuf = sFpdcln.getBytes("UTF-8");
                byte[] lszbyt = Des3.des3EncodeCBC(Jmmykey, Jimiiv, JiamiZifuBuf);
                ssjwuma = Base64.encodeToString(lszbyt, Base64.DEFAULT);
            } catch (Exception e) {
                e.printStackTrace();
                ssjwuma = "";
            }
        }
        return ssjwuma;
    }

    public static String FpJiemiZifuInfo(String sFpdcln) {
        String ssjwuma = "";
        if ("".equalsIgnoreCase(sFpdcln)) {
            ssjwuma = "";
        } else {
            try {
                byte[] Jmmykey = Base64.decode(keyFp, Base64.DEFAULT);
                byte[] Jimiiv = Base64.decode(ivFp, Base64.DEFAULT);
                byte[] JiamiZifuBuf = Base64.decode(sFpdcln, Base64.DEFAULT);
                byte[] lszbyt = Des3.des3DecodeCBC(Jmmykey, Jimiiv, JiamiZifuBuf);
                ssjwuma = new String(lszbyt, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                ssjwuma = "";
            }
        }
        return ssjwuma;
    }

    /**
     * Parses hex text with convertHexString and decrypts it with single DES, CBC mode and PKCS7
     * padding; failures are printed and rethrown rather than turned into "".
     */
    public static String decrypt(String message) throws Exception {
        SecretKeyFactory keyFactory;
        String decryString="";
        try {
            byte[] bytesrc = convertHexString(message);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS7Padding");
            // DESKeySpec uses the first eight bytes of the UTF-8 key and throws
            // InvalidKeyException when fewer than eight are given.
            DESKeySpec desKeySpec = new DESKeySpec(key.getBytes("UTF-8"));
            keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
            // The key doubles as the IV here
            IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF-8"));
            cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
            byte[] retByte = cipher.doFinal(bytesrc);
            // Builds the text with the platform default charset, not an explicit UTF-8.
            decryString=new String(retByte);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return decryString;
    }

    /**
     * Encrypts the UTF-8 bytes of the message with the same DES settings, takes the IV from Civ,
     * and returns raw cipher bytes, which toHexString can render as hex text.
     */
    public static byte[] encrypt(String message) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS7Padding");
        DESKeySpec desKeySpec = new DESKeySpec(key.getBytes("UTF-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
        IvParameterSpec iv = new IvParameterSpec(Civ.getBytes("UTF-8"));
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
        return cipher.doFinal(message.getBytes("UTF-8"));
    }

    /**
     * Reads each pair of hex digits as one byte: "0aff" gives {0x0A, 0xFF}, the last stored as -1
     * after the cast. An odd trailing digit is dropped by the halved length, and a non-hex pair
     * throws NumberFormatException.
     */
    public static byte[] convertHexString(String ss) {
        byte digest[] = new byte[ss.length() / 2];
        for (int i = 0; i < digest.length; i++) {
            String byteString = ss.substring(2 * i,2*i+2);
            int byteValue = Integer.parseInt(byteString, 16);
            digest[i] = (byte) byteValue;
        }

        return digest;
    }

    /**
     * Inverse of convertHexString: masking with 0xff turns a byte of -1 into 255, printed "ff",
     * and a single digit such as "a" for 10 is padded to "0a", so every byte yields two lowercase
     * digits.
     */
    public static String toHexString(byte[] b) {
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            String plainText = Integer.toHexString(0xff & b[i]);
            if (plainText.length() < 2) {
                plainText = "0" + plainText;
            }
            hexString.append(plainText);
        }

        return hexString.toString();
    }
}
