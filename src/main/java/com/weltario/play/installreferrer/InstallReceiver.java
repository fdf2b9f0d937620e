/*
 * Reads the "referrer" string extra from the incoming broadcast and only logs it; the value is
 * passed nowhere else.
 */
package com.weltario.play.installreferrer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.xutils.common.util.LogUtil;

public class InstallReceiver extends BroadcastReceiver {
    /**
     * 收到安装referrer信息的回调方法
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        String referrer = intent.getStringExtra("referrer");
        LogUtil.d("InstallReceiver---" + referrer);


    }

}
