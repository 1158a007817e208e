package com.quanetor.CouplePhotoSuit;

import android.os.Bundle;

import unnamed.BaseActivity;

/** Shows the recommended apps screen; it shows its title. */
public class RecommendedApp extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommended_app_activity);
    }
}
