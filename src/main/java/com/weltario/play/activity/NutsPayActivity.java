package com.weltario.play.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.weltario.play.fragment.NutsFragmentViewPay;
import com.weltario.play.support.NutsGameSDK;
import com.weltario.play.support.NutsSDKConfig;
import com.weltario.play.utils.NutsGameUtils;

import java.util.Arrays;
import java.util.Locale;

/**
 * The pay screen that NutsGameSDK.startNutsPay opens (action "NutsUIPay"): NutsFragmentViewPay
 * with card and Ncoin pay when the country of the SDK's language ("vn" of "vi_vn") is one of the
 * countries the game gave NutsGameSDK.setNutsPayCountry ("vn,th"), else with the products by tab.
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
        getSupportFragmentManager().beginTransaction()
                .replace(container.getId(), NutsFragmentViewPay.newInstance(isPayCountry() ? 2 : 1)).commit();
    }

    private static boolean isPayCountry() {
        String countries = NutsSDKConfig.getNutsPayCountry();
        String language = NutsSDKConfig.getLanguage().toLowerCase(Locale.ROOT);
        return countries != null && Arrays.asList(countries.toLowerCase(Locale.ROOT).split("\\s*,\\s*"))
                .contains(language.substring(language.indexOf('_') + 1));
    }

    @Override
    public void onBackPressed() {
        if (NutsGameSDK.getNutsPayCallback() != null) {
            NutsGameSDK.getNutsPayCallback().onCancel();
        }
        finish();
    }
}
