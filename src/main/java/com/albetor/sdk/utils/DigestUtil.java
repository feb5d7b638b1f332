package com.albetor.sdk.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.CRC32;

/**
 * This is a class that contains assistant functions to digest.
 */
public final class DigestUtil {
    private static int HEX_SHIFT = 4;
    private static int HEX_MASK  = 0xf;

    // Prohibit instantiation
    private DigestUtil() { }

    /**
     * Generate the MD5 from string.
     *
     * @param src source string.
     *
     * @return MD5 string
     */
    public static String md5(String src) {
        // getBytes uses the platform default charset, so the same text can hash differently on
        // platforms with different defaults.
        return md5(src.getBytes());
    }

    /**
     * Generate the MD5 from byte array.
     *
     * @param src source bytes.
     *
     * @return MD5 string.
     */
    public static String md5(byte[] src) {
        final char[] hexDigits = new char[] {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
        };

        try {
            MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(src);
            byte[] digestBytes = mDigest.digest();

            int length = digestBytes.length;
            char[] hexChars = new char[length << 1];
            int idx = 0;
            for (int i = 0; i < length; i++) {
                byte byte0 = digestBytes[i];
                // The high nibble comes first. For example, the byte 0xA5 becomes "a5". The >>> on
                // a negative byte still works because the mask keeps only four bits.
                hexChars[idx++] = hexDigits[byte0 >>> HEX_SHIFT & HEX_MASK];
                hexChars[idx++] = hexDigits[byte0 & HEX_MASK];
            }
            return new String(hexChars);
        } catch (NoSuchAlgorithmException nsa) {
            return null;
        }
    }

    /**
     * Generate the CRC32 hex.
     *
     * @param src input string.
     *
     * @return Hex string
     */
    public static String crc32Hex(byte[] src) {
        CRC32 crc32 = new CRC32();
        crc32.update(src);
        // Leading zeros are not kept, so the result can be shorter than 8 characters. For example,
        // a CRC of 0x0000ABCD gives "abcd".
        return Long.toHexString(crc32.getValue());
    }
}
