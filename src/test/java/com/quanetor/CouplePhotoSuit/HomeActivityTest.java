/*
 * Robolectric tests for the home screen: the launch permission request, the token and parameter
 * exchange with a local ParamsServer, the store and menu buttons, and the back-press dialogs. The
 * helpers build on Host: home launches through the launcher intent, back presses back and returns
 * the newest dialog, and opens, assertRate and assertShare each consume the next started intent.
 * Those assertions must therefore follow the order in which the app starts activities.
 * HomeActivity.adLimit is static and some tests change it, so it is reset to 5 before each test.
 */
package com.quanetor.CouplePhotoSuit;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Menu;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

import paramsserver.ParamsServer;
import unnamed.AppConstants;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends Host {
    /**
     * Expected web store address; both the rate and the share assertions compare against it.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.quanetor.CouplePhotoSuit";

    @Before
    public void reset() {
        HomeActivity.adLimit = 5;
    }

    private static HomeActivity home() {
        // Uses the package manager's launch intent, so the activity receives the same intent a
        // launcher would send.
        return start(HomeActivity.class, app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    private static Dialog back(HomeActivity a) {
        a.onBackPressed();
        return ShadowDialog.getLatestDialog();
    }

    private static void tap(Dialog d, int id) {
        d.findViewById(id).performClick();
    }

    private static Intent opens(Class<?> type) {
        Intent i = started();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    private static void assertRate() {
        Intent i = started();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(STORE, i.getDataString());
    }

    private static void assertShare(HomeActivity a) {
        // Sharing goes through a chooser, so the SEND intent is read from the chooser's
        // EXTRA_INTENT.
        Intent i = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, i.getAction());
        // Expected text: the sharing string, one space, then the store address.
        assertEquals(a.getString(R.string.sharing) + " " + STORE, i.getStringExtra(Intent.EXTRA_TEXT));
    }

    // Launch asks for storage; error "true" sends and stores the token; the next launch gets adLimit
    @Test
    public void launchFetchesParameters() throws Exception {
        // The server answers the parameter "adLimit" with "7".
        ParamsServer server = new ParamsServer(Collections.singletonMap("adLimit", "7"));
        server.start();
        HomeActivity a = home();
        assertTrue(a.findViewById(R.id.img_pip).isShown());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        SharedPreferences gcm = a.getSharedPreferences("GCM", 0);
        // The token is stored from another thread, so the test idles the looper until the key
        // appears or about five seconds pass.
        await(() -> gcm.contains(AppConstants.tokenKey));
        String token = gcm.getString(AppConstants.tokenKey, null);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), token);
        assertTrue(server.knows(token));
        // The first launch does not apply the fetched value; the limit stays 5 until the next
        // launch.
        assertEquals(5, HomeActivity.adLimit);
        home();
        await(() -> HomeActivity.adLimit == 7);
        assertEquals(7, HomeActivity.adLimit);
        server.stop();
    }

    // With storage granted nothing is asked; a server that is down leaves adLimit at 5
    @Test
    public void serverDown() throws Exception {
        // Nothing listens on port 1 of the loopback address, so the request fails and the app logs
        // under the "Error" tag.
        AppConstants.serverUrl = "http://127.0.0.1:1";
        grantStorage();
        // With storage already granted, no permission request is recorded at all.
        assertNull(shadowOf(home()).getLastRequestedPermission());
        await(() -> !ShadowLog.getLogsForTag("Error").isEmpty());
        assertFalse(ShadowLog.getLogsForTag("Error").isEmpty());
        assertEquals(5, HomeActivity.adLimit);
    }

    // Start opens MainActivity with "click" "3"
    @Test
    public void startOpensEditor() {
        click(home(), R.id.img_pip);
        assertEquals("3", opens(MainActivity.class).getStringExtra("click"));
    }

    // With the launch's request denied, My Work asks again and opens nothing; with storage it opens MyWorkActivity
    @Test
    public void myWork() {
        HomeActivity a = home();
        Intent launchRequest = started();
        // Answers the permission request, which was itself a started activity, with a result whose
        // extras report the storage permission as denied.
        shadowOf(a).receiveResult(launchRequest, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED}));
        click(a, R.id.img_mywork);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started().getAction());
        // The queue is empty after the request, which shows that My Work was not opened.
        assertNull(started());
        grantStorage();
        click(a, R.id.img_mywork);
        opens(MyWorkActivity.class);
    }

    // More apps, Rate app and Share app buttons
    @Test
    public void storeButtons() {
        HomeActivity a = home();
        click(a, R.id.img_moreapp);
        assertEquals("https://play.google.com/store/apps/developer?id=SampleStudio", started().getDataString());
        click(a, R.id.img_rateapp);
        assertRate();
        click(a, R.id.img_shareapp);
        assertShare(a);
    }

    // Options menu: Rate us, Share app, Privacy policy
    @Test
    public void optionsMenu() {
        HomeActivity a = home();
        Menu m = new RoboMenu(a);
        a.onCreateOptionsMenu(m);
        a.onOptionsItemSelected(m.findItem(R.id.opt_rate_us));
        assertRate();
        a.onOptionsItemSelected(m.findItem(R.id.opt_share_app));
        assertShare(a);
        a.onOptionsItemSelected(m.findItem(R.id.opt_privacy));
        opens(PrivacyPolicyActivity.class);
    }

    // Back shows the rate dialog: Rate now opens the market, Later exits and stores nothing
    @Test
    public void backRateDialog() {
        // A first back press on a fresh launch shows the rate dialog.
        tap(back(home()), R.id.txtRateNow);
        assertEquals("market://details?id=com.quanetor.CouplePhotoSuit", started().getDataString());
        Dialog d = back(home());
        // Later asks the process to exit; Host.exits refuses the exit and reports that it was
        // requested.
        assertTrue(exits(() -> tap(d, R.id.txtLater)));
        // A new launch still offers Later, so pressing Later without ticking never stored
        // anything.
        assertNotNull(back(home()).findViewById(R.id.txtLater));
    }

    // Without a store app, Rate now opens the store's web page
    @Test
    public void rateNowWithoutStore() {
        grantStorage();
        // Makes startActivity fail for intents that nothing resolves. Only the browser is
        // registered, for the web address, so the market link fails and the app must fall back to
        // the web page.
        shadowOf(app()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.android.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE)), browser);
        tap(back(home()), R.id.txtRateNow);
        assertRate();
    }

    // Later with "never" ticked stores it; then back shows the exit dialog: No closes, Yes exits
    @Test
    public void neverRate() {
        Dialog d = back(home());
        // Ticks the "never" box before Later, so the choice is stored.
        d.findViewById(R.id.checkBox_Never).performClick();
        assertTrue(exits(() -> tap(d, R.id.txtLater)));
        HomeActivity a = home();
        Dialog e = back(a);
        // The next back press shows the exit dialog, which has no Later button.
        assertNull(e.findViewById(R.id.txtLater));
        tap(e, R.id.txtNoExit);
        assertFalse(e.isShowing());
        assertTrue(exits(() -> tap(back(a), R.id.txtYesExit)));
    }
}
