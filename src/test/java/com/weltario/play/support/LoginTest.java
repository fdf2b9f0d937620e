package com.weltario.play.support;

import static com.weltario.play.GameSession.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;


import com.weltario.example.AndroidHost;
import com.weltario.play.GameSession;
import com.weltario.play.activity.NutsLoginActivity;
import com.weltario.play.bean.UserConfig;
import com.weltario.play.db.DBManager;
import com.weltario.play.fragment.NutsLoginFragment;
import com.weltario.play.fragment.NutsLoginFragment_En;
import com.weltario.play.fragment.NutsLoginFragment_enlogin;
import com.weltario.play.utils.NutsSharePrefence;
import com.weltario.stub.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;


@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private GameSession game;
    private AndroidHost host;
    private BackendStandIn backend;

    @Before
    public void startTheGame() {
        game = new GameSession();
        host = game.host;
        backend = game.backend;
    }

    private String text(String idName) {
        // The field's current text, which shows what the form pre-filled.
        return ((TextView) host.view(idName)).getText().toString();
    }

    @Test
    public void eachLoginStyleOpensItsFirstScreen() {
        host.click("Login");
        assertTrue(game.screen() instanceof NutsLoginFragment_En);
        host.back();
        // Backing out of the first screen reports login cancelled.
        game.awaitResult("login cancelled");

        game.initWithStyle("full");
        host.click("Login");
        assertTrue(game.screen() instanceof NutsLoginFragment);
        host.back();

        // The lite style shows no screen: Login signs in as a guest at once.
        game.initWithStyle("lite");
        host.click("Login");
        game.awaitResult("login success NUTS_USER_GUEST");
        assertFalse(host.top() instanceof NutsLoginActivity);
    }

    @Test
    public void aGuestSignsInAndIsStored() {
        host.click("Login");
        host.click("login_btn_guest");
        String result = game.awaitResult("login success NUTS_USER_GUEST");
        // The result carries the user type and the ticket the SDK stored.
        assertEquals("login success NUTS_USER_GUEST " + game.user().getTicket(), result);
        assertEquals("NUTS_USER_GUEST", game.user().getGuestLogin());
        assertTrue(host.newToasts().contains(message("nutsgood")));
        assertFalse(host.top() instanceof NutsLoginActivity);
    }

    @Test
    public void aPlayerSignsUpAndIsSignedIn() {
        game.signUp("player01", "secret1");
        assertEquals("player01", game.user().getUsername());
        assertEquals("NUTS_USER_NUTS", game.user().getUserType());
        // The backend's account record holds the same numeric id the SDK stored.
        assertTrue(backend.account("player01").contains("\"id\":" + game.user().getUserID()));
    }

    @Test
    public void aPlayerSignsInAndTheFormRemembersTheLastAccountButNotItsPassword() {
        game.signUp("player01", "secret1");
        host.click("Log out");
        host.click("Login");
        host.click("login_btn_login");
        assertTrue(game.screen() instanceof NutsLoginFragment_enlogin);
        assertEquals("player01", text("login_user_name"));
        // The password field starts empty, and the last check shows the plain password is not
        // among the shared preference values.
        assertEquals("", text("login_user_pw"));
        game.signIn("player01", "secret1");
        game.awaitResult("login success NUTS_USER_NUTS");
        assertEquals("player01", game.user().getUsername());
        assertFalse(host.game().getSharedPreferences("nuts_share_data", 0).getAll().containsValue("secret1"));
    }

    @Test
    public void withNoRememberedPasswordOneLikeThePlaceholderIsSentAsTyped() {
        game.initWithStyle("full");
        game.signUp("player01", "qwerasdf123");
        host.click("Log out");
        host.click("Login");
        // The typed password is sent as it is, so signing in with the password used at sign-up
        // succeeds.
        game.signIn("player01", "qwerasdf123");
        game.awaitResult("login success NUTS_USER_NUTS");
    }

    @Test
    public void aForgottenPasswordIsResetByTheCodeMailedToTheBoundEmail() {
        game.signUp("player01", "secret1");
        // The email is bound only on the backend, which gives the reset code an address to go to.
        backend.setEmail("player01", "player01@mail.example");
        host.click("Log out");
        host.click("Login");
        host.click("login_btn_login");
        host.click("login_tv_getpw");
        host.click("info_yes");
        host.type("nuts_forget_name", "player01");
        host.click("nuts_forget_get");
        host.run(500);
        // Message 22 confirms the code was sent. Each mailed entry is the address, a space, then
        // the code.
        assertTrue(host.dialogTexts().contains(message("22")));
        host.click("info_yes");
        String mailed = backend.mailed().get(0);
        assertTrue(mailed.startsWith("player01@mail.example "));
        // The code is everything after the first space.
        host.type("nuts_forget_code", mailed.substring(mailed.indexOf(' ') + 1));
        host.type("nuts_forget_pw", "newpass2");
        host.click("nuts_forget_yes");
        host.run(500);
        assertTrue(host.newToasts().contains(message("pwInfomessage")));
        // After a reset the flow returns to the first login screen, and the new password works.
        assertTrue(game.screen() instanceof NutsLoginFragment_En);

        host.click("login_btn_login");
        game.signIn("player01", "newpass2");
        game.awaitResult("login success NUTS_USER_NUTS");
    }

    @Test
    public void theNextLoginUsesTheStoredTicketAndWelcomesByUserType() {
        game.guestLogin();
        // Drains earlier toasts, so the welcome toast is found among the new ones.
        host.newToasts();
        host.click("Login");
        // A stored ticket skips the login screen entirely.
        assertFalse(host.top() instanceof NutsLoginActivity);
        game.awaitResult("login success NUTS_USER_GUEST");
        assertTrue(host.newToasts().contains(message("welcom_guest")));
        // After this auto-login the guest counter stands at 1.
        assertEquals(1, new NutsSharePrefence(host.game()).loadInt("GUESTCOUNT"));

        UserConfig account = game.user();
        account.setUserType("NUTS_USER_NUTS");
        account.setUsername("player01");
        // Changing the stored user type changes the welcome: a named account is greeted with its
        // username between two messages.
        DBManager.getInstance().getDao(UserConfig.class).newOrUpdate(account);
        host.click("Login");
        game.awaitResult("login success NUTS_USER_NUTS");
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
        // A count of 3 makes this the fourth Facebook login, which in the full style brings up the
        // bind prompt.
        new NutsSharePrefence(host.game()).saveInt("FACEBOOKCOUNT", 3);
        game.initWithStyle("full");
        host.click("Login");
        host.run(2500);
        assertTrue(host.dialogTexts().contains(message("tourist_signin_alert")));
        // Entering the game from the prompt still completes the Facebook login with the stored
        // ticket.
        host.click(message("nutsplay_viewstring_enter_game"));
        assertEquals("login success NUTS_USER_FACEBOOK T-facebook", game.awaitResult("login success"));
    }

    @Test
    public void anAccountLookupTheServerRefusesAfterTheSignInShowsItsMessage() throws InterruptedException {
        host.click("Login");
        // Clicked directly, so this thread is free to watch the backend while the reply is
        // pending.
        host.view("login_btn_guest").performClick();
        // the sign-in's reply waits on the main thread while the server forgets its tickets
        while (!backend.requests().contains("/SDKV2/oauth.do")) {
            Thread.sleep(10);
        }
        Thread.sleep(300);
        backend.reset();
        host.run(500);
        // The server's refusal text is shown as it arrives.
        assertTrue(host.newToasts().contains("user ticket invalid"));
    }

    @Test
    public void theScreensOpeningAnimationsLetGoOfTheirViews() {
        host.click("Login");
        host.click("login_btn_login");
        host.run(3000);
        // Three seconds later every spring created for the opening animations has been removed
        // from the shared spring system.
        assertTrue(SpringSupport.getInstance().springSystem.getAllSprings().isEmpty());
    }

    @Test
    public void fieldsAreCheckedBeforeAnyRequest() {
        host.click("Login");
        host.click("login_btn_login");
        // Each bad field is refused with its own message (13, 33, pwsome), and the backend never
        // sees a sign-in or sign-up request.
        game.signIn("abc", "secret1");
        assertTrue(host.newToasts().contains(message("13")));
        game.signIn("player01", "");
        assertTrue(host.newToasts().contains(message("33")));
        host.back();
        game.register("player01", "secret1", "secret2");
        assertTrue(host.newToasts().contains(message("pwsome")));
        assertFalse(backend.requests().contains("/SDKV2/backendSignin.do"));
        assertFalse(backend.requests().contains("/SDKV2/backendSignup.do"));
    }

    @Test
    public void theServerRefusalsShowItsMessage() {
        game.signUp("player01", "secret1");
        host.click("Log out");
        host.click("Login");
        host.click("login_btn_login");
        host.newToasts();
        game.signIn("player01", "wrong99");
        // The server's refusals: a wrong password shows message 3, an unknown user 2, and an
        // existing name on registration 1.
        assertTrue(host.newToasts().contains(message("3")));
        game.signIn("nobody01", "secret1");
        assertTrue(host.newToasts().contains(message("2")));
        host.back();
        game.register("player01", "secret1", "secret1");
        host.run(500);
        assertTrue(host.newToasts().contains(message("1")));

        // The next request fails, so the service-error toast is shown and dialog 34 is not.
        backend.failNext(1);
        host.type("nuts_reg_name", "player02");
        host.click("nuts_reg_yes");
        host.run(500);
        assertTrue(host.newToasts().contains(message("nuts_service_err")));
        assertFalse(host.dialogTexts().contains(message("34")));
    }

    @Test
    public void switchingAccountOpensTheLoginScreenThatCloses() {
        game.guestLogin();
        host.click("Switch account");
        assertTrue(game.screen() instanceof NutsLoginFragment_En);
        assertEquals(View.VISIBLE, host.view("design_close").getVisibility());
        host.click("design_close");
        // Closing the switch screen reports switch cancelled.
        game.awaitResult("switch cancelled");
    }

    @Test
    public void loggingOutClearsTheUserAndTheNextLoginShowsTheScreen() {
        game.guestLogin();
        host.click("Log out");
        assertEquals("logout true", game.awaitResult("logout"));
        // Logout clears the ticket and sets the logout flag, so the next Login shows the screen
        // instead of logging in on its own.
        assertNull(game.user().getTicket());
        assertTrue(game.user().isLogout());
        host.click("Login");
        assertTrue(game.screen() instanceof NutsLoginFragment_En);
    }

    @Test
    public void backLeavesTheSignInFormThenCancels() {
        host.click("Login");
        host.click("login_btn_login");
        host.back();
        assertTrue(game.screen() instanceof NutsLoginFragment_En);
        // The first back leaves the sign-in form for the first screen, and the second back
        // cancels.
        host.back();
        game.awaitResult("login cancelled");
        assertFalse(host.top() instanceof NutsLoginActivity);
        host.run(300);
        // After 300 ms more, the cancel has still been reported only once.
        assertEquals(1, Collections.frequency(host.game().getResults(), "login cancelled"));
    }
}
