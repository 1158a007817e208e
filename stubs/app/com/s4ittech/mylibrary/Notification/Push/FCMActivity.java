// Stand-in for the maker's push library FCMActivity: HomeActivity's AppCompatActivity base.
package com.s4ittech.mylibrary.Notification.Push;

import android.support.v7.app.AppCompatActivity;

public class FCMActivity extends AppCompatActivity {
}
