// Stand-in for the tools library's MD5 helper (toolsfinal MD5Coder). Not the real library: a small working replacement.
package cn.finalteam.toolsfinal.coder;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Coder {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of text; null for null.
     */
    public static String getMD5Code(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                out[i * 2] = HEX[(digest[i] >> 4) & 0xf];
                out[i * 2 + 1] = HEX[digest[i] & 0xf];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
