/*
 * Produces the lowercase hexadecimal MD5 digest of a string; main times one hash.
 */
package com.selsarix.server.v2.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    /**
     * 根据一个字符串(通常是URL地址)生成相应的MD5的字符串.
     */
    public static String md5s(String str) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // Uses the platform default charset; a null str throws NullPointerException, which is
            // not caught.
            messageDigest.update(str.getBytes());
            byte[] md5Bytes = messageDigest.digest();
            StringBuffer hexValue = new StringBuffer("");
            for (int i = 0; i < md5Bytes.length; i++) {
                // Masking turns the signed byte into 0–255, so byte -1 becomes 255 and prints as
                // ff.
                int val = ((int) md5Bytes[i]) & 0xff;
                // Pads single-digit values, so byte 10 yields 0a and the result is always 32
                // characters.
                if (val < 16)
                    hexValue.append("0");
                hexValue.append(Integer.toHexString(val));
            }
            return hexValue.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only if the MD5 algorithm is unavailable.
        return null;
    }

    public static void main(String[] args) {
        long startTime = System.currentTimeMillis();
        System.out.println(MD5.md5s("http://static.vendor.example/xxxxx/xsssss/gagere/awerwerwe/asdfasdfaqdsfasdfasdfasdfasdf/werqwerqwerqwe/werqwerqwer/232342342/123123123/dy.png"));
        long endTime = System.currentTimeMillis();
        // Integer division reports whole seconds, so a fast hash prints 0.
        System.out.println((endTime - startTime) / 1000);
    }
}
