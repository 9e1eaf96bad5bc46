/*
 * Hashes UTF-8 text with MD5 and returns it as hex.
 */
package app.graphics;

import java.security.MessageDigest;

/**
 * Request signature: MD5 of the text as lower-case hex (callers upper-case it).
 */
public class DigestUtil {

    public static String sign(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff makes the byte unsigned, so -1 prints as ff; two digits per byte give
                // 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Checked exceptions are rethrown unchecked, so callers never handle them.
            throw new RuntimeException(e);
        }
    }
}
