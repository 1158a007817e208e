/*
 * Opens a screen that only inflates new_offers_activity; it holds no state or logic of its own.
 */
package com.quanetor.CouplePhotoSuit;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/** Shows the new offers screen; it shows its title. */
public class NewOffersActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_offers_activity);
    }
}
