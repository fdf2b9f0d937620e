/*
 * Shows a full-screen container and, once it knows which page to show, puts NutsFragmentViewPay
 * into it: page 2 in a pay country, page 1 elsewhere. In a pay country with a stored order and a
 * signed-in player, it first asks UserBlance for the balance. The page is shown on either reply,
 * or at once in every other case.
 */
package com.weltario.play.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.weltario.play.bean.BlanceBean;
import com.weltario.play.bean.PayConfig;
import com.weltario.play.bean.UserConfig;
import com.weltario.play.callback.JsonCallback;
import com.weltario.play.db.DBManager;
import com.weltario.play.fragment.NutsFragmentViewPay;
import com.weltario.play.support.NutsConstant;
import com.weltario.play.support.NutsGameSDK;
import com.weltario.play.support.NutsSDKConfig;
import com.weltario.play.utils.NutsGameUtils;

import java.util.Arrays;
import java.util.Locale;

/**
 * The pay screen that NutsGameSDK.startNutsPay opens (action "NutsUIPay"): NutsFragmentViewPay
 * with card and Ncoin pay when the country of the SDK's language ("vn" of "vi_vn") is one of the
 * countries the game gave NutsGameSDK.setNutsPayCountry ("vn,th"), else with the products by tab.
 * Card and Ncoin pay open once the signed-in player's balance (balance.do) is stored in the order.
 * Back cancels the payment.
 */
public class NutsPayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NutsGameUtils.FullScreen(this);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        // Both rows are read with id "1", the single current order and player the SDK stores.
        final PayConfig order = DBManager.getInstance().getDao(PayConfig.class).queryById("1");
        UserConfig user = DBManager.getInstance().getDao(UserConfig.class).queryById("1");
        // Without an order, player or ticket there is nothing to fetch, so the page shows at once.
        if (!isPayCountry() || order == null || user == null || user.getTicket() == null) {
            show(container);
            return;
        }
        // the Ncoin page reads the player's balance from the stored order
        NutsGameSDK.getInstance().UserBlance(new JsonCallback() {
            @Override
            public void onSuccess(String results) {
                BlanceBean balance = NutsGameUtils.getInstance().StringToBaen(results, BlanceBean.class);
                // Only a reply with the success code updates the stored order; any other reply, or
                // a failure, shows the page with the balance already stored.
                if (balance != null && balance.getCode() == NutsConstant.SuccessCode) {
                    order.setBlance(balance.getData());
                    DBManager.getInstance().getDao(PayConfig.class).newOrUpdate(order);
                }
                show(container);
            }

            @Override
            public void onFailure(Exception e) {
                show(container);
            }
        }, user.getTicket());
    }

    private void show(FrameLayout container) {
        // The balance reply can arrive after back was pressed, so a finishing activity gets no
        // fragment transaction.
        if (!isFinishing()) {
            getSupportFragmentManager().beginTransaction()
                    .replace(container.getId(), NutsFragmentViewPay.newInstance(isPayCountry() ? 2 : 1)).commit();
        }
    }

    private static boolean isPayCountry() {
        String countries = NutsSDKConfig.getNutsPayCountry();
        String language = NutsSDKConfig.getLanguage().toLowerCase(Locale.ROOT);
        // The part of the language after '_' is matched against the comma list, ignoring case and
        // spaces around commas. Language "vi_VN" with countries "vn, th" gives "vn", a match. A
        // language without '_' is compared whole, and null countries never match.
        return countries != null && Arrays.asList(countries.toLowerCase(Locale.ROOT).split("\\s*,\\s*"))
                .contains(language.substring(language.indexOf('_') + 1));
    }

    @Override
    public void onBackPressed() {
        // When a pay callback is set, the game is told the payment was cancelled before the screen
        // closes.
        if (NutsGameSDK.getNutsPayCallback() != null) {
            NutsGameSDK.getNutsPayCallback().onCancel();
        }
        finish();
    }
}
