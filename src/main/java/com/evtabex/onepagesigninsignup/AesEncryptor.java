/*
 * Encrypts text with AES under the fixed KEY bytes, and toHex turns the result into lowercase hex
 * text; a caller runs encrypt first, then toHex on its output.
 */
package com.evtabex.onepagesigninsignup;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the user id and mobile the app posts; the server decrypts them with the same key.
 */
public class AesEncryptor {

    /**
     * SecretKeySpec takes these bytes as they stand, so their length sets the AES key size.
     */
    private static final byte[] KEY = "SelfBanking2019!".getBytes(StandardCharsets.UTF_8);

    public byte[] encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            // PKCS5 padding rounds the output up to a whole 16-byte block: 10 input bytes give 16
            // bytes, and 16 give 32.
            return cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            // Every failure comes out as IllegalStateException, including a null text, whose
            // getBytes throws inside the try.
            throw new IllegalStateException(e);
        }
    }

    public static String toHex(byte[] data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            // %02x prints each byte unsigned in two digits, so -1 gives "ff" and 5 gives "05"; the
            // result is always twice as long as data.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
