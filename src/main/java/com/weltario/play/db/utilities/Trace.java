/*
 * Wraps Android logging under one fixed tag; the static DEBUG flag switches all four log methods
 * off together, while show always displays a short toast.
 */
package com.weltario.play.db.utilities;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class Trace {

	public static final String TAG = "Stay";
	public static boolean DEBUG = true;

	public static void d(String msg) {
		if (DEBUG) {
			Log.d(TAG, msg);
		}
	}

	public static void i(String msg) {
		if (DEBUG) {
			Log.w(TAG, msg);
		}
	}

	public static void w(String msg) {
		if (DEBUG) {
			Log.w(TAG, msg);
		}
	}

	public static void e(String msg) {
		if (DEBUG) {
			Log.e(TAG, msg);
		}
	}
	
	public static void show(Context ctx,String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}

}
