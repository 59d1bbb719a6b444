/*
 * Null-or-empty checks and random letters-and-digits strings drawn from one shared SecureRandom.
 */
package melvoza.shabi.sdk.util;

import java.security.SecureRandom;

/**
 * String helpers.
 */
public class StringUtil {

    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private static final SecureRandom RANDOM = new SecureRandom();

    /** True for null or "". */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** Random letters and digits, length characters long. */
    public static String generateRandomString(int length) {
        // Length 0 gives ""; a negative length makes StringBuilder throw
        // NegativeArraySizeException.
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // nextInt(62) returns 0 to 61, one index per character of CHARS, each equally likely.
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
