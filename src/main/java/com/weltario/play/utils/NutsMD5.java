/*
 * Computes MD5 digests as 32-character lowercase hex strings, either from raw bytes through a
 * nibble lookup table or from a string's default-charset bytes through BigInteger with zero
 * padding.
 */
package com.weltario.play.utils;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * MD5加密
 *
 */
public class NutsMD5 {

    /**
     * 返回小写MD5
     */
    public static String getMD5(byte[] bt) {
        String resultString = null;
        char md5String[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(bt);
            byte[] temp = md5.digest();
            char str[] = new char[16 * 2];
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte byte0 = temp[i];
                // The byte is widened to int before the shift, so the mask keeps only its high
                // nibble; 0xA3 gives table[10]='a' and then table[3]='3'.
                str[k++] = md5String[byte0 >>> 4 & 0xf];
                str[k++] = md5String[byte0 & 0xf];
            }
            resultString = new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultString;
    }







    public static String toMD5(String decript){
        try {
            MessageDigest digest =
                    MessageDigest.getInstance("MD5");
            byte[] bytes = decript.getBytes();
            digest.update(bytes,0,bytes.length);
            // BigInteger drops leading zero digits, so a digest starting with 0x0F gives 31
            // characters, and the loop below pads it back to 32.
            decript = new BigInteger(1,digest.digest()).toString(16);
            while (decript.length() < 32)  decript = "0" + decript;
            return decript;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure this returns an empty string, whereas getMD5 returns null.
            return "";
        }
    }
}
