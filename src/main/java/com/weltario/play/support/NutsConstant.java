package com.weltario.play.support;

/**
 * Shared constants and mutable static flags for the SDK. Non-final fields are process-wide state,
 * so every reader sees writes made anywhere in the app.
 */
public class NutsConstant {
	public static final String NUTS_FACEBOOK_INVITE = "NUTS_FACEBOOK_INVITE";
	public static final String NUTS_FACEBOOK_INVITE_DATA = "NUTS_FACEBOOK_INVITE_DATA";
	/**
	 * Never assigned in this file, so it stays null until something else sets it.
	 */
	public static String FacebookInviteBack;
	public static final int SuccessCode = 1;
	/**
	 * Plain int constant, distinct from the negative status codes below, so it can never collide
	 * with them.
	 */
	public static final int ToastShowAll = 10000;
	public static final String NUTS_FACEBOOK_INVITE_NUM = "NUTS_FACEBOOK_INVITE_NUM";
	public static final String NUTS_FACEBOOK_RESULT = "NUTS_FACEBOOK_RESULT";
	public static final String NUTS_FACEBOOK_SHARE = "NUTS_FACEBOOK_SHARE";
	public static final String NUTS_FACEBOOK_SHARE_PHOTO = "NUTS_FACEBOOK_SHARE_PHOTO";
	/**
	 * 标签测试
	 */
	public static boolean FragmentTAG = false;
	public static boolean SettingTAG = false;
	public static String TAGTest = "FACEBOOKCOUNT";

	/**
	 * GOOGLE
	 */
	public static String GOOGLE_PAY_TYPE = "GOOGLE_PAY_TYPE";
	/**
	 * Request code for the Google flow, kept apart from SHARE_PHOTO_REQUEST_CODE (17) so results
	 * can be told apart.
	 */
	public static final int GOOGLE_RESULT_CODE = 101;
	public static final String PAY_TRANSACTIONID = "PAY_TRANSACTIONID";
	public static final String Nuts_Pay_Success = "Nuts_Pay_Success";
	// in a purchase present on the device, its class type is a Purchase instance.
	public static final String ITEM_TYPE_INAPP = "inapp";
	// in a subscription present on the device,its class type is a Purchase instance.
	public static final String ITEM_TYPE_SUBS = "subs";

	/**
	 * Kept apart from the payment block below, yet -29 falls inside that range; new codes must
	 * avoid -29.
	 */
	public static final int errors_status_third_account_used = -29;
	//account exists, -1
	//account do not exist, -2
	//password error, -3
	public static final int status_account_exist = -1;
	public static final int status_account_do_not_exist = -2;
	public static final int status_password_error = -3;

	//-4 email exist
	//-41 email not exist
	public static final int status_email_exist = -4;
	public static final int status_email_not_exist= -41;
	public static final int status_parameter_error = -5;
	public static final int status_ticket_invalid = -6;
	public static final int status_verify_invalid = -7;
	public static final int status_account_bound = -8;
	public static final int status_game_invalid = -9;
	//user frozen
	public static final int status_user_frozen = -10;
	//create account error
	public static final int status_account_error = -11;
	//not verified by email
	public static final int status_email_not_fixed = -12;
	public static final int status_token_invalid = -13;
	//email format invalid
	public static final int status_email_format_invalid = -14;
	//account format invalid
	public static final int status_account_format_invalid  = -15;
	//password format invalid
	public static final int status_passwd_format_invalid   = -16;
	//server invalid
	public static final int status_server_invalid = -17;

	//-21, customer pay not success
	//-22 customer balance not enough pay
	//-23, balance pay success, save left to balance
	//-24, balance, deposit not enough pay
	//-25, deal balance fail
	//-26 production do not exist
	//-27 card used
	//-28 card or password invalid
	//-29 third account has been used
	//-30 transaction done
	//-31 list empty.
	public static final int status_pay_fail = -21;
	public static final int status_pay_balance_not_enough = -22;
	public static final int status_pay_save_to_balance = -23;
	public static final int status_pay_balance_plus_deposit_not_enough = -24;
	public static final int status_deal_balance_fail = -25;
	public static final int status_production_do_not_exist = -26;
	public static final int status_card_used = -27;
	public static final int status_card_or_pass_invalid = -28;
	/**
	 * -29 is skipped here because errors_status_third_account_used already holds it.
	 */
	public static final int status_transaction_done = -30;
	public static final int status_list_empty = -31;

	/**
	 * Subscription codes continue the sequence at -32 to -34, after status_list_empty (-31).
	 */
	public static final int status_subscriptions_exist = -32;
	public static final int status_subscriptions_not_exist = -33;
	//subscriptions expire
	public static final int status_subscriptions_expire = -34;
	public static final String NUTS_USER_ID = "NUTS_USER_ID";
	public static final String NUTS_USER_EMAIL_BIND = "NUTS_USER_EMAIL_BIND";
	public static final String NUTS_USER_BIND = "NUTS_USER_BIND";
	public static final String NUTS_USER_NUTS = "NUTS_USER_NUTS";
	public static final String NUTS_USER_TICKET = "NUTS_USER_TICKET";
	public static final String NUTS_USER_FACEBOOK = "NUTS_USER_FACEBOOK";
	public static final String NUTS_USER_GOOGLE = "NUTS_USER_GOOGLE";
	public static final String NUTS_USER_GUEST = "NUTS_USER_GUEST";
	public static final String NUTS_USER_TYPE = "NUTS_USER_TYPE";
	public static String NUTS_ISLOGOGINACTIVITY = "NUTS_ISLOGOGINACTIVITY";
	/**
	 * 支付设计
	 */
	public static final String NUTS_USER_BLANCE = "NUTS_USER_BLANCE";
	public static final String PAY_NUTS = "PAY_NUTS";
	public static final String PAY_GOOGLE = "PAY_GOOGLE";
	public static final String PAY_CURRENCY = "PAY_CURRENCY";
	public static final String PAY_NUTSVALUE = "PAY_NUTSVALUE";
	/**
	 * 测试login设置标签
	 */
	public static boolean isBind = false;
	public static boolean loginWithEN = true;
	public static boolean loginWithVI = false;
	public static boolean loginWithAR = false;
	/**
	 * Same string as the value of TAGTest; both resolve to "FACEBOOKCOUNT".
	 */
	public static final String FACEBOOKCOUNT = "FACEBOOKCOUNT";
	public static boolean isRegDes = false;
	public static String monthCard = "monthCard";
	public static String exchange = "exchange";
	/**
	 * 上次登录帐号密码
	 */
	public static String LastLoginUserName = "LastLoginUserName";
	public static String LastLoginPsw = "LastLoginPsw";
	public static final String NutsConfigCheck = "NutsConfigCheck";
	public static final String NUTS_USER_FACEBOOK_BIND = "NUTS_USER_FACEBOOK_BIND";
	public static boolean isGooglePay = false;
	/**
	 * 切换账号判断标识
	 */
	public static boolean isLoginShow = false;
	public static boolean islogin = false;
	public static boolean switchAccount = false;

	/**
	 * 通过facebook 绑定
	 */
	public static boolean isNUtsBindFacebook = false;
	public static boolean isSwitchAccout =  false;
	public static final int SHARE_PHOTO_REQUEST_CODE = 17;
	public static boolean isNUtsPayOnSucess = false;
	public static final String GUESTCOUNT = "GUESTCOUNT";
	// set logger into debug mode
	public static boolean isDebug = false;

	public static boolean isSetting = false;
	public static final String NUTS_USER_SETTING = "NUTS_USER_SETTING";
	public static final String NUTS_USER_BEAN = "NUTS_USER_BEAN";
}
