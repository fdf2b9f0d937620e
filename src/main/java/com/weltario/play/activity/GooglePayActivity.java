/*
 * Hosts one Google Play purchase. onCreate loads the pending PayConfig row with id "1" and passes
 * its reference id, its order id and the intent's product type to GooglePayManager. onDestroy
 * clears the PAY preference flag, hides the progress dialog and ends the billing connection. If
 * the config is missing or its lookup fails, the activity finishes at once and reports onFail
 * through the SDK pay callback. A second back press within one second cancels the purchase.
 */
package com.weltario.play.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.weltario.play.bean.PayConfig;
import com.weltario.play.db.DBManager;
import com.weltario.play.googlepay.GooglePayManager;
import com.weltario.play.support.NutsConstant;
import com.weltario.play.support.NutsGameSDK;
import com.weltario.play.utils.NutsGameUtils;
import com.weltario.play.utils.NutsSharePrefence;

public class GooglePayActivity extends BaseActivity {

	private long timeExist= 0 ;
	private long showTime = 0 ;
	private PayConfig mPayConfig = null;
	private static final String TAG="GooglePayActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		NutsGameUtils.FullScreen(this);

		// Any exception from the lookup is handled the same way as a missing row.
		try {
			mPayConfig=DBManager.getInstance().getDao(PayConfig.class).queryById("1");
		} catch (Exception e) {
			mPayConfig = null;
		}

		if (mPayConfig == null){
			finish();
			// The failure is reported only when a pay callback has been registered; the activity
			// finishes either way.
			if (NutsGameSDK.getNutsPayCallback()!=null){
				NutsGameSDK.getNutsPayCallback().onFail("mPayConfig==null");
			}
			return;
		}

		String productType=getIntent().getStringExtra(NutsConstant.GOOGLE_PAY_TYPE);

		GooglePayManager.getInstance().initGoogleIAP(this,true,mPayConfig.getReferenceId(),mPayConfig.getOrderid(),productType);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d(TAG, "onStart: ");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d(TAG, "onRestart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume: ");
	}

	@Override
	protected void onStop() {
		Log.d(TAG, "onStop: ");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy: ");
		Log.d(getClass().getSimpleName(), "onDestroy: ");
		NutsSharePrefence share=new NutsSharePrefence(this);
		// The flag is reset only when it still holds the value PAY, so any other stored value is
		// left as it is.
		if (share.loadString("PAY").equals("PAY")){
			share.saveString("PAY","");
		}


		NutsGameUtils.hideProgressDialog();
		// GooglePayManager is a shared singleton, so ending its billing connection here ties the
		// connection's lifetime to this activity.
		GooglePayManager.getInstance().endBillingConnect();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Example: the first back press at time t only records t. A second press within 1000
			// ms reports onCancel, finishes and stamps showTime. Further presses within 1000 ms of
			// that stamp return false without acting again. In every case the back key never
			// reaches super.onKeyDown.
			if (System.currentTimeMillis() - timeExist < 1000) {
				//两次退出的时间要大于1000毫秒这样防止快速在点击的。
				if (System.currentTimeMillis() - showTime < 1000) {
					return false;
				} else {
					if (NutsGameSDK.getNutsPayCallback()!=null){
						NutsGameSDK.getNutsPayCallback().onCancel();
					}
					finish();
					timeExist = 0;
					showTime = System.currentTimeMillis();
				}
			} else {
				timeExist = System.currentTimeMillis();
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
