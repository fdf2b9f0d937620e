package com.weltario.play.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.games.Games;
import com.google.gson.JsonParser;
import com.weltario.example.AndroidHost;
import com.weltario.play.GameSession;
import com.weltario.play.fragment.NutsLoginFragment_En;
import com.weltario.play.fragment.NutsUserFragment;
import com.weltario.play.installreferrer.InstallReceiver;
import com.weltario.play.permission.PermissionsActivity;

import net.aihelp.config.ConversationConfig;
import net.aihelp.config.FaqConfig;
import net.aihelp.config.enums.ConversationIntent;
import net.aihelp.config.enums.ShowConversationMoment;
import net.aihelp.init.AIHelpSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameServicesTest {
    private GameSession game;
    private AndroidHost host;

    @Before
    public void startTheGame() {
        game = new GameSession();
        host = game.host;
    }

    @Test
    public void customerSupportShowsWhatTheGameAsksForThePlayer() throws Exception {
        game.guestLogin();
        host.click("Customer support");
        // getShown gives the last config handed to AIHelp, either a conversation or an FAQ, so
        // each step is checked by casting it.
        ConversationConfig conversation = (ConversationConfig) AIHelpSupport.getShown();
        assertTrue(conversation.isAlwaysShowHumanSupportButtonInBotPage());
        assertEquals(String.valueOf(game.user().getUserID()), AIHelpSupport.getUserConfig().getUserId());
        assertEquals("Hero", AIHelpSupport.getUserConfig().getUserName());
        assertEquals("server-1", AIHelpSupport.getUserConfig().getServerId());
        assertEquals("vip", AIHelpSupport.getUserConfig().getUserTags());
        // The game's custom data reaches AIHelp as JSON text, unchanged.
        assertEquals("{\"level\":12}", AIHelpSupport.getUserConfig().getCustomData());
        assertTrue(host.newToasts().contains("Customer support: " + conversation));

        // Called directly with false as the last argument, the conversation opens at human
        // support. The FAQ button below shows the other case, which opens at the bot.
        NutsGameSDK.customerSupport("Hero", "server-1", "vip", new JSONObject(), false);
        assertEquals(ConversationIntent.HUMAN_SUPPORT, ((ConversationConfig) AIHelpSupport.getShown()).getConversationIntent());
        host.click("FAQs");
        FaqConfig faqs = (FaqConfig) AIHelpSupport.getShown();
        assertEquals(ShowConversationMoment.ALWAYS, faqs.getShowConversationMoment());
        assertEquals(ConversationIntent.BOT_SUPPORT, faqs.getConversationConfig().getConversationIntent());
        NutsGameSDK.showFAQs("Hero", "server-1", "vip", new JSONObject(), false);
        assertEquals(ConversationIntent.HUMAN_SUPPORT, ((FaqConfig) AIHelpSupport.getShown()).getConversationConfig().getConversationIntent());

        host.click("Unread messages");
        game.awaitResult("unread 0");
        // The Thai button sets AIHelp to th and the SDK to th_th. The SDK language is then reset
        // to en_us, because it is set through a static call and would otherwise carry into later
        // tests.
        host.click("Thai");
        assertEquals("th", AIHelpSupport.getLanguage());
        assertEquals("th_th", NutsSDKConfig.getLanguage());
        NutsSDKConfig.setLanguage("en_us");
    }

    @Test
    public void aPermissionGrantedIsAgreedAtOnceAndAMissingOneAsksThePlayer() {
        host.click("Permission");
        PermissionsActivity asking = (PermissionsActivity) host.top();
        // Granted before the answer arrives, so the SDK's own permission check agrees with the
        // result passed in.
        shadowOf(host.game().getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        asking.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        game.awaitResult("permission agreed");

        // The permission is already granted, so this request is agreed without any
        // PermissionsActivity answer.
        host.click("Permission");
        game.awaitResult("permission agreed");

        // Revoked again, then answered as denied, which the SDK reports as refused.
        shadowOf(host.game().getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        host.click("Permission");
        ((PermissionsActivity) host.top()).onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        game.awaitResult("permission refused");
    }

    @Test
    public void theExitDialogsButtonsExitOrCancel() {
        host.click("Exit");
        assertTrue(host.dialogTexts().contains(GameSession.message("exitmessage")));
        // In this dialog btn_neg exits and btn_pos cancels, as the results show; back also
        // cancels.
        host.click("btn_neg");
        assertEquals("exit", game.awaitResult("exit"));
        host.click("Exit");
        host.click("btn_pos");
        game.awaitResult("exit cancelled");
        host.click("Exit");
        host.back();
        game.awaitResult("exit cancelled");
    }

    private List<String> actions() {
        List<String> actions = new ArrayList<>();
        for (String event : game.backend.events()) {
            actions.add(JsonParser.parseString(event).getAsJsonObject().get("action").getAsString());
        }
        return actions;
    }

    @Test
    public void eachStepOfThePlayerIsTrackedAndLogsArePushedForASignedInPlayer() {
        host.click("Push log");
        host.run(300);
        // Before anyone signs in, Push log sends no logs.
        assertTrue(game.backend.logs().isEmpty());
        game.signUp("player01", "secret1");
        host.click("User center");
        // Opening the bind screen is enough to record Track_Bind, as the list below shows, even
        // though the player backs out.
        host.click("bin_email");
        host.back();
        host.back();
        host.click("Pay");
        host.back();
        host.click("Create role");
        host.click("Push log");
        game.awaitResult("push log");
        // Tracking arrives in the background, so the test waits up to 3 s for the last event
        // before comparing the whole list.
        assertTrue(host.await(() -> actions().contains("Track_Create_Role"), 3000));
        // Each step is tracked when it happens, in the order the player took them, starting with
        // Track_Install from startup.
        assertEquals("[Track_Install, Track_Register, Track_Login, Track_Bind, Track_NUts_Pay, Track_Create_Role]",
                actions().toString());
        // A pushed log is prefixed with the signed-in player's id.
        assertEquals("[" + game.user().getUserID() + ": level 3 cleared]", game.backend.logs().toString());
    }

    @Test
    public void aPhotoIsSharedByItsFileAndByItsUri() {
        host.click("Share photo");
        host.click("Share photo link");
        assertEquals(2, host.opened().size());
        for (Intent chooser : host.opened()) {
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("image/*", send.getType());
            assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM) instanceof Uri);
        }
        Uri stored = host.opened().get(0).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        // The file share's Uri uses the content scheme, so the file is served through a content
        // provider rather than as a file path.
        assertEquals("content", stored.getScheme());
    }

    @Test
    public void theFloatingMenuOpensTheUserCentreSwitchesAndHides() {
        game.guestLogin();
        host.click("Float menu");
        host.run(4000);
        // The floating button N is not shown 4 s after the click but is shown by 5.5 s, so it
        // appears only after a delay.
        assertNull(host.find("N"));
        host.run(1500);
        host.click("N");
        host.click("用户中心");
        assertTrue(game.screen() instanceof NutsUserFragment);
        host.back();
        host.click("N");
        host.click("切换");
        assertTrue(game.screen() instanceof NutsLoginFragment_En);
        assertEquals(View.VISIBLE, host.view("design_close").getVisibility());
        // Closing the login screen that was opened from the menu reports float cancelled.
        host.click("design_close");
        game.awaitResult("float cancelled");
        host.click("N");
        host.click("隐藏");
        assertNull(host.find("N"));
    }

    @Test
    public void googlePlayGamesFailsToConnectWithoutGooglePlayServicesAndEachCallConnectsFirst() {
        host.click("Google sign-in");
        game.awaitResult("google sign-in failed");
        host.click("Achievements");
        game.awaitResult("google sign-in failed");
        host.click("Unlock achievement");
        game.awaitResult("google sign-in failed");
        assertTrue(Games.Achievements.getUnlocked().isEmpty());
        host.click("Submit score");
        game.awaitResult("google sign-in failed");
        host.click("Leaderboard");
        game.awaitResult("google sign-in failed");
        assertTrue(Games.Leaderboards.getSubmitted().isEmpty());
    }

    @Test
    public void theInstallReferrerIsAskedOfGooglePlayAndReceivedByBroadcast() {
        host.click("Install referrer");
        // Asking Google Play for the referrer fails here, so the broadcast path is driven by hand.
        game.awaitResult("referrer failed");
        // Turns on xUtils debug mode, which the log check below depends on.
        x.Ext.setDebug(true);
        new InstallReceiver().onReceive(host.game(), new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=weltario"));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("InstallReceiver---utm_source=weltario")));
    }
}
