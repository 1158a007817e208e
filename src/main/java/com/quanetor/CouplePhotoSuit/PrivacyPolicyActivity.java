package com.quanetor.CouplePhotoSuit;

import android.os.Bundle;

import unnamed.BaseActivity;

/** Shows the app's privacy policy. */
public class PrivacyPolicyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy_activity);
    }
}
