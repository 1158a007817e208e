/*
 * Home screen that opens the editor, saved work, store pages, sharing and the privacy screen, and
 * controls how the app closes. onCreate asks for storage access and starts a batch of native ads
 * whose callbacks fill a horizontal scroll row. It also fetches server parameters whose numeric
 * value is written to the static adLimit. A back press shows a rate dialog until the user ticks
 * "never", and from then on shows an exit dialog. The rate dialog's Later button and the exit
 * dialog's Yes button both end the process with System.exit. Interstitials are requested just
 * before MainActivity or MyWorkActivity is started and show themselves once loaded.
 */
package com.quanetor.CouplePhotoSuit;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.s4ittech.mylibrary.Notification.Push.FCMActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.AppPreferences;
import unnamed.JsonResponseListener;
import unnamed.NetworkClient;
import unnamed.NetworkError;
import unnamed.RequestPriority;
import unnamed.ServerUtils;

/**
 * Home screen. It is registered with nativeAdLoader in onCreate, so it receives that loader's
 * callbacks through onAdsLoaded() and onAdError(AdError).
 */
public class HomeActivity extends FCMActivity implements NativeAdsManager.Listener {
    private ImageView pipButton, myWorkButton, moreAppButton, rateAppButton, shareAppButton;
    /**
     * Created in onCreate. onBackPressed reads neverRateKey through it, so it has to exist before
     * the first back press.
     */
    private AppPreferences settings;
    /**
     * Kept as a field so the Later handler can read the tick state of the dialog that is currently
     * open.
     */
    private CheckBox neverShowCheckBox;
    private FirebaseAnalytics analytics;
    private NativeAd nativeAd;
    private NativeAdsManager nativeAdLoader;
    /**
     * The native-ad row currently in hscrollContainer, remembered so that the next onAdsLoaded can
     * remove it before adding a new one.
     */
    private View bannerAdView;
    /**
     * Starts at 5 and is replaced by fetchParameters when the server answers without error. It is
     * public static so other screens read the latest value.
     */
    public static int adLimit = 5;

    // PARSING PARAMETERS FROM SERVER
    private void fetchParameters(String token) {
        // Sends the stored token to /getparams with the app header at medium priority. adLimit
        // keeps its previous value until a successful response is handled, and a network error is
        // only logged.
        NetworkClient.request(ServerUtils.buildUrl("/getparams")).addHeader(AppConstants.headerName, AppConstants.headerValue).addParameter(AppConstants.tokenParam, token).setPriority(RequestPriority.MEDIUM).build()
                .execute(new JsonResponseListener() {
                    @Override
                    public void onError(NetworkError error) {
                        Log.e("Error", "" + error);
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("response", "" + response);
                        try {
                            JSONObject state = response.getJSONObject("ResponseState");
                            String error = state.getString("error");
                            // The error field is read as text and compared with "false". Any other
                            // text takes the else branch, which re-sends the current FCM token
                            // through ServerUtils.sendToken. A missing ResponseState or error key
                            // throws JSONException into the catch below.
                            if (error.equals("false")) {
                                JSONArray parameters = response.getJSONArray("Parameters");
                                // Each entry overwrites adLimit, so the last one wins. For
                                // example, Parameters
                                // [{"key":"a","value":"3"},{"key":"b","value":"7"}] leaves adLimit
                                // at 7. Every value has to be an integer string.
                                for (int i = 0; i < parameters.length(); i++) {
                                    JSONObject obj = parameters.getJSONObject(i);
                                    // The key is fetched only so that a missing key throws
                                    // JSONException and stops the loop. Entries already handled
                                    // keep their effect, and the key's text is not used.
                                    obj.getString("key");
                                    String values = obj.getString("value");
                                    adLimit = Integer.parseInt(values);
                                }
                            } else {
                                String FCMToken = FirebaseInstanceId.getInstance().getToken();
                                ServerUtils.sendToken(HomeActivity.this, FCMToken);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // SHOWING RATE DIALOG
    private void showRateDialog() {
        final Dialog dialog = new Dialog(HomeActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Cancelable, so back or a tap outside closes the dialog without exiting the app.
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.rate_dialog);
        TextView rateNowBtn = (TextView) dialog.findViewById(R.id.txtRateNow);
        TextView laterBtn = (TextView) dialog.findViewById(R.id.txtLater);
        neverShowCheckBox = (CheckBox) dialog.findViewById(R.id.checkBox_Never);
        rateNowBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent rateApp = new Intent(Intent.ACTION_VIEW);
                // The market: scheme targets the store app directly. Without a store app the https
                // address is opened, as the other rate links do.
                rateApp.setData(Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
                try {
                    startActivity(rateApp);
                } catch (ActivityNotFoundException activityNotFoundException) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                }
                // Rate now only closes the dialog, and the home screen stays underneath the store
                // page.
                dialog.dismiss();
                Bundle params = new Bundle();
                params.putString("Click", "Rate_App_Dialog");
                analytics.logEvent("First_Screen_RateApp_Dialog", params);
            }
        });
        laterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Later always closes the dialog, finishes this activity and ends the process.
                // Ticking the box first stores neverRateKey, so every back press from the next
                // launch on goes to showExitDialog instead.
                if (neverShowCheckBox.isChecked()) {
                    settings.putBoolean(settings.neverRateKey, true);
                    dialog.dismiss();
                    finish();
                    System.exit(0);
                } else {
                    dialog.dismiss();
                    finish();
                    System.exit(0);
                }
            }
        });
        dialog.show();
    }

    // NATIVE ADS LOADED
    @Override
    public void onAdsLoaded() {
        // Removing the previous row first keeps exactly one scroll view in hscrollContainer when
        // the manager reports another load.
        if (bannerAdView != null) {
            ((LinearLayout) findViewById(R.id.hscrollContainer)).removeView(bannerAdView);
        }
        // The row uses the 300dp template and shows the ads held by nativeAdLoader.
        bannerAdView = new NativeAdScrollView(HomeActivity.this, nativeAdLoader, NativeAdView.Type.HEIGHT_300);
        ((LinearLayout) findViewById(R.id.hscrollContainer)).addView(bannerAdView);
    }

    /**
     * A failed load changes nothing, so the row stays as it was, which is empty if no load has
     * succeeded.
     */
    @Override
    public void onAdError(AdError adError) {

    }

    //SHOWING EXIT DIALOG
    public void showExitDialog() {
        final Dialog dialog = new Dialog(HomeActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.exit_dialog);
        TextView noExitBtn = (TextView) dialog.findViewById(R.id.txtNoExit);
        TextView yesExitBtn = (TextView) dialog.findViewById(R.id.txtYesExit);

        yesExitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Yes closes the dialog and this activity, then ends the process.
                dialog.dismiss();
                finish();
                System.exit(0);
            }
        });
        noExitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // No only cancels the dialog and stays on the home screen.
                dialog.cancel();
            }
        });
        dialog.show();
        // LOADING NATIVE AD IN EXIT DIALOG
        nativeAd = new NativeAd(this, getString(R.string.fb_native));
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                View adView = NativeAdView.render(HomeActivity.this, nativeAd, NativeAdView.Type.HEIGHT_120);
                // ADDING ADS IN EXIT DIALOG
                ((LinearLayout) dialog.findViewById(R.id.native_ad_fb)).addView(adView);
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        nativeAd.loadAd();
    }

    // FULL ADS
    private InterstitialAd
            interstitialAd;

    /**
     * Builds a new interstitial on every call and shows it from onAdLoaded once it is ready. Two
     * taps in a row therefore start two separate requests, and the field keeps only the second.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(getBaseContext(), getString(R.string.fb_full));
        interstitialAd.setAdListener(new AbstractAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                super.onAdLoaded(ad);
                // Show the ad
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                super.onError(ad, adError);
            }

            @Override
            public void onAdClicked(Ad ad) {
                super.onAdClicked(ad);
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                super.onInterstitialDisplayed(ad);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                super.onInterstitialDismissed(ad);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                super.onLoggingImpression(ad);
            }
        });
        interstitialAd.loadAd();
    }

    @Override
    public void onBackPressed() {
        // neverRateKey reads as false until the box is ticked, so the rate dialog is shown first.
        // Neither branch calls super, so back never simply closes this screen; both dialogs decide
        // that.
        if (!settings.getBoolean(settings.neverRateKey, false)) {
            showRateDialog();
        } else {
            showExitDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.home_screen_activity);

        // ASK PERMISSION
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // This runs when either storage permission is missing, but only write access is
            // requested, under request code 110. The My Work button uses the same code.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 110);
        }

        // initialize Firebase Analytics
        analytics = FirebaseAnalytics.getInstance(this);

        settings = new AppPreferences(getApplicationContext());

        // LOADING NATIVE ADS
        nativeAdLoader = new NativeAdsManager(this, getString(R.string.fb_native), 5);
        // This activity receives onAdsLoaded and onAdError. The manager was asked for up to 5 ads,
        // and the ALL flag asks it to cache all of their media before reporting them.
        nativeAdLoader.setListener(this);
        nativeAdLoader.loadAds(NativeAd.MediaCacheFlag.ALL);

        SharedPreferences sharedPreferences = getSharedPreferences("GCM", MODE_PRIVATE);
        // The token is saved in the private "GCM" preferences under AppConstants.tokenKey. When
        // nothing is stored it is the empty string, and that is still sent.
        String token = sharedPreferences.getString(AppConstants.tokenKey, "");
        // FETCHING PARAMETERES
        fetchParameters(token);

        pipButton = (ImageView) findViewById(R.id.img_pip);
        myWorkButton = (ImageView) findViewById(R.id.img_mywork);
        moreAppButton = (ImageView) findViewById(R.id.img_moreapp);
        rateAppButton = (ImageView) findViewById(R.id.img_rateapp);
        shareAppButton = (ImageView) findViewById(R.id.img_shareapp);

        pipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The interstitial is requested before MainActivity starts, so it can appear over
                // the new screen. The "click" extra is the String "3".
                loadInterstitialAd();
                Intent i = new Intent(HomeActivity.this, MainActivity.class);
                i.putExtra("click", "3");
                startActivity(i);
                Bundle params = new Bundle();
                params.putString("Click", "start");
                analytics.logEvent("First_Screen_Start", params);
            }
        });
        myWorkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // My Work opens only when both storage permissions are granted. Otherwise the
                // permission request is repeated and nothing opens, so the user has to tap again
                // after granting.
                if (ContextCompat.checkSelfPermission(HomeActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(HomeActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    loadInterstitialAd();
                    Intent i = new Intent(HomeActivity.this, MyWorkActivity.class);
                    // Here "click" is the int 4, not a String as for MainActivity, so the
                    // receiving screen must read it with the matching getter.
                    i.putExtra("click", 4);
                    startActivity(i);
                    Bundle params = new Bundle();
                    params.putString("Click", "My_Creation");
                    analytics.logEvent("First_Screen_MyCreation", params);
                } else {
                    ActivityCompat.requestPermissions(HomeActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 110);
                }
            }
        });

        moreAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the store's developer page by its https address and then logs the
                    // event, whichever path started the page.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=SampleStudio")));
                } catch (ActivityNotFoundException activityNotFoundException) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=SampleStudio")));
                }
                Bundle params = new Bundle();
                params.putString("Click", "More_App");
                analytics.logEvent("First_Screen_MoreApp", params);
            }

        });

        rateAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes straight to the https store page for this package, without the market:
                // attempt that the rate dialog makes.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                Bundle params = new Bundle();
                params.putString("Click", "Rate_App");
                analytics.logEvent("First_Screen_RateApp", params);
            }

        });

        shareAppButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shares a text-only link to this app's store page through a chooser, the same way
                // the options menu and the image screen's card do.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                share.putExtra(Intent.EXTRA_SUBJECT, "Title Of The Post");
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.sharing) + " https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                startActivity(Intent.createChooser(share, "Share link!"));
                Bundle params = new Bundle();
                params.putString("Click", "Share_App");
                analytics.logEvent("First_Screen_ShareApp", params);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.setting, menu);
        // Returning true makes the inflated setting menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true. Any other id is passed to super.
        switch (item.getItemId()) {
            case R.id.opt_rate_us:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                break;
            case R.id.opt_share_app:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                share.putExtra(Intent.EXTRA_SUBJECT, "Title Of The Post");
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.sharing) + " https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                startActivity(Intent.createChooser(share, "Share link!"));
                break;
            case R.id.opt_privacy:
                // Opens the privacy screen on top of home without finishing it.
                Intent p = new Intent(HomeActivity.this, PrivacyPolicyActivity.class);
                startActivity(p);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
