package com.weltario.play.activity;

/**
 * The pay screen that NutsGameSDK.startNutsPay opens.
 */
public class NutsPayActivity extends BaseActivity {
}
