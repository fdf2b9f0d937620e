/*
 * Checks NutsLangConfig lookups under the language set through NutsSDKConfig. A known key gives
 * its English text, and a language with no texts of its own falls back to English. An
 * already-translated text fed back in comes out unchanged.
 */
package com.weltario.play.support;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NutsLangConfigTest {

    @After
    public void resetLanguage() {
        // Clears the language after each test so a language set here does not carry into other
        // tests.
        NutsSDKConfig.setLanguage(null);
    }

    @Test
    public void aLanguageWithoutTextsFallsBackToEnglishAndAnUnknownKeyToItself() {
        NutsSDKConfig.setLanguage("en_us");
        assertEquals("Exit", NutsLangConfig.getInstance().findMessage("exit"));
        assertEquals("Monthly Card", NutsLangConfig.getInstance().findMessage(" Monthly Card"));

        NutsSDKConfig.setLanguage("th_th");
        assertEquals("Exit", NutsLangConfig.getInstance().findMessage("exit"));
        assertEquals("User center", NutsLangConfig.getInstance().findMessage(
                NutsLangConfig.getInstance().findMessage("nutsplay_viewstring_usercenter")));
    }
}
