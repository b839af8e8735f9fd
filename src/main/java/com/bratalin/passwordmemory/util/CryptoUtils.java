/*
 * Encrypts strings with AES and carries the ciphertext as uppercase hex. encrypt() and decrypt()
 * derive the key from PasswordUtils.md5 of the password, converting through toHex and fromHex, so
 * decrypt() reverses encrypt() for the same password. decryptUtf8() instead uses the password's
 * own UTF-8 bytes as the key.
 */
package com.bratalin.passwordmemory.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    protected static final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static String encrypt(String password, String data) throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The plaintext is encoded with the platform default charset, which matches the new
        // String(result) in decrypt().
        return toHex(encryptBytes(PasswordUtils.md5(password).getBytes("UTF-8"), data.getBytes()));
    }

    /**
     * Each byte becomes two uppercase digits, high nibble first: 0xA3 gives "A3" and 0x05 gives
     * "05".
     */
    public static String toHex(byte[] buf) {
        char[] chars = new char[2 * buf.length];
        for (int i = 0; i < buf.length; ++i) {
            chars[2 * i] = hexDigits[(buf[i] & 0xF0) >>> 4];
            chars[2 * i + 1] = hexDigits[buf[i] & 0x0F];
        }
        return new String(chars);
    }

    /**
     * Expects an even-length string and accepts either letter case. For example, "a3" and "A3"
     * both yield byte 0xA3, stored as -93.
     */
    public static byte[] fromHex(String hex) {
        int len = hex.length();
        byte []res = new byte[len / 2];

        for (int i = 0; i < len; i+=2) {
            res[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4)
                                    + Character.digit(hex.charAt(i+1), 16));
        }
        return res;
    }

    private static byte[] encryptBytes(byte[] key, byte[] clear) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // AES accepts only 16, 24 or 32 byte keys, so a key of any other length fails with
        // InvalidKeyException.
        SecretKeySpec skeyspec = new SecretKeySpec(key, "AES");
        Cipher cipher=Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeyspec);
        byte[] encrypted=cipher.doFinal(clear);
        return encrypted;
    }

    public static String decrypt(String password, String encrypted) throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] result = decryptBytes(PasswordUtils.md5(password).getBytes("UTF-8"), fromHex(encrypted));
        return new String(result);
    }

    private static byte[] decryptBytes(byte[] key, byte[] encrypted) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeyspec = new SecretKeySpec(key,"AES");
        Cipher cipher=Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeyspec);
        byte[] decrypted=cipher.doFinal(encrypted);
        return decrypted;
    }

    public static String decryptUtf8(String password, String encrypted) throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Unlike decrypt(), this uses the raw password bytes as the key with no hashing. Its input
        // must therefore have been encrypted under those same raw bytes.
        byte[] result = decryptBytes(password.getBytes("UTF-8"), fromHex(encrypted));
        return new String(result);
    }
}
