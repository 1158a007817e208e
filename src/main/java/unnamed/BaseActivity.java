package unnamed;

import android.support.v7.app.AppCompatActivity;

/** The app's base activity: every screen is an AppCompatActivity. */
public class BaseActivity extends AppCompatActivity {
}
