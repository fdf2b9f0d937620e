package com.weltario.play.support;

import static com.weltario.play.GameSession.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.weltario.example.AndroidHost;
import com.weltario.example.ExampleGameActivity;
import com.weltario.play.GameSession;
import com.weltario.play.bean.FacebookConfig;
import com.weltario.play.callback.JsonCallback;
import com.weltario.play.db.DBManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook", shadows = GameSession.FacebookReply.class)
public class FacebookTest {
    private GameSession game;
    private AndroidHost host;

    @Before
    public void startTheGame() {
        game = new GameSession();
        host = game.host;
        // Done before any button is pressed, so every Facebook action finds a signed-in Facebook
        // user.
        GameSession.signedInToFacebook("fb-500", "Fay");
    }

    /** Everything an intent carries, its bundles opened. */
    private static String content(Object value) {
        // Works recursively. An intent gives its action followed by its extras, and a bundle gives
        // key=value pairs with nested intents and bundles opened the same way. Anything else goes
        // through String.valueOf, so a link buried in nested extras still appears in the text.
        if (value instanceof Intent) {
            return ((Intent) value).getAction() + " " + content(((Intent) value).getExtras());
        }
        if (value instanceof Bundle) {
            StringBuilder text = new StringBuilder();
            for (String key : ((Bundle) value).keySet()) {
                text.append(key).append('=').append(content(((Bundle) value).get(key))).append(' ');
            }
            return text.toString();
        }
        return String.valueOf(value);
    }

    /** What the last Facebook screen opened was asked to show. */
    private String facebookScreen() {
        // Lets 300 ms of posted work run first, so the screen started by the click is among the
        // opened intents.
        host.run(300);
        Intent intent = host.opened().get(host.opened().size() - 1);
        // Fails at once if the last opened screen is not Facebook's activity, so the later
        // contains checks never run against an unrelated intent.
        assertEquals("com.facebook.FacebookActivity", intent.getComponent().getClassName());
        return content(intent);
    }

    @Test
    public void sharingALinkHandsTheInitTextsToFacebooksShareScreen() {
        host.click("Facebook share");
        FacebookConfig config = DBManager.getInstance().getDao(FacebookConfig.class).queryById("1");
        assertEquals("NUTS_FACEBOOK_SHARE", config.getTAG());
        assertTrue(facebookScreen().contains(config.getFacebookShareLink()));
    }

    @Test
    public void aGameRequestAsksFriendsToPlay() {
        host.click("Facebook invite");
        assertTrue(facebookScreen().contains("come play with me"));
    }

    @Test
    public void aPhotoIsSharedFromItsFile() {
        host.click("Facebook share photo");
        FacebookConfig config = DBManager.getInstance().getDao(FacebookConfig.class).queryById("1");
        assertEquals("NUTS_FACEBOOK_SHARE_PHOTO", config.getTAG());
        assertTrue(config.getBitmapLocal().endsWith("shot.png"));
        // content() puts the action first, so this checks that the intent's action begins with
        // FacebookDialogFragment.
        assertTrue(facebookScreen().startsWith("FacebookDialogFragment"));
    }

    @Test
    public void anAppInviteKeepsItsLinkAndPictureForFacebook() {
        host.click("Facebook app invite");
        FacebookConfig config = DBManager.getInstance().getDao(FacebookConfig.class).queryById("1");
        assertEquals("NUTS_FACEBOOK_INVITE_DATA", config.getTAG());
        assertEquals("https://weltario.example/app", config.getFacebookInviteLink());
        assertEquals("https://weltario.example/invite.png", config.getFacebookInviteImage());
    }

    /** The claim button of the first level. */
    private View button(ListView list) {
        // Child 0 of the list is the first level's row, and the button is looked up inside it by
        // the id of the view named facebook_btn1.
        return list.getChildAt(0).findViewById(host.view("facebook_btn1").getId());
    }

    @Test
    public void inviteRewardsShowTheLevelsAndClaimAReachedOne() {
        game.guestLogin();
        host.click("Invite rewards");
        host.run(500);
        ListView list = (ListView) host.view("listview_facebook");
        // Three levels are listed, and progress reads invited/needed, so [0/1] means none of the
        // one needed friend yet.
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(host.find("Invite 1 friend[0/1]") != null);
        // A row built for level 2 and then hidden is passed back as the convertView for level 0.
        // The adapter must make it visible again, or a recycled row would keep level 0 hidden.
        View hiddenRow = list.getAdapter().getView(2, null, list);
        hiddenRow.setVisibility(View.GONE);
        assertEquals("a row reused from a hidden level", View.VISIBLE, list.getAdapter().getView(0, hiddenRow, list).getVisibility());
        // At 0 of 1 the claim button cannot be clicked.
        assertFalse(button(list).isClickable());
        host.back();

        // Records one invited friend with the backend under the player's ticket. The callback does
        // nothing, because the effect is read from the reopened list.
        NutsGameSDK.getInstance().PushInvite(new JsonCallback() {
            @Override
            public void onSuccess(String results) {
            }

            @Override
            public void onFailure(Exception e) {
            }
        }, game.user().getTicket(), "friend-1");
        host.run(300);
        host.click("Invite rewards");
        host.run(500);
        list = (ListView) host.view("listview_facebook");
        assertTrue(host.find("Invite 1 friend[1/1]") != null);
        button(list).performClick();
        host.run(500);
        // The first claim shows message 28. A second claim of the same level is refused, and its
        // error code is shown as a toast.
        assertTrue(host.newToasts().contains(message("28")));
        button(list).performClick();
        host.run(500);
        assertTrue(host.newToasts().contains("ErrorCode:-30"));
    }

    @Test
    public void theRewardsClosedBeforeTheyLoadCloseQuietly() {
        game.guestLogin();
        // The backend's lock is held through both clicks, so a backend that answers under that
        // lock cannot reply before the close. The rewards must then close quietly and leave the
        // game activity on top.
        synchronized (game.backend) {
            host.click("Invite rewards");
            host.click("facebook_close");
        }
        host.run(500);
        assertTrue(host.top() instanceof ExampleGameActivity);
    }
}
