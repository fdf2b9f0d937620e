/*
 * Runs the sign-in flows for a host Activity: password login with the SDK's own accounts, Google
 * sign-in, Facebook sign-in and guest login by a device identifier. Each flow checks its input
 * locally, shows a progress dialog, calls a NutsGameSDK request and parses the JSON reply into a
 * LoginBean. The Google, Facebook and guest flows then call getInfo, which fetches the account and
 * picks a login type; every flow ends in runLogin. runLogin fills the shared UserConfig row "1"
 * loaded by the constructor, saves it, passes a Bundle to the SDK login callback, sends tracking
 * events and normally finishes the Activity. The failure callbacks hide the progress dialog.
 */
package com.weltario.play.support;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.weltario.play.bean.FacebookConfig;
import com.weltario.play.bean.GuestUserBean;
import com.weltario.play.bean.LoginBean;
import com.weltario.play.bean.TrackingBean;
import com.weltario.play.bean.UserConfig;
import com.weltario.play.callback.JsonCallback;
import com.weltario.play.core.AdjustTraceManager;
import com.weltario.play.core.NutsGoogleSupport;
import com.weltario.play.db.DBManager;
import com.weltario.play.fragment.NutsUserFragment;
import com.weltario.play.utils.Installations;
import com.weltario.play.utils.NutsGameUtils;
import com.weltario.play.utils.NutsSharePrefence;
import com.weltario.play.utils.NutsToast;
import com.weltario.play.utils.StringUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NutsLoginSupport {
    private Activity mActivity;
    /**
     * The single persisted UserConfig row with id "1", shared by every flow. runLogin, setUserData
     * and initNutsAutologin change it in memory, and only runLogin writes it back with
     * newOrUpdate.
     */
    private UserConfig userConfig;
    /**
     * Gets the Facebook name and user id when sign-in completes in binding mode
     * (NutsConstant.isNUtsBindFacebook). If it is null in that mode, the result is not passed on.
     */
    private NutsUserFragment.FacebookInfo mFacebookCallback;
    private boolean isAccoutList;
    /**
     * When true, runLogin leaves the Activity open. The one-argument constructor leaves it false,
     * so the Activity is finished after a successful login.
     */
    private boolean mIsFinish;
    /**
     * Loads row "1". If there is none, a new config with that id is started, so the later
     * newOrUpdate in runLogin creates the row.
     */
    public NutsLoginSupport(Activity activity) {
        this.mActivity = activity;
        userConfig = DBManager.getInstance(activity).getDao(UserConfig.class).queryById("1");
        if (userConfig==null){
            userConfig = new UserConfig();

            userConfig.setId("1");
        }
    }
    /**
     * Same loading as the other constructor, and it also sets mIsFinish. Passing true keeps the
     * Activity open after login.
     */
    public NutsLoginSupport(Activity activity,boolean isFinish) {
        this.mActivity = activity;
        mIsFinish = isFinish;
        userConfig = DBManager.getInstance(activity).getDao(UserConfig.class).queryById("1");
        if (userConfig==null){
            userConfig = new UserConfig();
            userConfig.setId("1");
        }
    }

    /**
     * 谷歌登陆
     */
    public void GoogleLogin() {
        NutsGameUtils.showProgrssDialog(mActivity, true, NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_signining"));
        // The SDK's Google support connects first. On success that support object is released
        // through setGoogleSupportNull before the server exchange starts.
        NutsGameSDK.getGoogleSupport(mActivity).startConnect(new NutsGoogleSupport.GoogleSignInResultLogin() {
            @Override
            public void onSucess(final String id, String name, String email) {
                Log.i("GoogleCallback", "---:" + id + "---:" + name + "---:" + email);
                NutsGameSDK.setGoogleSupportNull();
                // Sends the Google id with oauth source "google". The returned ticket goes to
                // getInfo together with the Google id as UUID, and getInfo decides which login
                // type runLogin gets.
                NutsGameSDK.getInstance().NUtsOauthOnter(new JsonCallback() {
                    @Override
                    public void onSuccess(String result) {
                        LoginBean userTicketBean = NutsGameUtils.getInstance().StringToBaen(result, LoginBean.class);
                        if (userTicketBean.getCode() == NutsConstant.SuccessCode) {
                            if (userTicketBean.getData() != null) {
                                // The dialog is shown again for the account lookup, because
                                // getInfo hides it when its reply arrives.
                                NutsGameUtils.showProgrssDialog(mActivity, true, "loadings...");
                                getInfo(userTicketBean.getData().getTicket(), id, null, userTicketBean,"google");
                            }
                        } else {
                            NutsGameUtils.showServiceInfo(mActivity, userTicketBean.getCode());
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        NutsGameUtils.hideProgressDialog();
                    }
                }, id,"google");
            }

            @Override
            public void onFailed() {
                NutsGameUtils.hideProgressDialog();
            }
        });

    }

    /**
     * 当使用nuts账户登陆时，返回登陆结果
     *
     * @param userName 用户名
     * @param pw       密码
     */

    public void NutsLogin(final String userName, final String pw) {
        // Account and password are checked locally by NutsGameUtils. If a check fails, the method
        // returns without sending a request.
        if (NutsGameUtils.matchAccount(mActivity, userName)) {//验证通过
            // A null password sends nothing. When NutsConstant.loginWithVI is set, the current
            // Activity is finished and the login screen is shown instead.
            if (pw == null) {
                if (NutsConstant.loginWithVI) {
                    mActivity.finish();
                    NutsGameUtils.showLoginActivity(mActivity);
                }
                return;
            }
            Log.d("NutsLogin", "" + NutsGameUtils.matchPw(mActivity, pw));
            if (NutsGameUtils.matchPw(mActivity, pw)) {//验证通过
                NutsGameUtils.showProgrssDialog(mActivity, true, NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_signining"));
                NutsGameSDK.getInstance().Login(new JsonCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // An empty reply only hides the dialog; no message or callback follows.
                        if (StringUtils.isEmptyString(result)) {
                            NutsGameUtils.hideProgressDialog();
                            return;
                        }
                        LoginBean userTicketBean = NutsGameUtils.getInstance().StringToBaen(result, LoginBean.class);
                        // The dialog is hidden before the code check, so the success and error
                        // branches both leave it closed.
                        NutsGameUtils.hideProgressDialog();
                        if (userTicketBean.getCode() == NutsConstant.SuccessCode) {
                            // A success code with null data ends here without a login callback.
                            if (userTicketBean.getData() != null) {
                                runLogin(userTicketBean, userName, pw, "NUTS_USER_NUTS",null);
                            }
                        } else {
                            NutsGameUtils.showServiceInfo(mActivity, userTicketBean.getCode());
                        }

                    }

                    @Override
                    public void onFailure(Exception e) {
                        NutsGameUtils.hideProgressDialog();
                    }
                }, userName, pw);
            }
        }
    }

    /**
     * 当使用nuts账户登陆时，返回登陆结果
     *
     * @param userName 用户名
     * @param pw       密码
     */

    public void NutsLogin(final String userName, final String pw, final String reg) {
        // Account and password must both pass the local checks before any request is sent.
        if (NutsGameUtils.matchAccount(mActivity, userName) && NutsGameUtils.matchPw(mActivity, pw)) {//验证通过
            NutsGameUtils.showProgrssDialog(mActivity, true, NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_signining"));
            NutsGameSDK.getInstance().Login(new JsonCallback() {
                @Override
                public void onSuccess(String result) {
                    if (StringUtils.isEmptyString(result)) {
                        NutsGameUtils.hideProgressDialog();
                        return;
                    }
                    LoginBean userTicketBean = NutsGameUtils.getInstance().StringToBaen(result, LoginBean.class);
                    NutsGameUtils.hideProgressDialog();
                    if (userTicketBean.getCode() == NutsConstant.SuccessCode) {
                        if (userTicketBean.getData() != null) {
                            // reg must not be null because equals is called on it. Both of its
                            // branches make the same runLogin call.
                            if (!reg.equals("register")) {
                                runLogin(userTicketBean, userName, pw, "NUTS_USER_NUTS",null);
                            }else {
                                runLogin(userTicketBean, userName, pw, "NUTS_USER_NUTS",null);
                            }
                        }
                    } else {
                        NutsGameUtils.showServiceInfo(mActivity, userTicketBean.getCode());
                    }

                }

                @Override
                public void onFailure(Exception e) {
                    NutsGameUtils.hideProgressDialog();
                }
            }, userName, pw);
        }
    }

    /**
     * 使用nuts账户登陆
     *
     * @param userName
     * @param pw
     * @param isinpit
     */


    public void NutsLogin(final String userName, final String pw, boolean isinpit) {
        // The account is checked once here. The isinpit flag then chooses between delegating and
        // running a request inline.
        if (NutsGameUtils.matchAccount(mActivity, userName)) {//验证通过
            if (isinpit) {
                // With isinpit true, the call goes to the two-argument NutsLogin, which checks the
                // account again and sends the request.
                if (NutsGameUtils.matchPw(mActivity, pw))//验证通过
                    NutsLogin(userName, pw);
            } else {
                if (NutsGameUtils.matchPw(mActivity, pw)) {//验证通过
                    NutsGameUtils.showProgrssDialog(mActivity, true, NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_signining"));
                    NutsGameSDK.getInstance().Login(new JsonCallback() {
                        @Override
                        public void onSuccess(String result) {
                            if (StringUtils.isEmptyString(result)) {
                                NutsGameUtils.hideProgressDialog();
                                return;
                            }
                            LoginBean userTicketBean = NutsGameUtils.getInstance().StringToBaen(result, LoginBean.class);
                            NutsGameUtils.hideProgressDialog();
                            if (userTicketBean.getCode() == NutsConstant.SuccessCode) {
                                // On a success code the user name is saved as the last login, even
                                // if the data turns out to be null below.
                                SharedPreferencesUtils.setParam(mActivity, NutsConstant.LastLoginUserName, userName);
                                // the password is not kept: this clears one stored before
                                SharedPreferencesUtils.setParam(mActivity, NutsConstant.LastLoginPsw, "");
                                if (userTicketBean.getData() != null) {
                                    runLogin(userTicketBean, userName, pw, "NUTS_USER_NUTS",null);
                                }
                            } else {
                                NutsGameUtils.showServiceInfo(mActivity, userTicketBean.getCode());
                            }

                        }

                        @Override
                        public void onFailure(Exception e) {
                            NutsGameUtils.hideProgressDialog();
                            // Unlike the other NutsLogin variants, this one also shows the
                            // service-error toast when the request fails.
                            NutsToast.getInstence().ToastShow(mActivity, NutsLangConfig.getInstance().findMessage("nuts_service_err"), 4);
                        }
                    }, userName, pw);
                }
            }
        }
    }

    /**
     * Must be set before NutsFacebokLogin runs in binding mode, or the bound name and id are not
     * delivered.
     */
    public void setFacebookInfoCallback(NutsUserFragment.FacebookInfo facebookInfo){
        mFacebookCallback = facebookInfo;
    }

    /**
     * FACEBOOK 登陆
     */
    public void NutsFacebokLogin(final CallbackManager callbackManager) {
        NutsGameUtils.showProgrssDialogCancelByBack(mActivity, false, "");
        // A current, unexpired token skips the Facebook login screen: fblogincb.onSuccess is
        // called directly with a LoginResult built from that token and its permission sets.
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null|| token.isExpired()) {
            LoginManager instance = LoginManager.getInstance();
            // The Facebook SDK only calls fblogincb if the Activity forwards its activity results
            // to this callbackManager.
            instance.registerCallback(callbackManager, fblogincb);
            instance.logInWithReadPermissions(mActivity, Arrays.asList("public_profile"));
        } else {
            Log.e("facebook", token.getUserId());
            fblogincb.onSuccess(new LoginResult(token,token.getPermissions(),token.getDeclinedPermissions()));
        }
    }

    /**
     * Handles the Facebook login outcome. On success it reads the /me profile, stores it in
     * FacebookConfig row "1", and then either hands the result to the bind callback or exchanges
     * it for an SDK ticket.
     */
    private FacebookCallback<LoginResult> fblogincb = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(final LoginResult loginResult) {
            // A null result returns without making a graph request.
            if (loginResult != null) {
                Log.d("facebook", AccessToken.getCurrentAccessToken().getUserId());
                // Asks the Graph API for the current token's own profile; the reply is read in
                // onCompleted.
                GraphRequest request = GraphRequest.newMeRequest(
                        AccessToken.getCurrentAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                String userid;
                                String name;
                                String email = "";
                                // The "faceBookBind" preference is cleared on every completion, as
                                // it is in onCancel and onError.
                                new NutsSharePrefence(mActivity).saveString("faceBookBind","");
                                if (object == null || object.length() == 0) {
                                    return;
                                }
                                try {
                                    // id and name are required: getString throws if either is
                                    // missing, and the catch below hides the dialog. email is
                                    // optional and stays "" when absent.
                                    userid = object.getString("id");
                                    name = object.getString("name");
                                    if (object.has("email")) {
                                        email = object.getString("email");
                                    }
                                    Log.d("onCompleted", "onCompleted: " + email + name);
                                    // Row "1" is created if it is absent, so the profile always
                                    // has a place to be stored.
                                    FacebookConfig facebookConfig = DBManager.getInstance().getDao(FacebookConfig.class).queryById("1");
                                    if (facebookConfig==null){
                                        facebookConfig = new FacebookConfig();
                                        facebookConfig.setId("1");
                                    }
                                    facebookConfig.setFacebookEmail(email);
                                    facebookConfig.setFacebookUserid(userid);
                                    facebookConfig.setFacebookName(name);
                                    NutsLogger.d("TAG:"+email+userid+name);
                                    DBManager.getInstance().getDao(FacebookConfig.class).newOrUpdate(facebookConfig);

                                    // Reads the saved row back so the stored values can be logged.
                                    FacebookConfig storedConfig = DBManager.getInstance().getDao(FacebookConfig.class).queryById("1");
                                    NutsLogger.d("TAG:"+storedConfig.toString());

                                    // In binding mode no server login happens; the name and id go
                                    // only to mFacebookCallback.
                                    if (NutsConstant.isNUtsBindFacebook){ // 绑定时使用
                                        NutsGameUtils.hideProgressDialog();
                                        if(mFacebookCallback!=null) {
                                            mFacebookCallback.info(name,userid);
                                        }
                                    }else {
                                            // Otherwise the Facebook user id is sent with source
                                            // "facebook" and the reply continues through getInfo,
                                            // as in the Google path. Here the dialog is not shown
                                            // again before getInfo.
                                            NutsGameSDK.getInstance().NUtsOauthOnter(new JsonCallback() {
                                                @Override
                                                public void onSuccess(String results) {
                                                    LoginBean userTicketBean = NutsGameUtils.getInstance().StringToBaen(results, LoginBean.class);
                                                    if (userTicketBean.getCode() == NutsConstant.SuccessCode) {
                                                        if (userTicketBean.getData() != null) {
                                                            getInfo(userTicketBean.getData().getTicket(), userid, null, userTicketBean,"facebook");
                                                        }
                                                    } else {
                                                        NutsGameUtils.showServiceInfo(mActivity, userTicketBean.getCode());
                                                    }

                                                }
                                                @Override
                                                public void onFailure(Exception e) {
                                                    NutsGameUtils.hideProgressDialog();
                                                }
                                            }, userid,"facebook");
                                        }


                                } catch (Exception e) {
                                    Log.d("facebook:", e.toString());
                                    NutsGameUtils.hideProgressDialog();
                                }
                            }
                        });
                request.executeAsync();
            }
        }

        @Override
        public void onCancel() {
            new NutsSharePrefence(mActivity).saveString("faceBookBind","");
            NutsLogger.d("Facebook:onCancel");
            if (mActivity==null){

            }else {
                // In binding mode a cancel closes the Activity; in login mode it stays open and
                // only the dialog is hidden.
                if (NutsConstant.isNUtsBindFacebook)
                    mActivity.finish();
            }
            NutsGameUtils.hideProgressDialog();
        }

        @Override
        public void onError(FacebookException error) {
            new NutsSharePrefence(mActivity).saveString("faceBookBind","");
            NutsLogger.d("Facebook:onError--->", error.toString());
            if (mActivity==null){
            }else {
                // Same rule as onCancel: an error closes the Activity only in binding mode.
                if (NutsConstant.isNUtsBindFacebook)
                    mActivity.finish();
            }
            NutsGameUtils.hideProgressDialog();
        }
    };


    boolean googleLoginAgain = false;

    public void NutsGuestLogin(final String UUID, boolean isAccouList) {
        // The dialog is shown before the SDK null check, and the request runs only when an SDK
        // instance exists.
        isAccoutList = isAccouList;
        NutsGameUtils.showProgrssDialog(mActivity, true,
                NutsLangConfig.getInstance().findMessage("guestlogin") + "...");
		if (NutsGameSDK.getInstance() ==  null) {
			return;
		}
            NutsGameSDK.getInstance().GuestLogin(new JsonCallback() {
                @Override
                public void onSuccess(String results) {
                    if (StringUtils.isEmptyString(results)) {
                        NutsGameUtils.hideProgressDialog();
                        return;
                    }
                    LoginBean userTicketBean = NutsGameUtils.getInstance().StringToBaen(results, LoginBean.class);
                    if (userTicketBean.getCode() == NutsConstant.SuccessCode) {
                        // Source "android" sends getInfo down its guest branch.
                        if (userTicketBean.getData() != null)
                            getInfo(userTicketBean.getData().getTicket(), UUID, null, userTicketBean,"android");
                    } else {
                        NutsGameUtils.showServiceInfo(mActivity, userTicketBean.getCode());
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    // A failed request shows the service-error toast before the dialog is hidden.
                    NutsToast.getInstence().ToastShow(mActivity, NutsLangConfig.getInstance().findMessage("nuts_service_err"), 4);
                    NutsGameUtils.hideProgressDialog();
                }
            }, UUID);

    }

    /**
     * Guest login with the account-list flag set to false.
     */
    public void NutsGuestLogin(final String UUID) {
        NutsGuestLogin(UUID, false);
    }


    /**
     *
     * @param ticket       登陆的ticket
     * @param UUID         保存的UUID
     * @param pw           密码
     * @param results      接口返回值，保存一份来判定是那个用户登陆
     * @param oauthSource  oauth
     */
    private void getInfo(String ticket, final String UUID, final String pw, final LoginBean results, final String oauthSource) {
        // Looks up the account for the ticket, UUID and source, then maps the account onto one
        // loginType for runLogin.
        NutsGameSDK.getInstance().GuestInfo(new JsonCallback() {
            @Override
            public void onSuccess(String reply) {
                if (StringUtils.isEmptyString(reply)) {
                    NutsGameUtils.hideProgressDialog();
                    return;
                }
                GuestUserBean guestUserBean = NutsGameUtils.getInstance().StringToBaen(reply, GuestUserBean.class);
                // The dialog is hidden as soon as a non-empty reply arrives, before the code is
                // checked.
                NutsGameUtils.hideProgressDialog();
                if (guestUserBean.getCode() == NutsConstant.SuccessCode) {
                    if (guestUserBean.getData() != null) {
                        if (guestUserBean.getData().getAccount() != null) {
                            // The user id is stored in userConfig and NutsSDKConfig before
                            // branching, even when no branch below goes on to call runLogin.
                            userConfig.setUserID(guestUserBean.getData().getId());
                            NutsSDKConfig.setUserid(guestUserBean.getData().getId());
                            // Tests whether the account ends with "@" plus the source. For
                            // example, source "google" with account "123@google" leads to
                            // NUTS_USER_GOOGLE with no user name. On this branch
                            // setIsFacebookBind(true) is set for every source.
                            if (guestUserBean.getData().getAccount().endsWith("@"+oauthSource)) {//未绑定
                                NutsSDKConfig.setIsFacebookBind(true);
                                if (oauthSource.equals("facebook")) {
                                    NutsLogger.d("getInfo:未绑定的Facebook账户");
                                    runLogin(results, null, null, "NUTS_USER_FACEBOOK",guestUserBean.getData().getEmail());
                                } else if (oauthSource.equals("google")) {
                                    NutsLogger.d("getInfo:未绑定的google账户");
                                    runLogin(results, null, null, "NUTS_USER_GOOGLE",guestUserBean.getData().getEmail());
                                } else if (oauthSource.equals("android") && guestUserBean.getData().getAccount().length() > 30) {
                                    Log.d("getInfo:", "未绑定的游客账户");
                                    runLogin(results, null, null, "NUTS_USER_GUEST",guestUserBean.getData().getEmail());
                                } else {
                                    NutsLogger.d("getInfo:第三方账户已经绑定");
                                    runLogin(results, guestUserBean.getData().getOauthId(), pw, "NUTS_USER_NUTS",guestUserBean.getData().getEmail());
                                }
                            } else {
                                // Reached when the account lacks the source suffix. If it fails
                                // the local account check, the account's own oauth source chooses
                                // Facebook or Google; any other source calls nothing.
                                if (!NutsGameUtils.matchAccount(mActivity, guestUserBean.getData().getAccount())) {//未绑定
                                    if (guestUserBean.getData().getOauthSource().equals("facebook")) {
                                        runLogin(results, null, pw, "NUTS_USER_FACEBOOK",guestUserBean.getData().getEmail());
                                    } else if (guestUserBean.getData().getOauthSource().equals("google")) {
                                        runLogin(results, null, pw, "NUTS_USER_GOOGLE",guestUserBean.getData().getEmail());
                                    }
                                } else {
                                    // An account that passes the check logs in as NUTS_USER_NUTS
                                    // under its account name.
                                    if (NutsGameUtils.matchAccount(mActivity, guestUserBean.getData().getAccount())) {
                                        runLogin(results, guestUserBean.getData().getAccount(), pw, "NUTS_USER_NUTS",guestUserBean.getData().getEmail());
                                    }
                                }
                            }
                        }
                    }
                } else {
                    NutsGameUtils.showServiceInfo(mActivity, guestUserBean.getCode());
                }

            }

            @Override
            public void onFailure(Exception e) {
                NutsGameUtils.hideProgressDialog();
            }
        }, ticket, UUID, oauthSource);
    }

    /**
     * 不同的登陆类型走这里的登陆
     *
     * @param result    接口返回值，保存一份来判定是那个用户登陆
     * @param userName  账号
     * @param pw        密码
     * @param loginType 登陆类型   NUTS_USER_FACEBOOK 、 NUTS_USER_NUTS   NUTS_USER_GUEST
     */

    private void runLogin(LoginBean result, final String userName, final String pw, String loginType,String email) {
        // Each known loginType sets its own flag in userConfig and copies the ticket, type and
        // email through setUserData. Only NUTS_USER_NUTS also passes the user name and password
        // and refreshes the stored user id. An unknown type sets none of these but still runs the
        // rest of the method.
        NutsGameSDK.CheckInit(mActivity,3);
        if (loginType.equals("NUTS_USER_GUEST")) {
            userConfig.setGuestLogin("NUTS_USER_GUEST");
            setUserData(null, null, result.getData().getUserid(), result.getData().getTicket(),loginType,email);
        }
        if (loginType.equals("NUTS_USER_GOOGLE")) {
            userConfig.setGuestLogin("NUTS_USER_GOOGLE");
            setUserData(null, null, result.getData().getUserid(), result.getData().getTicket(),loginType,email);
        }
        if (loginType.equals("NUTS_USER_NUTS")) {
            userConfig.setUserID(result.getData().getUserid());
            NutsSDKConfig.setUserid(result.getData().getUserid());
            userConfig.setNutsLogin("NUTS_USER_NUTS");
            setUserData(userName, pw, result.getData().getUserid(), result.getData().getTicket(), loginType, email);
        }
        if (loginType.equals("NUTS_USER_FACEBOOK")) {
            userConfig.setFacebookLogin("NUTS_USER_FACEBOOK");
            setUserData(null, null, result.getData().getUserid(), result.getData().getTicket(),loginType,email);
        }
        //各种登陆处理
        NutsSharePrefence nutsSharePrefence = new NutsSharePrefence(mActivity);
        // Clearing "NutsLogOut" and setting "Login" marks the session as logged in for the
        // preference readers.
        nutsSharePrefence.saveString("NutsLogOut", "");
        nutsSharePrefence.saveString("Login", "Login");
        // Runs before the save below, so the flags it clears are written too.
        initNutsAutologin();

        // Writes all the changes above to row "1" in one step.
        DBManager.getInstance().getDao(UserConfig.class).newOrUpdate(userConfig);
        //回调
        Bundle bundle = new Bundle();
        bundle.putString("NUTS_USER_TYPE",loginType);
        bundle.putString("NUTS_USER_TICKET",result.getData().getTicket());
        // The host receives the login type and the ticket. getNutsLoginCallback must be non-null
        // at this point.
        NutsGameSDK.getNutsLoginCallback().onSuccess(bundle);

        //Tracking
        Map<String,Object>  map = new HashMap<String, Object>();
        map.put("NutsLogin","LoginSuccess");
        map.put("NutsLogin_ticket",result.getData().getTicket());
        map.put("NutsLogin_type",loginType);
        map.put("NutsLogin_userid",result.getData().getUserid());
        NutsGameSDK.EventTracking(mActivity, "NutsLogin",map);
        //adjust tracking
        AdjustTraceManager.getInstance().androidLogin(mActivity);
        // The Activity is finished unless the caller asked to keep it through mIsFinish.
        if(!mIsFinish) {
            mActivity.finish();
        }
        NutsToast.getInstence().ToastShow(mActivity, NutsLangConfig.getInstance().findMessage("nutsgood"), 1);

        //trackingAgain
        NutsGameUtils.trackingAgain(true,mActivity,result.getData().getUserid());
        // Also queues the internal Track_Login event for this user id.
        Track_Login(mActivity,result);
    }

    /**
     * Builds one TrackingBean per login. It uses a random UUID as the action id so every event is
     * distinct, the time in whole seconds (12345678 ms becomes 12345), and the machine id from
     * Installations.
     */
    public static void Track_Login(Context context,LoginBean result) {
        TrackingBean trackingbean = new TrackingBean();
        trackingbean.setActionId(java.util.UUID.randomUUID().toString());//每一次数据都不一样   主键
        trackingbean.setTime(System.currentTimeMillis()/1000);
        trackingbean.setMachineId(Installations.id(context));
        trackingbean.setUserid(result.getData().getUserid());
        trackingbean.setTrackData("null");
        trackingbean.setAction("Track_Login");
        NutsTracking.tracking(trackingbean);

    }
    /**
     * Same event, but built from the stored UserConfig user id, so it can be sent without a fresh
     * server reply.
     */
    public static void Track_Login(Context context,UserConfig result) {
        TrackingBean trackingbean = new TrackingBean();
        trackingbean.setActionId(java.util.UUID.randomUUID().toString());
        trackingbean.setTime(System.currentTimeMillis() / 1000);
        trackingbean.setMachineId(Installations.id(context));
        trackingbean.setUserid(result.getUserID());
        trackingbean.setTrackData("null");
        trackingbean.setAction("Track_Login");
        NutsTracking.tracking(trackingbean);
    }
    /**
     * When NutsSDKConfig holds a login type, this clears the other flags in userConfig so only
     * that type remains, then resets the value to null. For example, NUTS_USER_GUEST nulls the
     * nuts and Facebook flags. An empty value or any other type leaves everything as it is.
     */
    private void initNutsAutologin()   //自动登陆问题
    {   if (StringUtils.isEmptyString(NutsSDKConfig.getLoginTypeAndOne())){ //判空
        }else {
            NutsLogger.d("initNutsAutologin");
            if (NutsSDKConfig.getLoginTypeAndOne().equals("NUTS_USER_NUTS")) {
                userConfig.setGuestLogin(null);
                userConfig.setFacebookLogin(null);
                NutsSDKConfig.setLoginTypeAndOne(null);
            } else if (NutsSDKConfig.getLoginTypeAndOne().equals("NUTS_USER_GUEST")) {
                userConfig.setNutsLogin(null);
                userConfig.setFacebookLogin(null);
                NutsSDKConfig.setLoginTypeAndOne(null);
            } else if (NutsSDKConfig.getLoginTypeAndOne().equals("NUTS_USER_FACEBOOK")) {
                userConfig.setGuestLogin(null);
                userConfig.setNutsLogin(null);
                NutsSDKConfig.setLoginTypeAndOne(null);
            }
        }
    }

    //user
    private void setUserData(String userName, String pw, int Userid,String Ticket,String loginType,String email) {
        // A null user name or password keeps the earlier stored value, so an oauth or guest login
        // does not erase them. Email, ticket and type are always overwritten, even with null, and
        // the logout flag is cleared.
        if (userName != null)
            userConfig.setUsername(userName);
        if (pw != null)
            userConfig.setUserpw(pw);
        userConfig.setEmial(email);

        userConfig.setTicket(Ticket);
        userConfig.setUserType(loginType);
        userConfig.setLogout(false);
    }
}
