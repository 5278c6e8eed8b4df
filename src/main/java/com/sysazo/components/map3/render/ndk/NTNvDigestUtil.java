/*
 * Hashes a string with MD5 and writes the 16-byte digest as 32 lowercase hex characters.
 */
package com.sysazo.components.map3.render.ndk;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 識別子からキャッシュキー・復号キーを生成するユーティリティ.
 */
public class NTNvDigestUtil {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private NTNvDigestUtil() {
    }

    /**
     * 文字列のMD5ダイジェストを16進文字列(32文字)で返す.<br>
     * 32文字はそのままAES(256bit)のキーとして使用できる.
     *
     * @param value 元の文字列
     * @return ダイジェストの16進文字列
     */
    public static String encrypt(String value) {
        final MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // MD5 is required on every Java platform, so this branch only rethrows unchecked.
            throw new IllegalStateException(e);
        }
        final byte[] hash = digest.digest(value.getBytes(Charset.forName("UTF-8")));
        final char[] result = new char[hash.length * 2];
        for (int i = 0; i < hash.length; i++) {
            // The mask after the shift removes sign extension: byte 0xA3 is -93, -93 >> 4 is -6,
            // and -6 & 0x0f is 10, giving 'a'; the low half 0xA3 & 0x0f gives '3'.
            result[i * 2] = HEX[(hash[i] >> 4) & 0x0f];
            result[i * 2 + 1] = HEX[hash[i] & 0x0f];
        }
        return new String(result);
    }
}
