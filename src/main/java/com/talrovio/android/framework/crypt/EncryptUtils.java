/*
 * Hash, keyed-hash and Base64 helpers for strings, converting text to and from UTF-8 bytes. MD5
 * and SHA256 both render digests through hex as lowercase hex, and they rethrow any failure as an
 * unchecked IllegalStateException.
 */
package com.talrovio.android.framework.crypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 摘要与编码：MD5、带密钥的 SHA256（HMAC-SHA256）均为小写十六进制；Base64 为 UTF-8 文本、不换行
 */
public class EncryptUtils {

    public static String MD5(String data) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String SHA256(String data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // Both the key and the data are encoded as UTF-8 before signing.
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return hex(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String toBase64fromString(String data) {
        return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String deBase64fromString(String base64) {
        // The decoded bytes are read as UTF-8, matching how toBase64fromString encodes them.
        return new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte gives two digits, high nibble first, and masking with 0xF undoes sign
            // extension. Example: byte -1 gives "ff".
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
