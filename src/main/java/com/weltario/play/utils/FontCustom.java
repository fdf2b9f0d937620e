/*
 * Loads a custom Typeface from bundled assets, bold1.ttf by setFont and bold2.ttf by setFont2;
 * each call builds a new Typeface and stores it in the shared tf.
 */
package com.weltario.play.utils;

import android.content.Context;
import android.graphics.Typeface;

public class FontCustom {
	private static String fontPath = "bold1.ttf";
	private static String fontPath2 = "bold2.ttf";
	private static Typeface tf;

	/**
	 * 得到自定义字体
	 */
	public static Typeface setFont(Context context) {
		tf = Typeface.createFromAsset(context.getAssets(), fontPath);
		return tf;
	}

	/**
	 * 得到自定义字体
	 */
	public static Typeface setFont2(Context context) {
		tf = Typeface.createFromAsset(context.getAssets(), fontPath2);
		return tf;
	}

}
