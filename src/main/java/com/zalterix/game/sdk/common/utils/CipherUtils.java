/*
 * Encrypts a string to Base64 text and decrypts it back with AES/ECB/PKCS5Padding. Each call
 * builds a new Cipher from the same key, so decrypt expects text that encrypt produced.
 */
package com.zalterix.game.sdk.common.utils;

import android.util.Base64;

import com.zalterix.game.sdk.common.log.Log;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reversible encryption of stored text: AES with the SDK's fixed key, Base64 encoded.
 */
public class CipherUtils {

    /**
     * The same key bytes serve both directions, so stored text decrypts only with this key.
     */
    private static final byte[] KEY = "yxt.store.cipher".getBytes(StandardCharsets.UTF_8);

    public static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            byte[] data = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the output on one line, matching the flag decrypt uses.
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e("TSDK", "encrypt failed", e);
            // Padding makes even empty text encrypt to at least one block, so success never
            // returns "" and "" marks a failure, including a null text.
            return "";
        }
    }

    /**
     * "" when the text cannot be decrypted.
     */
    public static String decrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            // Invalid Base64, a wrong key or bad padding throws here and falls into the catch.
            byte[] data = cipher.doFinal(Base64.decode(text, Base64.NO_WRAP));
            return new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.e("TSDK", "decrypt failed", e);
            return "";
        }
    }
}
