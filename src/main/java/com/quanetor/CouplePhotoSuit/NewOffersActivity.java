package com.quanetor.CouplePhotoSuit;

import android.os.Bundle;

import unnamed.BaseActivity;

/** Shows the new offers screen; it shows its title. */
public class NewOffersActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_offers_activity);
    }
}
