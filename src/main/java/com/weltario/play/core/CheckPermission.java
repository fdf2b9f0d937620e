/*
 * On Android 6.0 (API 23) and later, asks for the phone-state permission through the activity
 * given at construction, but only when it is not granted yet. The user's answer arrives in that
 * activity's permission-result handler.
 */
package com.weltario.play.core;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

public class CheckPermission {
    private Activity mActivity;
    public CheckPermission(Activity activity){
        mActivity=activity;
    }
    /**
     * The activity's permission-result handler receives this code to match the answer.
     */
    protected static final int REQUEST_CODE_ASK_CALL_PHONE = 100026;
 public void checkSDKPermission(){
     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         //先判断是否有权限。
         int permission_isGrant = mActivity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
         int permission_sms = mActivity.checkSelfPermission(Manifest.permission.SEND_SMS);
         if (permission_isGrant != PackageManager.PERMISSION_GRANTED) {
             mActivity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE_ASK_CALL_PHONE);
         }
     }
 }

}
