/*
 * An activity that only sets recommended_app_activity as its content, with no state, extras or
 * callbacks of its own.
 */
package com.quanetor.CouplePhotoSuit;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/** Shows the recommended apps screen; it shows its title. */
public class RecommendedApp extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommended_app_activity);
    }
}
