package com.weltario.play.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.weltario.example.AndroidHost;
import com.weltario.example.ExampleGameActivity;
import com.weltario.play.activity.NutsLoginActivity;
import com.weltario.play.bean.OtherConfig;
import com.weltario.play.bean.UserConfig;
import com.weltario.play.db.DBManager;
import com.weltario.play.fragment.NutsLoginFragment;
import com.weltario.play.fragment.NutsLoginFragment_En;
import com.weltario.play.fragment.NutsLoginFragment_enlogin;
import com.weltario.play.utils.NutsSharePrefence;
import com.weltario.stub.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final BackendStandIn backend = AndroidHost.backend();
    private AndroidHost host;
    private int seen = 1;

    @Before
    public void startTheGame() {
        NutsConstant.switchAccount = false;
        NutsConstant.isBind = false;
        OtherConfig.setIsGoogleLogin(false);
        backend.reset();
        host = AndroidHost.startGame();
    }

    @After
    public void standardStyle() {
        backend.setStyle("standard");
    }

    private void initWithStyle(String style) {
        backend.setStyle(style);
        List<Boolean> inits = new ArrayList<>();
        NutsGameSDK.setNutsInitCallback(inits::add);
        NutsGameSDK.SDKInitialize(host.game(), ExampleGameActivity.APP_ID, ExampleGameActivity.APP_KEY, "en_us");
        assertTrue(host.await(() -> inits.contains(true), 5000));
    }

    private Fragment screen() {
        FragmentActivity activity = (FragmentActivity) host.top();
        return activity.getSupportFragmentManager().findFragmentById(
                activity.getResources().getIdentifier("nuts_empty", "id", activity.getPackageName()));
    }

    /** The next callback result, after the last one awaited, that starts with prefix. */
    private String awaitResult(String prefix) {
        List<String> results = host.game().getResults();
        assertTrue("no result " + prefix + " in " + results, host.await(() -> {
            for (; seen < results.size(); seen++) {
                if (results.get(seen).startsWith(prefix)) {
                    return true;
                }
            }
            return false;
        }, 8000));
        return results.get(seen++);
    }

    private String text(String idName) {
        return ((TextView) host.view(idName)).getText().toString();
    }

    private UserConfig user() {
        return DBManager.getInstance().getDao(UserConfig.class).queryById("1");
    }

    private String message(String key) {
        return NutsLangConfig.getInstance().findMessage(key);
    }

    private void signUp(String name, String password) {
        host.click("Login");
        host.click("login_btn_reg");
        host.type("nuts_reg_name", name);
        host.type("nuts_reg_pw", password);
        host.type("nuts_reg_mail", password);
        host.click("nuts_reg_yes");
        awaitResult("login success NUTS_USER_NUTS");
    }

    private void signIn(String name, String password) {
        host.type("login_user_name", name);
        host.type("login_user_pw", password);
        host.click("login_btn_login");
        host.run(500);
    }

    @Test
    public void eachLoginStyleOpensItsFirstScreen() {
        host.click("Login");
        assertTrue(screen() instanceof NutsLoginFragment_En);
        host.back();
        awaitResult("login cancelled");

        initWithStyle("full");
        host.click("Login");
        assertTrue(screen() instanceof NutsLoginFragment);
        host.back();

        initWithStyle("lite");
        host.click("Login");
        awaitResult("login success NUTS_USER_GUEST");
        assertFalse(host.top() instanceof NutsLoginActivity);
    }

    @Test
    public void aGuestSignsInAndIsStored() {
        host.click("Login");
        host.click("login_btn_guest");
        String result = awaitResult("login success NUTS_USER_GUEST");
        assertEquals("login success NUTS_USER_GUEST " + user().getTicket(), result);
        assertEquals("NUTS_USER_GUEST", user().getGuestLogin());
        assertTrue(host.newToasts().contains(message("nutsgood")));
        assertFalse(host.top() instanceof NutsLoginActivity);
    }

    @Test
    public void aPlayerSignsUpAndIsSignedIn() {
        signUp("player01", "secret1");
        assertEquals("player01", user().getUsername());
        assertEquals("NUTS_USER_NUTS", user().getUserType());
        assertTrue(backend.account("player01").contains("\"id\":" + user().getUserID()));
    }

    @Test
    public void aPlayerSignsInAndTheFormRemembersTheLastAccount() {
        signUp("player01", "secret1");
        host.click("Log out");
        host.click("Login");
        host.click("login_btn_login");
        assertTrue(screen() instanceof NutsLoginFragment_enlogin);
        assertEquals("player01", text("login_user_name"));
        assertEquals("secret1", text("login_user_pw"));
        host.click("login_btn_login");
        awaitResult("login success NUTS_USER_NUTS");
        assertEquals("player01", user().getUsername());
    }

    @Test
    public void aForgottenPasswordIsResetByTheCodeMailedToTheBoundEmail() {
        signUp("player01", "secret1");
        backend.setEmail("player01", "player01@mail.example");
        host.click("Log out");
        host.click("Login");
        host.click("login_btn_login");
        host.click("login_tv_getpw");
        host.click("info_yes");
        host.type("nuts_forget_name", "player01");
        host.click("nuts_forget_get");
        host.run(500);
        assertTrue(host.dialogTexts().contains(message("22")));
        host.click("info_yes");
        String mailed = backend.mailed().get(0);
        assertTrue(mailed.startsWith("player01@mail.example "));
        host.type("nuts_forget_code", mailed.substring(mailed.indexOf(' ') + 1));
        host.type("nuts_forget_pw", "newpass2");
        host.click("nuts_forget_yes");
        host.run(500);
        assertTrue(host.newToasts().contains(message("pwInfomessage")));
        assertTrue(screen() instanceof NutsLoginFragment_En);

        host.click("login_btn_login");
        signIn("player01", "newpass2");
        awaitResult("login success NUTS_USER_NUTS");
    }

    @Test
    public void theNextLoginUsesTheStoredTicketAndWelcomesByUserType() {
        host.click("Login");
        host.click("login_btn_guest");
        awaitResult("login success NUTS_USER_GUEST");
        host.newToasts();
        host.click("Login");
        assertFalse(host.top() instanceof NutsLoginActivity);
        awaitResult("login success NUTS_USER_GUEST");
        assertTrue(host.newToasts().contains(message("welcom_guest")));
        assertEquals(1, new NutsSharePrefence(host.game()).loadInt("GUESTCOUNT"));

        UserConfig account = user();
        account.setUserType("NUTS_USER_NUTS");
        account.setUsername("player01");
        DBManager.getInstance().getDao(UserConfig.class).newOrUpdate(account);
        host.click("Login");
        awaitResult("login success NUTS_USER_NUTS");
        assertTrue(host.newToasts().contains(message("welcom") + "player01" + message("comenuts")));
    }

    @Test
    public void theFourthFacebookLoginAsksToBindFirst() {
        UserConfig facebook = new UserConfig();
        facebook.setId("1");
        facebook.setTicket("T-facebook");
        facebook.setUserType("NUTS_USER_FACEBOOK");
        facebook.setFacebookLogin("NUTS_USER_FACEBOOK");
        DBManager.getInstance().getDao(UserConfig.class).newOrUpdate(facebook);
        new NutsSharePrefence(host.game()).saveInt("FACEBOOKCOUNT", 3);
        initWithStyle("full");
        host.click("Login");
        host.run(2500);
        assertTrue(host.dialogTexts().contains(message("tourist_signin_alert")));
        host.click(message("nutsplay_viewstring_enter_game"));
        assertEquals("login success NUTS_USER_FACEBOOK T-facebook", awaitResult("login success"));
    }

    @Test
    public void fieldsAreCheckedBeforeAnyRequest() {
        host.click("Login");
        host.click("login_btn_login");
        signIn("abc", "secret1");
        assertTrue(host.newToasts().contains(message("13")));
        signIn("player01", "");
        assertTrue(host.newToasts().contains(message("33")));
        host.back();
        host.click("login_btn_reg");
        host.type("nuts_reg_name", "player01");
        host.type("nuts_reg_pw", "secret1");
        host.type("nuts_reg_mail", "secret2");
        host.click("nuts_reg_yes");
        assertTrue(host.newToasts().contains(message("pwsome")));
        assertFalse(backend.requests().contains("/SDKV2/backendSignin.do"));
        assertFalse(backend.requests().contains("/SDKV2/backendSignup.do"));
    }

    @Test
    public void theServerRefusalsShowItsMessage() {
        signUp("player01", "secret1");
        host.click("Log out");
        host.click("Login");
        host.click("login_btn_login");
        host.newToasts();
        signIn("player01", "wrong99");
        assertTrue(host.newToasts().contains(message("3")));
        signIn("nobody01", "secret1");
        assertTrue(host.newToasts().contains(message("2")));
        host.back();
        host.click("login_btn_reg");
        host.type("nuts_reg_name", "player01");
        host.type("nuts_reg_pw", "secret1");
        host.type("nuts_reg_mail", "secret1");
        host.click("nuts_reg_yes");
        host.run(500);
        assertTrue(host.newToasts().contains(message("1")));
    }

    @Test
    public void switchingAccountOpensTheLoginScreenThatCloses() {
        host.click("Login");
        host.click("login_btn_guest");
        awaitResult("login success");
        host.click("Switch account");
        assertTrue(screen() instanceof NutsLoginFragment_En);
        assertEquals(View.VISIBLE, host.view("design_close").getVisibility());
        host.click("design_close");
        awaitResult("switch cancelled");
    }

    @Test
    public void loggingOutClearsTheUserAndTheNextLoginShowsTheScreen() {
        host.click("Login");
        host.click("login_btn_guest");
        awaitResult("login success");
        host.click("Log out");
        assertEquals("logout true", awaitResult("logout"));
        assertNull(user().getTicket());
        assertTrue(user().isLogout());
        host.click("Login");
        assertTrue(screen() instanceof NutsLoginFragment_En);
    }

    @Test
    public void backLeavesTheSignInFormThenCancels() {
        host.click("Login");
        host.click("login_btn_login");
        host.back();
        assertTrue(screen() instanceof NutsLoginFragment_En);
        host.back();
        awaitResult("login cancelled");
        assertFalse(host.top() instanceof NutsLoginActivity);
    }
}
