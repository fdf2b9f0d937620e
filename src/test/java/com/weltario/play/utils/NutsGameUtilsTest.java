/*
 * Runs NutsGameUtils under Robolectric: JSON replies become LoginBean objects, field checks return
 * false and show a localized toast, dates differ in days, and locale codes map to numbers and
 * strings. Toast text is compared with NutsLangConfig's message for a key, so the tests do not
 * depend on the current language.
 */
package com.weltario.play.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.weltario.play.bean.LoginBean;
import com.weltario.play.support.NutsLangConfig;
import com.weltario.play.support.NutsSDKConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NutsGameUtilsTest {
    private final Application context = RuntimeEnvironment.getApplication();

    private String lastToast() {
        // ShadowToast.getLatestToast is null when no toast has been shown, so call this only after
        // a refusal; the message view is found by the resource name "text" rather than by a
        // compiled id.
        TextView text = ShadowToast.getLatestToast().getView().findViewById(
                context.getResources().getIdentifier("text", "id", context.getPackageName()));
        return text.getText().toString();
    }

    @Test
    public void repliesParseAndEmptyOrBrokenRepliesGiveNull() {
        LoginBean bean = NutsGameUtils.getInstance().StringToBaen(
                "{\"code\":1,\"data\":{\"userid\":1001,\"ticket\":\"T\"}}", LoginBean.class);
        assertEquals(1001, bean.getData().getUserid());
        // Blank text and JSON cut off after "code": both give null instead of an exception.
        assertNull(NutsGameUtils.getInstance().StringToBaen("  ", LoginBean.class));
        assertNull(NutsGameUtils.getInstance().StringToBaen("{\"code\":", LoginBean.class));
    }

    @Test
    public void fieldChecksRefuseWithTheirMessage() {
        assertTrue(NutsGameUtils.matchAccount(context, "player_01"));
        assertFalse(NutsGameUtils.matchAccount(context, "abc12"));
        // Each refusal's toast carries the language message for a fixed key: "13" for the account,
        // "41" for an empty password and "40" for a short code.
        assertEquals(NutsLangConfig.getInstance().findMessage("13"), lastToast());
        assertFalse(NutsGameUtils.matchPw(context, ""));
        assertEquals(NutsLangConfig.getInstance().findMessage("41"), lastToast());
        assertFalse(NutsGameUtils.matchPw(context, "pass word"));
        assertTrue(NutsGameUtils.matchCode(context, "4821"));
        assertFalse(NutsGameUtils.matchCode(context, "48"));
        assertEquals(NutsLangConfig.getInstance().findMessage("40"), lastToast());
        assertTrue(NutsGameUtils.matchEmail(context, "a.b@mail.example"));
        assertFalse(NutsGameUtils.matchEmail(context, "a.b@"));
    }

    @Test
    public void dateDiffCountsDaysFromTheFirstDateAndZeroWhenUnparsable() {
        // The result is the second date minus the first, in days: 2026-02-28 is one day before
        // 2026-03-01 (2026 is not a leap year), so -1.
        assertEquals(-1, NutsGameUtils.dateDiff("2026-03-01", "2026-02-28", "yyyy-MM-dd"));
        // An unparsable second date gives 0.
        assertEquals(0, NutsGameUtils.dateDiff("2026-03-01", "NutsPlayGame_Finish", "yyyy-MM-dd"));
    }

    @Test
    public void languageCodesFollowTheFirstMatch() {
        assertEquals(1, NutsGameUtils.getLanguage("zh_CN"));
        assertEquals(7, NutsGameUtils.getLanguage("zh_HK"));
        // null gives 2, and an unknown code such as "xx" maps to a number that getStringLanguage
        // turns back into "en_us".
        assertEquals(2, NutsGameUtils.getLanguage(null));
        assertEquals("en_us", NutsGameUtils.getStringLanguage(NutsGameUtils.getLanguage("xx")));
        assertEquals("th", NutsGameUtils.getAIHelpLanguageAlia("TH"));
        assertEquals("pt", NutsGameUtils.getAIHelpLanguageAlia("pt_BR"));
        assertEquals("en", NutsGameUtils.getAIHelpLanguageAlia(null));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void aChinesePhoneIsRecordedAsChinese() {
        NutsGameUtils.initLanguage(context);
        assertEquals("当前手机语言为中文", NutsSDKConfig.getPhoneLanguage());
    }
}
