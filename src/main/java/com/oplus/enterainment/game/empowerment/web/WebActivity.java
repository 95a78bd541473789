/*
 * Opens a web page in a WebFragment and passes the intent's URL and title on to it as fragment
 * arguments.
 */
package com.oplus.enterainment.game.empowerment.web;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import empowerment.web.WebFragment;

/**
 * The SDK's web page: hosts a WebFragment given the intent's "gesdk_url" and "gesdk_title".
 */
public class WebActivity extends FragmentActivity {
    public static final String TAG_WEB_FRAGMENT = "gesdk_web";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment by itself, so adding another
        // one would stack a second page.
        if (savedInstanceState == null) {
            WebFragment fragment = new WebFragment();
            Bundle args = new Bundle();
            args.putString("gesdk_url", getIntent().getStringExtra("gesdk_url"));
            args.putString("gesdk_title", getIntent().getStringExtra("gesdk_title"));
            fragment.setArguments(args);
            // commitNow attaches the fragment before onCreate returns; a missing extra arrives as
            // a null argument.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, TAG_WEB_FRAGMENT).commitNow();
        }
    }
}
