/*
 * Only inflates privacy_policy_activity; any text shown comes from that layout, with no state or
 * logic here.
 */
package com.quanetor.CouplePhotoSuit;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/** Shows the app's privacy policy. */
public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy_activity);
    }
}
