/*
 * Builds and sends the SDK's HTTP requests to the game backend: each method fills a parameter map
 * and passes it to NutsGameUtils.HttpgetWithdata, together with an endpoint path appended to
 * BASE_URL and the caller's JsonCallback. The constructor reads the app id and app key once, from
 * the SDKConfig row with id "1", and the token once from NutsSDKConfig, so a token change after
 * construction is only seen by a new instance. Most requests carry clientID, token, language and
 * device; account actions add the user's ticket, and several add a time value from loadTime. Only
 * the init request signs its fields, with an MD5 digest that includes the app key.
 */
package com.weltario.play.support;

import android.content.Context;

import com.weltario.play.bean.SDKConfig;
import com.weltario.play.callback.JsonCallback;
import com.weltario.play.db.DBManager;
import com.weltario.play.utils.NutsGameUtils;
import com.weltario.play.utils.NutsMD5;

import java.text.ParseException;
import java.util.Map;
import java.util.TreeMap;

public class NutsAPI {

	// The system property nuts.api.url points the SDK at another server, e.g. a local stand-in.
	private static final String BASE_URL = System.getProperty("nuts.api.url", "https://api.sdkvendor.example/");

	/**
	 * Besides clientID, PushLog also sends this value as gameId.
	 */
	private String mClientID;
	/**
	 * App key, never put in a map as a field; it only enters the digest built in NUtsInit.
	 */
	private String mKey;
	private String Token;

	private String packageName;

	public NutsAPI(Context context) {
		// Fallback package name, which is kept only when the constructor receives a null context.
		packageName = "com.weltario.pa.android.googleplay";
		SDKConfig sdkConfig = DBManager.getInstance().getDao(SDKConfig.class).queryById("1");
		NutsLogger.d("NutsAPI:" + sdkConfig.getApp_id());
		mClientID = sdkConfig.getApp_id();
		mKey = sdkConfig.getApp_key();
		Token = NutsSDKConfig.getToken();
		if (context != null) {
			packageName = context.getPackageName();
		}
	}

	/**
	 * userid is sent as its decimal text, and the app id goes out twice, as clientID and as
	 * gameId.
	 */
	public void PushLog(JsonCallback jsonCallback,int userid,String log) throws ParseException {
		Map<String, String> map = new TreeMap<>();
		map.put("token", Token);
		map.put("clientID", mClientID);
		map.put("packageName", packageName);
		map.put("clientType", "android");
		map.put("userid", userid+"");
		map.put("gameId", mClientID);
		map.put("logContent", log);
		map.put("language", NutsSDKConfig.getLanguage());

		NutsGameUtils.HttpgetWithdata(BASE_URL + "SDKV2/pushLog.do", map, jsonCallback);

	}

	/**
	 *  初始化
	 */
	public void NUtsInit(JsonCallback jsonCallback){
		// Init is the one request without a token; instead the server gets mac, the MD5 of
		// clientID, time and key concatenated as text.
		long time = loadTime();
		Map<String, String> map = new TreeMap<>();
		map.put("clientID", mClientID);
		map.put("time", time+"");
		// For example clientID "a1", time 1234 and key "k" give the digest of the string
		// "a11234k", so the key itself is not sent.
		map.put("mac", NutsMD5.toMD5(mClientID +time+mKey));
		map.put("language",NutsSDKConfig.getLanguage());
		map.put("device", "Android");

		NutsGameUtils.HttpgetWithdata(BASE_URL + "SDKV2/init.do", map, jsonCallback);

	}


	/**
	 * 后台登陆
	 */
	public void NUtsLogin(JsonCallback jsonCallback,String username,String pw){

		Map<String, String> map = new TreeMap<>();
		map.put("clientID", mClientID);
		map.put("token", Token);
		map.put("account", username);
		// The password travels under the key "second"; TreeMap keeps keys sorted, so this map
		// iterates as account, clientID, device, language, second, token.
		map.put("second", pw);
		map.put("language", NutsSDKConfig.getLanguage());
		map.put("device", "Android");

		NutsGameUtils.HttpgetWithdata(BASE_URL + "SDKV2/backendSignin.do", map, jsonCallback);

	}

	/**
	 * 游客登陆
	 */
	public void NUtsGustLogin(JsonCallback jsonCallback,String oauthId){

		Map<String, String> map = new TreeMap<>();
		map.put("clientID", mClientID);
		map.put("token", Token);
		// Guest login always reports oauthSource "android"; NUtsOauthOnter posts to the same
		// endpoint with a source chosen by the caller.
		map.put("oauthSource", "android");
		map.put("oauthId", oauthId);
		map.put("language", NutsSDKConfig.getLanguage());
		map.put("device", "Android");

		NutsGameUtils.HttpgetWithdata(BASE_URL + "SDKV2/oauth.do", map, jsonCallback);

	}

	/**
	 *  绑定邮箱
	 */
	public void NUtsBindEmialCode(JsonCallback jsonCallback,String ticket,String email){
		// time is sent here as a plain field, as in the other bind, pay and reset requests; no
		// digest covers it.
		long time = loadTime();
		Map<String, String> map = new TreeMap<>();
		map.put("clientID", mClientID);
		map.put("token", Token);
		map.put("ticket", ticket);
		map.put("email", email);
		map.put("time", time+"");
		map.put("language", NutsSDKConfig.getLanguage());
		map.put("device", "Android");

		NutsGameUtils.HttpgetWithdata(BASE_URL + "SDKV2/backendBindEmail.do", map, jsonCallback);

	}

	/**
	 *  绑定邮箱 检测code
	 */
	public void NUtsBindEmial(JsonCallback jsonCallback,String ticket,String email,String code){
		long time = loadTime();
		Map<String, String> map = new TreeMap<>();
		map.put("clientID", mClientID);
		map.put("token", Token);
		map.put("ticket", ticket);
		map.put("email", email);
		map.put("code", code);
		map.put("time", time+"");
		map.put("language", NutsSDKConfig.getLanguage());
		map.put("device", "Android");

		NutsGameUtils.HttpgetWithdata(BASE_URL + "SDKV2/backendVerifyEmailByCode.do", map, jsonCallback);

	}
	
	/**
	 * Same oauth.do request as guest login, but the platform name comes from plat and the
	 * third-party user id from uid, which is sent as oauthId.
	 */
	public void NUtsOauthOnter(JsonCallback jsonCallback,String uid,String plat){
		Map<String, String> map = new TreeMap<>();
		map.put("clientID", mClientID);
		map.put("token", Token);
		map.put("oauthSource", plat);
		map.put("oauthId", uid);
		map.put("language", NutsSDKConfig.getLanguage());
		map.put("device", "Android");
		NutsGameUtils.HttpgetWithdata(BASE_URL + "SDKV2/oauth.do", map, jsonCallback);
		
	}

	/**
	 * 第三方账号绑定游戏账号
	 */
	public void NutsGuestBind(JsonCallback jsonCallback,String uid,String password,String account,String source){
		// Sends the same fields to the same endpoint as NutsFacebookBind; the two methods differ
		// only in name.
		long time = loadTime();
		Map<String, String> map = new TreeMap<>();
		map.put("clientID", mClientID);
		map.put("token", Token);
		map.put("oauthSource", source);
		map.put("oauthId", uid);
		map.put("time", time+"");
		map.put("passwd", password);
		map.put("account", account);
		map.put("language", NutsSDKConfig.getLanguage());
		map.put("device", "Android");

		NutsGameUtils.HttpgetWithdata(BASE_URL + "SDKV2/thirdBindAccount.do", map, jsonCallback);

	}

	/**
	 * facebook绑定游戏账号
	 */
	public void NutsFacebookBind(JsonCallback jsonCallback,String uid,String password,String account,String source){
		long time = loadTime();

		Map<String, String> map = new TreeMap<>();
		map.put("clientID", mClientID);
		map.put("token", Token);
		map.put("oauthSource", source);
		map.put("oauthId", uid);
		map.put("time", time+"");
		map.put("passwd", password);
		map.put("account", account);
		map.put("language", NutsSDKConfig.getLanguage());
		map.put("device", "Android");

		NutsGameUtils.HttpgetWithdata(BASE_URL + "SDKV2/thirdBindAccount.do", map, jsonCallback);

	}

	/**
	 * 游戏账号绑定第三方账号
	 */
	public void NutsBindFacebook(JsonCallback jsonCallback, String uid, String ticket, String source){
		// Unlike the thirdBindAccount requests, this one identifies the game account by ticket
		// instead of by account and passwd.
		long time = loadTime();
		Map<String, String> map = new TreeMap<>();
		map.put("clientID", mClientID);
		map.put("token", Token);
		map.put("oauthSource", source);
		map.put("oauthId", uid);
		map.put("time", time+"");
		map.put("ticket", ticket);
		map.put("language", NutsSDKConfig.getLanguage());
		map.put("device", "Android");

		NutsGameUtils.HttpgetWithdata(BASE_URL + "SDKV2/accountBindThird.do", map, jsonCallback);
	}

	/**
	 * 邮箱绑定
	 */
	public void NutsEmailBind(JsonCallback jsonCallback, String clientId, String token, String ticket, String email, int code){
		// Unlike every other method, clientID and token come from the arguments instead of the
		// fields, and the full URL is fixed, so the nuts.api.url property does not redirect this
		// request; code is an int sent as its decimal text.
		long time = loadTime();
		Map<String, String> map = new TreeMap<>();
		map.put("clientID", clientId);
		map.put("token", token);
		map.put("ticket", ticket);
		map.put("email", email);
		map.put("time", time+"");
		map.put("code", code+"");
		map.put("language", NutsSDKConfig.getLanguage());
		map.put("device", "Android");

		NutsGameUtils.HttpgetWithdata("https://api.sdkvendor.example/VietnamSDK/backendVerifyEmailByCode.do", map, jsonCallback);
	}

	/**
	 *  后台注册
	 */
	public void NutsSignUp(JsonCallback jsonCallback,String user,String password,String email){
		// Sign-up uses the same field names as login, with the password under "second", and sends
		// no time value.
		Map<String, String> map = new TreeMap<>();
		map.put("clientID", mClientID);
		map.put("token", Token);
		map.put("account", user);
		map.put("second",password);
		map.put("language", NutsSDKConfig.getLanguage());
		map.put("device", "Android");
		NutsGameUtils.HttpgetWithdata(BASE_URL + "SDKV2/backendSignup.do", map, jsonCallback);

	}

	/**
	 * No user ticket is needed here; only app-level fields are sent.
	 */
	public void thirdProductList(JsonCallback jsonCallback){
		Map<String, String> map = new TreeMap<>();
		map.put("clientID", mClientID);
		map.put("token", Token);
		map.put("language", NutsSDKConfig.getLanguage());
		map.put("device", "Android");
		NutsGameUtils.HttpgetWithdata(BASE_URL + "SDKV2/thirdProductList.do", map, jsonCallback);
	}

	/**
	 *  查询用户游戏币
	 */
	public void NutsUserBalance(JsonCallback jsonCallback,String ticket){
		long time = loadTime();
		Map<String, String> map = new TreeMap<>();
		map.put("clientID", mClientID);
		map.put("token", Token);
		map.put("ticket", ticket);
		map.put("time", time+"");
		map.put("language", NutsSDKConfig.getLanguage());
		map.put("device", "Android");
		NutsGameUtils.HttpgetWithdata(BASE_URL + "SDKV2/balance.do", map, jsonCallback);

	}

	/**
	 *  卡充值
	 *  @param ticket 用户ticket
	 *
	 */
	public void NutsVietnamRecharge(JsonCallback jsonCallback, String ticket,String serverCode,String cardtype,
							  String cardno, String cardpass, String gameExt,int prepareValue, String referenceId){
		// All eight data arguments become fields; prepareValue, an int, is sent as its decimal
		// text.
		long time = loadTime();
		Map<String, String> map = new TreeMap<>();
		map.put("clientID", mClientID);
		map.put("token", Token);
		map.put("ticket", ticket);
		map.put("serverCode", serverCode);
		map.put("cardtype", cardtype);
		map.put("cardno", cardno);
		map.put("cardpass", cardpass);
		map.put("gameExt", gameExt);
		map.put("prepareValue", prepareValue+"");
		map.put("referenceId", referenceId);
		map.put("time", time+"");
		map.put("language", NutsSDKConfig.getLanguage());
		map.put("device", "Android");

		NutsGameUtils.HttpgetWithdata(BASE_URL + "SDKV2/pay.do", map, jsonCallback);

	}

	/**
	 *  验证账号是否存在
	 */
	public void backendaccountexist(JsonCallback jsonCallback,String account){
		// This request carries no language field, unlike most others in this class.
		Map<String, String> map = new TreeMap<>();
		map.put("clientID", mClientID);
		map.put("token", Token);
		map.put("account", account);
		map.put("device", "Android");
		NutsGameUtils.HttpgetWithdata(BASE_URL + "SDKV2/backendAccountExist.do", map, jsonCallback);

	}

	public void getGuestInfo(JsonCallback jsonCallback,String ticket,String oauthId,String oauthSource){

		Map<String, String> map = new TreeMap<>();
		map.put("clientID", mClientID);
		map.put("token", Token);
		map.put("ticket", ticket);
		map.put("oauthSource", oauthSource);
		map.put("oauthId", oauthId);
		map.put("language", NutsSDKConfig.getLanguage());
		map.put("device", "Android");

		NutsGameUtils.HttpgetWithdata(BASE_URL + "SDKV2/oauthAccount.do", map, jsonCallback);

	}

	/**
	 * 获取商品信息
	 */
	public void getProductInfo(JsonCallback jsonCallback,String ticket,String referenceId){

		Map<String, String> map = new TreeMap<>();
		map.put("clientID", mClientID);
		map.put("token", Token);
		// The ticket is added only when it is longer than 8 characters: null, an empty string or
		// an 8-character ticket are all left out of the request.
		if(ticket!=null&&ticket.length()>8){
			map.put("ticket", ticket);
		}
		map.put("referenceId", referenceId);
		map.put("language", NutsSDKConfig.getLanguage());
		map.put("device", "Android");

		NutsGameUtils.HttpgetWithdata(BASE_URL + "SDKV2/productInfo.do", map, jsonCallback);

	}
	/**
	 * 获取google商品申请订单号
	 */
	public void getapplyGoogleIap(JsonCallback jsonCallback,String ticket,String referenceId,String servicecode,String gameExt){

		Map<String, String> map = new TreeMap<>();
		map.put("clientID", mClientID);
		map.put("token", Token);
		// Same ticket rule as getProductInfo: a ticket of 9 or more characters is sent, and
		// shorter ones are dropped.
		if(ticket!=null&&ticket.length()>8){
			map.put("ticket", ticket);
		}
		map.put("referenceId", referenceId);
		map.put("serverCode", servicecode);
		map.put("gameExt", gameExt);
		map.put("language", NutsSDKConfig.getLanguage());
		map.put("device", "Android");

		NutsGameUtils.HttpgetWithdata(BASE_URL + "SDKV2/applyGoogleIap.do", map, jsonCallback);

	}

	/**
	 * 通知服务器google支付成功
	 */
	public void NotifyGoogle(JsonCallback jsonCallback,String Purchase){

		Map<String, String> map = new TreeMap<>();
		map.put("clientID", mClientID);
		map.put("token", Token);
		// In TreeMap order uppercase letters sort first, so "Purchase" comes before clientID,
		// device, language and token when the map is iterated.
		map.put("Purchase", Purchase);
		map.put("language", NutsSDKConfig.getLanguage());
		map.put("device", "Android");

		// Purchase notifications go under Pay/Notify rather than SDKV2; NotifySubs below differs
		// only in its path.
		NutsGameUtils.HttpgetWithdata(BASE_URL + "Pay/Notify/googleiap.do", map, jsonCallback);
	}


	/**
	 * 通知服务器google订阅支付成功
	 */
	public void NotifySubs(JsonCallback jsonCallback,String Purchase){

		Map<String, String> map = new TreeMap<>();
		map.put("clientID", mClientID);
		map.put("token", Token);
		map.put("Purchase", Purchase);
		map.put("language", NutsSDKConfig.getLanguage());
		map.put("device", "Android");

		NutsGameUtils.HttpgetWithdata(BASE_URL + "Pay/Notify/googlesubscriptions.do", map, jsonCallback);

	}


	/**
	 * 推荐
	 *
	 */
	public void PushInvite(JsonCallback jsonCallback,String ticket,String receiver){

		Map<String, String> map = new TreeMap<>();
		map.put("clientID", mClientID);
		map.put("token", Token);
		map.put("ticket", ticket);
		map.put("receiver", receiver);
		map.put("language", NutsSDKConfig.getLanguage());
		map.put("device", "Android");

		NutsGameUtils.HttpgetWithdata(BASE_URL + "SDKV2/pushInvite.do", map, jsonCallback);

	}

	/**
	 * 推荐信息
	 *
	 */
	public void InviteInfo(JsonCallback jsonCallback,String ticket){

		Map<String, String> map = new TreeMap<>();
		map.put("clientID", mClientID);
		map.put("token", Token);
		map.put("ticket", ticket);
		map.put("language", NutsSDKConfig.getLanguage());
		map.put("device", "Android");

		NutsGameUtils.HttpgetWithdata(BASE_URL + "SDKV2/inviteInfo.do", map, jsonCallback);

	}

	/**
	 * 领取推荐奖励
	 *
	 */
	public void InviteBonus(JsonCallback jsonCallback,String ticket,int bonusLevel){

		Map<String, String> map = new TreeMap<>();
		map.put("clientID", mClientID);
		map.put("token", Token);
		map.put("ticket", ticket);
		// bonusLevel is sent as decimal text, so level 3 becomes the string "3".
		map.put("bonusLevel", bonusLevel+"");
		map.put("language", NutsSDKConfig.getLanguage());
		map.put("device", "Android");

		NutsGameUtils.HttpgetWithdata(BASE_URL + "SDKV2/inviteBonus.do", map, jsonCallback);

	}

	/**
	 * First step of a password reset; backendResetPasswordByCode takes the same email plus a code
	 * and a value under "secound".
	 */
	public void backendResetPasswordEmailSend(JsonCallback jsonCallback,String email){
		long time = loadTime();
		Map<String, String> map = new TreeMap<>();
		map.put("clientID", mClientID);
		map.put("token", Token);
		map.put("email", email);
		map.put("time", time+"");
		map.put("language", NutsSDKConfig.getLanguage());
		map.put("device", "Android");

		NutsGameUtils.HttpgetWithdata(BASE_URL + "SDKV2/backendResetPasswordEmailSend.do", map, jsonCallback);

	}

	/**
	 * 通过验证码重置密码
	 */
	public void backendResetPasswordByCode(JsonCallback jsonCallback,String email,String code,String secound){
		long time = loadTime();
		Map<String, String> map = new TreeMap<>();
		map.put("clientID", mClientID);
		map.put("token", Token);
		map.put("email", email);
		map.put("code", code);
		// This key is spelled "secound", unlike "second" in login and sign-up, and this request
		// also has no device field.
		map.put("secound", secound);
		map.put("time", time+"");
		map.put("language", NutsSDKConfig.getLanguage());

		NutsGameUtils.HttpgetWithdata(BASE_URL + "SDKV2/backendResetPasswordByCode.do", map, jsonCallback);

	}
	
	/**
	 * Current Unix time in whole seconds; integer division truncates, so 1234999 ms gives 1234.
	 */
	private static long loadTime() {
		long time = (System.currentTimeMillis())/1000;
		return time;
	}
}
