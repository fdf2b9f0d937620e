/*
 * Keeps SDK settings and session values in static fields with static getters and setters, so any
 * class can read what another class stored without passing an instance around. Each setter simply
 * overwrites the previous value, with no copying, checking or synchronization. Reads before any
 * set return null, 0 or false, except getLanguage, which falls back to "en_us", and the two
 * login-visibility flags, which start true. Many fields are public, so code can also write them
 * directly, bypassing the setters.
 */
package com.weltario.play.support;

public class NutsSDKConfig {

	public static String ItemTypy;

	public static String getItemTypy() {
		return ItemTypy;
	}

	public static void setItemTypy(String itemTypy) {
		ItemTypy = itemTypy;
	}

	public static String expram;

	public static String getExpram() {
		return expram;
	}

	public static void setExpram(String expram) {
		NutsSDKConfig.expram = expram;
	}

	public static String clientid;
	public static String key;
	public static String NutsPayCountry;
	public static String facebookFanpage;
	public static boolean isFacebookBind;

	public static boolean isFacebookBind() {
		return isFacebookBind;
	}

	public static void setIsFacebookBind(boolean isFacebookBind) {
		NutsSDKConfig.isFacebookBind = isFacebookBind;
	}


	/**
	 * Stores the client ID and key as a pair; they are read back separately through getClientid
	 * and getKeys.
	 */
	public static void setClientidKey(String clientid, String key) {
		NutsSDKConfig.clientid = clientid;
		NutsSDKConfig.key = key;
	}

	public static String getClientid() {
		return clientid;
	}

	public static String ReadyPay;

	public static String getReadyPay() {
		return ReadyPay;
	}

	public static void setReadyPay(String readyPay) {
		ReadyPay = readyPay;
	}

	/**
	 * Returns the key stored by setClientidKey; the key has no setter of its own.
	 */
	public static String getKeys() {
		return key;
	}

	public static String getNutsPayCountry() {
		return NutsPayCountry;
	}

	public static void setNutsPayCountry(String nutsPayCountrys) {
		NutsPayCountry = nutsPayCountrys;
	}

	public static String getFacebookFanpage() {
		return facebookFanpage;
	}

	public static void setFacebookFanpage(String facebookFanpage) {
		NutsSDKConfig.facebookFanpage = facebookFanpage;
	}

	/**
	 * The private fields below can only be reached through their accessors, unlike the public ones
	 * around them.
	 */
	private static String googleAdsID;
	private static String token;
	public static int userid;
	public static String Language;
	public static String SMS_Message;
	public static String ServiceID;
	private static boolean CreateRoleMessage;
	private static boolean GoogleSerciceMessage;
	public static String OldReferenceId;
	public static String logoBigUrl;
	public static String logoSmallUrl;
	private static String LoginTypeAndOne;
	private static String phoneLanguage;
	/**
	 * Both start true, so Google and Facebook login count as shown until a setter turns them off.
	 */
	public static boolean isShowGoogleLogin = true;
	public static boolean isShowFacebookLogin = true;


	public static String getSMS_Message() {
		return SMS_Message;
	}

	public static void setSMS_Message(String SMS_Message) {
		NutsSDKConfig.SMS_Message = SMS_Message;
	}

	public static String getServiceID() {
		return ServiceID;
	}

	public static void setServiceID(String serviceID) {
		ServiceID = serviceID;
	}

	public static String getLogoBigUrl() {
		return logoBigUrl;
	}

	public static void setLogoBigUrl(String logoBigUrl) {
		NutsSDKConfig.logoBigUrl = logoBigUrl;
	}

	public static String getLogoSmallUrl() {
		return logoSmallUrl;
	}

	public static void setLogoSmallUrl(String logoSmallUrl) {
		NutsSDKConfig.logoSmallUrl = logoSmallUrl;
	}

	public static String getOldReferenceId() {
		return OldReferenceId;
	}

	public static void setOldReferenceId(String oldReferenceId) {
		OldReferenceId = oldReferenceId;
	}

	public static String getLoginTypeAndOne() {
		return LoginTypeAndOne;
	}

	public static void setLoginTypeAndOne(String loginTypeAndOne) {
		LoginTypeAndOne = loginTypeAndOne;
	}

	public static String getGoogleAdsID() {
		return googleAdsID;
	}

	public static void setGoogleAdsID(String googleAdsID) {
		NutsSDKConfig.googleAdsID = googleAdsID;
	}

	/**
	 * NutsTracking sends this value as "token" with every event, so it is null there until
	 * setToken runs.
	 */
	public static String getToken() {
		return token;
	}

	public static void setToken(String token) {
		NutsSDKConfig.token = token;
	}

	/**
	 * A primitive int, so an unset user ID reads as 0 rather than null.
	 */
	public static int getUserid() {
		return userid;
	}

	public static void setUserid(int userid) {
		NutsSDKConfig.userid = userid;
	}

	/**
	 * Only null falls back to "en_us"; an empty string is returned unchanged, and NutsTracking
	 * sends the result as "language".
	 */
	public static String getLanguage() {
		if (Language == null) {
			return "en_us";
		}
		return Language;
	}

	public static void setLanguage(String language) {
		Language = language;
	}

	public static boolean isCreateRoleMessage() {
		return CreateRoleMessage;
	}

	public static void setCreateRoleMessage(boolean createRoleMessage) {
		CreateRoleMessage = createRoleMessage;
	}

	public static boolean isGoogleSerciceMessage() {
		return GoogleSerciceMessage;
	}

	public static void setGoogleSerciceMessage(boolean googleSerciceMessage) {
		GoogleSerciceMessage = googleSerciceMessage;
	}


	public static String getPhoneLanguage() {
		return phoneLanguage;
	}

	public static void setPhoneLanguage(String phoneLanguage) {
		NutsSDKConfig.phoneLanguage = phoneLanguage;
	}

	public static boolean isShowGoogleLogin() {
		return isShowGoogleLogin;
	}

	public static void setIsShowGoogleLogin(boolean isShowGoogleLogin) {
		NutsSDKConfig.isShowGoogleLogin = isShowGoogleLogin;
	}


	public static boolean isShowFacebookLogin() {
		return isShowFacebookLogin;
	}

	public static void setIsShowFacebookLogin(boolean isShowFacebookLogin) {
		NutsSDKConfig.isShowFacebookLogin = isShowFacebookLogin;
	}
}
