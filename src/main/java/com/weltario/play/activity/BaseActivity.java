package com.weltario.play.activity;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the SDK's activities.
 */
public class BaseActivity extends FragmentActivity {
}
