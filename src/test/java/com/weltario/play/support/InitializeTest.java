package com.weltario.play.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weltario.example.AndroidHost;
import com.weltario.example.ExampleGameActivity;
import com.weltario.play.bean.SDKConfig;
import com.weltario.play.db.DBManager;
import com.weltario.play.utils.Installations;

import net.aihelp.init.AIHelpSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InitializeTest {
    /**
     * Each value the init callback reports; the awaits poll until it is non-empty.
     */
    private final List<Boolean> inits = new ArrayList<>();

    @After
    public void standardStyle() {
        AndroidHost.backend().setStyle("standard");
    }

    @Test
    public void theGameStartsTheSdkWithAIHelpAndGetsAToken() {
        AndroidHost host = AndroidHost.startGame();
        assertEquals("init true", host.game().getResults().get(0));
        String token = DBManager.getInstance().getDao(SDKConfig.class).queryById("1").getToken();
        // The stored token is not the literal NutsToken, and the SDK's config holds the same
        // value.
        assertNotEquals("NutsToken", token);
        assertEquals(token, NutsSDKConfig.getToken());
        assertEquals("demo-aihelp-app", AIHelpSupport.getAppId());
        assertEquals("en", AIHelpSupport.getLanguage());
    }

    @Test
    public void theKeyOverloadTakesTheLoginStyleTheServerNames() {
        AndroidHost host = AndroidHost.startGame();
        // The style is set after startup, so only the second initialise receives full.
        AndroidHost.backend().setStyle("full");
        NutsGameSDK.setNutsInitCallback(inits::add);
        NutsGameSDK.SDKInitialize(host.game(), ExampleGameActivity.APP_ID, ExampleGameActivity.APP_KEY, "en_us");
        assertTrue(host.await(() -> !inits.isEmpty(), 5000));
        assertEquals(true, inits.get(0));
        // The full style turns on the VI login only, leaving EN and AR off.
        assertTrue(NutsConstant.loginWithVI && !NutsConstant.loginWithEN && !NutsConstant.loginWithAR);
    }

    @Test
    public void aWrongKeyReportsFalseAndShowsTheError() {
        AndroidHost host = AndroidHost.startGame();
        // Drains the startup toasts, so index 0 below is this initialise's error.
        host.newToasts();
        NutsGameSDK.setNutsInitCallback(inits::add);
        NutsGameSDK.SDKInitialize(host.game(), ExampleGameActivity.APP_ID, "wrong-key", "en_us");
        assertTrue(host.await(() -> !inits.isEmpty(), 5000));
        assertEquals(false, inits.get(0));
        assertEquals(NutsLangConfig.getInstance().findMessage("sdk_initial_error"), host.newToasts().get(0));
    }

    @Test
    public void theInstallIsTrackedOnceThenEachStartAsALaunch() {
        // Reset so the backend holds no earlier events. The game's start and the second initialise
        // then leave exactly two events, Track_Install followed by Track_Launch.
        AndroidHost.backend().reset();
        AndroidHost host = AndroidHost.startGame();
        NutsGameSDK.SDKInitialize(host.game(), ExampleGameActivity.APP_ID, ExampleGameActivity.APP_KEY, "en_us");
        assertTrue(host.await(() -> AndroidHost.backend().events().size() == 2, 5000));
        JsonObject install = JsonParser.parseString(AndroidHost.backend().events().get(0)).getAsJsonObject();
        assertEquals("Track_Install", install.get("action").getAsString());
        // The install event carries the device id that Installations gives.
        assertEquals(Installations.id(host.game()), install.get("machineId").getAsString());
        JsonObject launch = JsonParser.parseString(AndroidHost.backend().events().get(1)).getAsJsonObject();
        assertEquals("Track_Launch", launch.get("action").getAsString());
    }
}
