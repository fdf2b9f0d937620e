/*
 * Reports a string as empty if it is null, all whitespace, or contains the fixed
 * no-access-permission phrase.
 */
package com.weltario.play.utils;

public class StringUtils {
    public static boolean isEmptyString(String str) {
        if (str == null || str.trim().length() == 0 || str.contains("没有访问权限")) {
            return true;
        } else {
            return false;
        }
    }
}
