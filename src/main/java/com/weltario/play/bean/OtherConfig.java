/*
 * Keeps two process-wide flags in public static fields, both false until set; the static accessors
 * add no checks, so writing a field directly has the same effect.
 */
package com.weltario.play.bean;

public class OtherConfig {


    public static boolean isLoginAR;
    public static boolean isGoogleLogin;

    public static boolean isLoginAR() {
        return isLoginAR;
    }

    public static void setIsLoginAR(boolean isLoginAR) {
        OtherConfig.isLoginAR = isLoginAR;
    }

    public static boolean isGoogleLogin() {
        return isGoogleLogin;
    }

    public static void setIsGoogleLogin(boolean isGoogleLogin) {
        OtherConfig.isGoogleLogin = isGoogleLogin;
    }
}
