/*
 * Turns bytes into lowercase hex text and computes MD5 digests. The two static helpers are
 * independent, so hex-encoding a digest means calling byteToHex on each byte.
 */
package nortador.frame.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DigestUtils {

    /**
     * Byte to hex.
     * 
     * @param val
     *            the val
     * @return the string
     */
    public static String byteToHex(byte val) {
        // Masking yields 0 to 255, so (byte)-1 gives "ff" and 10 gives "0a".
        String digit = Integer.toHexString(0x0FF & (val));

        if (digit.length() < 2) {
            int nPad = 2 - digit.length();

            for (int i = 0; i < nPad; i++) {
                digit = "0" + digit;
            }
        }
        return digit;
    }

    /**
     * 计算字节数组的MD5校验.
     * 
     * @param rawBytes
     *            需要做MD5校验的字节数组
     * @return 返回MD5验证值的字节数组, 否则返回Null.
     */
    public static byte[] md5(byte[] rawBytes) {

        byte[] retValue = null;
        MessageDigest messageDigest;

        try {
            // Returns null only if the platform lacks MD5.
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(rawBytes);

            retValue = messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return retValue;
    }
}
