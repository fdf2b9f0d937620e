/*
 * Exercises the user centre and binding flows through a GameSession whose host clicks views by
 * name and whose backend keeps accounts. The tests cover opening the centre signed in or not,
 * binding a guest to a new account, binding an email with a mailed code, choosing the auto sign-in
 * account, and binding Facebook. Facebook sign-in results come from
 * GameSession.signedInToFacebook. Tests read the current fragment through game.screen() and the
 * stored user through game.user().
 */
package com.weltario.play.support;

import static com.weltario.play.GameSession.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.weltario.example.AndroidHost;
import com.weltario.play.GameSession;
import com.weltario.play.activity.NutsLoginActivity;
import com.weltario.play.bean.UserConfig;
import com.weltario.play.db.DBManager;
import com.weltario.play.fragment.NutsAccoutFragment;
import com.weltario.play.fragment.NutsBindFragment;
import com.weltario.play.fragment.NutsBindNutsFragment;
import com.weltario.play.fragment.NutsLoginFragment_En;
import com.weltario.play.fragment.NutsUserFragment;
import com.weltario.play.utils.NutsSharePrefence;
import com.weltario.play.view.SwitchButton;
import com.weltario.stub.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Instrumenting com.facebook lets the FacebookReply shadow answer Facebook calls, so each test can
 * set the sign-in result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook", shadows = GameSession.FacebookReply.class)
public class UserCenterTest {
    private GameSession game;
    private AndroidHost host;
    private BackendStandIn backend;

    @Before
    public void startTheGame() {
        game = new GameSession();
        host = game.host;
        backend = game.backend;
    }

    /**
     * Opens the bind page for a user who already has an account. For a guest the same button first
     * asks to create one, as the guest test shows.
     */
    private void openBindEmail() {
        host.click("User center");
        host.click("bin_email");
        assertTrue(game.screen() instanceof NutsBindFragment);
    }

    @Test
    public void theUserCentreOpensForASignedInUserAndTheLoginScreenForNobody() {
        // With nobody signed in, the login screen opens instead, and back closes it before the
        // guest signs in.
        host.click("User center");
        assertTrue(game.screen() instanceof NutsLoginFragment_En);
        host.back();
        game.guestLogin();
        host.click("User center");
        assertTrue(game.screen() instanceof NutsUserFragment);
        assertEquals(View.VISIBLE, host.view("bind_facebook").getVisibility());
        host.click("design_close");
        game.awaitResult("user center cancelled");
    }

    @Test
    public void aGuestBindsToANewAccountAndIsThenAnAccountUser() {
        game.guestLogin();
        // Keeps the guest's id to prove the new account takes over the same user id.
        int id = game.user().getUserID();
        host.click("User center");
        host.click("bin_email");
        // A guest is asked first (message 30) before the account form appears.
        assertTrue(host.dialogTexts().contains(message("30")));
        host.click("info_yes");
        assertTrue(game.screen() instanceof NutsBindNutsFragment);
        host.type("nuts_bind_nuts_name", "player01");
        host.type("nuts_bind_nuts_pw", "secret1");
        host.type("nuts_bind_pw", "secret1");
        host.click("nuts_bind_nuts_yes");
        game.awaitResult("user center success NUTS_USER_NUTS");
        assertEquals("player01", game.user().getUsername());
        // After binding, the user is an account user with no guest login left.
        assertNull(game.user().getGuestLogin());
        assertTrue(backend.account("player01").contains("\"id\":" + id));
    }

    @Test
    public void anAccountUserBindsAnEmailWithTheMailedCodeAndAWrongCodeIsRefused() {
        game.signUp("player01", "secret1");
        openBindEmail();
        host.type("nuts_bind_name", "player01@mail.example");
        host.click("nuts_bind_get");
        host.run(300);
        assertTrue(host.dialogTexts().contains(message("22")));
        host.click("info_yes");
        // The code is the second word of the first mailed text.
        String code = backend.mailed().get(0).split(" ")[1];

        // Picks six digits guaranteed to differ from the mailed code; it is toasted with message 6
        // and nothing is bound.
        host.type("nuts_bind_pw", code.equals("999999") ? "999998" : "999999");
        host.click("nuts_bind_yes");
        host.run(300);
        assertTrue(host.newToasts().contains(message("6")));

        host.type("nuts_bind_pw", code);
        host.click("nuts_bind_yes");
        host.run(300);
        assertTrue(host.dialogTexts().contains(message("bindSucess")));
        host.click("info_yes");
        assertEquals("player01@mail.example", game.user().getEmial());
        assertTrue(backend.account("player01").contains("player01@mail.example"));
    }

    @Test
    public void theAccountListsSwitchChoosesWhoSignsInByItselfNextTime() {
        // In the full style, Login with two known accounts opens the account list.
        game.initWithStyle("full");
        game.guestLogin();
        host.click("Switch account");
        game.signUp("player01", "secret1");
        host.click("Login");
        assertTrue(game.screen() instanceof NutsAccoutFragment);
        assertEquals(View.VISIBLE, host.view("nuts_account_nuts").getVisibility());
        assertEquals(View.VISIBLE, host.view("nuts_account_guest").getVisibility());
        // No Facebook account was used, so its row is absent.
        assertNull(host.find("nuts_account_facebook"));

        SwitchButton guest = (SwitchButton) host.view("SwitchButton_guest");
        ((SwitchButton) host.view("SwitchButton_nuts")).setChecked(true);
        guest.setChecked(true);
        assertEquals("NUTS_USER_GUEST", NutsSDKConfig.getLoginTypeAndOne());
        host.click("nuts_account_guest");
        game.awaitResult("login success NUTS_USER_GUEST");
        assertNull(game.user().getNutsLogin());

        // The next Login signs the guest in without showing the login activity.
        host.click("Login");
        assertFalse(host.top() instanceof NutsLoginActivity);
        game.awaitResult("login success NUTS_USER_GUEST");
    }

    @Test
    public void theUserCentreBindsFacebookAndAFacebookIdOfAnotherAccountIsRefused() {
        game.guestLogin();
        // Sets the Facebook id and name that the next Facebook sign-in returns.
        GameSession.signedInToFacebook("fb-100", "Fay");
        host.click("User center");
        host.click("bind_facebook");
        host.run(300);
        assertTrue(host.dialogTexts().contains(message("bindFacebookSucess")));
        host.click("info_yes");
        // Once bound, the bind button is removed and the user type becomes Facebook.
        assertNull(host.find("bind_facebook"));
        assertEquals("NUTS_USER_FACEBOOK", game.user().getUserType());
        host.click("design_close");

        // A second account binding the same Facebook id is refused with toast nuts_fb_bound.
        host.click("Switch account");
        game.signUp("player02", "secret2");
        GameSession.signedInToFacebook("fb-100", "Fay");
        host.click("User center");
        host.click("bind_facebook");
        host.run(300);
        assertTrue(host.newToasts().contains(message("nuts_fb_bound")));
    }

    @Test
    public void faceBookBindReportsABindAnAccountAlreadyBoundAndAnError() {
        game.guestLogin();
        GameSession.signedInToFacebook("fb-200", "Fay");
        host.click("Facebook bind");
        game.awaitResult("facebook bind success");
        assertFalse(host.top() instanceof com.weltario.play.activity.NutsFacebookActivity);

        // A different Facebook id for the already bound user fails with message 51.
        GameSession.signedInToFacebook("fb-201", "Fay");
        host.click("Facebook bind");
        game.awaitResult("facebook bind failed");
        assertTrue(host.newToasts().contains(message("51")));

        UserConfig user = game.user();
        // An invalid ticket stored in the database makes the bind fail with the server's toast.
        user.setTicket("expired");
        DBManager.getInstance().getDao(UserConfig.class).newOrUpdate(user);
        host.click("Facebook bind");
        game.awaitResult("facebook bind failed");
        assertTrue(host.newToasts().contains("user ticket invalid"));
    }

    @Test
    public void aFacebookPlayerAskedToBindBindsItsFacebookIdToAnAccount() {
        game.initWithStyle("full");
        GameSession.signedInToFacebook("fb-300", "Fay");
        host.click("Login");
        host.click("login_btn_facebook");
        game.awaitResult("login success NUTS_USER_FACEBOOK");
        // With FACEBOOKCOUNT at 3 the next Login prompts the Facebook player to bind an account;
        // the 2500 ms wait gives the prompt time to appear.
        new NutsSharePrefence(host.game()).saveInt("FACEBOOKCOUNT", 3);
        host.click("Login");
        host.run(2500);
        host.click(message("nutsplay_viewstring_Bind_Account"));
        assertTrue(game.screen() instanceof NutsBindNutsFragment);
        host.type("nuts_bind_nuts_name", "player03");
        host.type("nuts_bind_nuts_pw", "secret3");
        host.type("nuts_bind_pw", "secret3");
        host.click("nuts_bind_nuts_yes");
        game.awaitResult("login success NUTS_USER_NUTS");
        // The bind goes through thirdBindAccount.do and creates player03 on the backend.
        assertTrue(backend.requests().contains("/SDKV2/thirdBindAccount.do"));
        assertTrue(backend.account("player03") != null);
    }

    @Test
    public void backInASubPageReturnsToTheUserCentreThenCancels() {
        game.signUp("player01", "secret1");
        openBindEmail();
        // Back from a sub-page returns to the centre. A second back cancels the centre without
        // leaving the login activity open.
        host.back();
        assertTrue(game.screen() instanceof NutsUserFragment);
        host.back();
        game.awaitResult("user center cancelled");
        assertFalse(host.top() instanceof NutsLoginActivity);
    }
}
