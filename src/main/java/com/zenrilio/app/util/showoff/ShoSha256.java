/*
 * Hashes text with SHA-256: the UTF-8 bytes are digested and each of the 32 digest bytes becomes
 * two hex digits, so the result always has 64 characters.
 */
package com.zenrilio.app.util.showoff;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 digests.
 */
public class ShoSha256 {

    /**
     * The lower-case hex SHA-256 digest of the UTF-8 bytes of the text.
     */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // %02x pads to two digits and treats a negative byte as unsigned, so 10 gives 0a
                // and -1 gives ff.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform provides SHA-256.
            throw new IllegalStateException(e);
        }
    }
}
