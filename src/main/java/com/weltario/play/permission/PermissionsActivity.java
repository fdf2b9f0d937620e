/*
 * Transparent helper activity that asks the user for exactly one runtime permission and reports
 * the outcome both as an activity result and through the SDK's global permission callback. Callers
 * launch it with the static startActivityForResult helper, which stores the permission name as an
 * intent extra; onCreate rejects any launch without that extra. Each onResume checks the
 * permission with PermissionsChecker and either reports success at once or shows the system
 * prompt, whose answer arrives in onRequestPermissionsResult. The isRequireCheck flag links those
 * steps so that a refusal does not start a fresh check on the resume that follows.
 */
package com.weltario.play.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.weltario.play.support.NutsGameSDK;

public class PermissionsActivity extends Activity {

    /**
     * Matched in onRequestPermissionsResult so that results of any other permission request are
     * ignored.
     */
    private static final int PERMISSION_REQUEST_CODE = 0x00001;
    private String mPermission;
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    /**
     * True when the next onResume should check the permission; a refusal clears it, and the resume
     * that follows only sets it back to true.
     */
    private boolean isRequireCheck;
    // 启动当前权限页面的公开接口
    public static void startActivityForResult(Activity context, int requestCode,
                                              String permissions) {
        Intent intent = new Intent(context, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult(context, intent, requestCode, null);
    }

    // 启动PermissionActivity校验以下参数
    static final String EXTRA_PERMISSIONS =
            "com.weltario.play.permission.extra_permission";
    public static final int PERMISSIONS_GRANTED = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch that bypasses startActivityForResult has no permission name to check, so it
        // fails here at creation.
        if (getIntent() == null || !getIntent().
                hasExtra(EXTRA_PERMISSIONS)) {
            throw new RuntimeException("PermissionsActivity\u9700\u8981\u4f7f\u7528\u9759\u6001startActivityForResult\u65b9\u6cd5\u542f\u52a8!");
        }
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        mPermissionsChecker = new PermissionsChecker(this);
        isRequireCheck = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isRequireCheck) {
            mPermission = getPermission();
            if (mPermissionsChecker.lacksPermission(mPermission)) {
                requestPermissions(mPermission);
            } else {
                PermissionsGranted();
            }
        } else {
            isRequireCheck = true;
        }
    }

    public String getPermission() {
        Intent intent = getIntent();
        return intent.getStringExtra(EXTRA_PERMISSIONS);
    }

    private void requestPermissions(String permission) {
        Log.d("PermissionsChecker:", "requestPermissions");
        ActivityCompat.requestPermissions(this, new String[]{permission}, PERMISSION_REQUEST_CODE);
    }

    // 全部权限均已获取
    private void PermissionsGranted() {
        // Sets result code 0, the PERMISSIONS_GRANTED value callers compare against, notifies the
        // SDK's permission callback, then closes the activity.
        setResult(PERMISSIONS_GRANTED);
        NutsGameSDK.getNutsPermissionCallback().onAgree();
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.d("PermissionsChecker:", "requestCode:" + requestCode);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only one permission is ever requested, so this loop normally runs once; an empty
            // array, which Android delivers when the request is interrupted, calls neither
            // callback and leaves the activity open.
            for( int i=0; i<permissions.length; i++){
                if (permissions[i].equals(mPermission) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    isRequireCheck = true;
                    PermissionsGranted();
                } else {
                    NutsGameSDK.getNutsPermissionCallback().onRefused();
                    isRequireCheck = false;
                    finish();
                }
            }
        }
    }

    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

}
