/*
 * Holds three label strings; MENU_ITEMS lists them in the order HOME, SWITCH, HIDE.
 */
package com.weltario.play.floats;

public interface Const {
	public static final String HOME = "用户中心";
	public static final String SWITCH = "切换";
	public static final String HIDE = "隐藏";
	 public static final String[] MENU_ITEMS = { HOME, SWITCH, HIDE };
}
