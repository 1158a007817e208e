/*
 * Shows the images saved in the app's Pictures folder in a full-screen pager, starting at the
 * index passed as "imgPos", and offers share, rate, delete and home actions beside a banner ad.
 * The path list is static and is rebuilt by loadImages in both onCreate and onResume, where the
 * adapter is then told to refresh so that files added or removed elsewhere appear. Share and
 * delete look up the file by the pager's current item in that list, so list order and page order
 * must match. Button presses are logged to Firebase Analytics, and pressing back requests an
 * interstitial ad.
 */
package com.quanetor.CouplePhotoSuit;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;

import unnamed.ImagePagerAdapter;

public class FullActivity extends AppCompatActivity
{
    File[] imageFiles;
    private ViewPager pager;
    /**
     * Static, so every instance of this screen shares it; loadImages clears it first, so it only
     * ever holds the latest listing of the folder.
     */
    static ArrayList<String> imagePaths = new ArrayList<String>();
    private ImagePagerAdapter pagerAdapter;
    private ImageView closeButton, homeButton;
    private File fileToDelete;
    private LinearLayout shareLayout, rateLayout, deleteLayout;
    private FirebaseAnalytics analytics;
    private NativeAd nativeAd;
    private AdView bannerAd;
    private InterstitialAd interstitialAd;


    /**
     * Asks for confirmation before deleting the current image, and fills the dialog's ad slot once
     * a native ad arrives; the ad request starts only after the dialog is shown.
     */
    public void showDeleteDialog() {

        final Dialog dialog = new Dialog(FullActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.delete_dialog);
        TextView no_txt = (TextView) dialog.findViewById(R.id.txtNoExit);
        TextView yes_txt = (TextView) dialog.findViewById(R.id.txtYesExit);
        yes_txt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The file shown in the pager is deleted, whatever opened the screen.
                fileToDelete = new File(imagePaths.get(pager.getCurrentItem()));
                // Neither the path list nor the adapter is updated here; the screen is finished
                // instead, and the list is rebuilt from disk the next time this screen resumes.
                fileToDelete.delete();
                FullActivity.this.finish();
            }
        });
        no_txt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.cancel();

            }
        });
        dialog.show();
        nativeAd = new NativeAd(this, getString(R.string.fb_native));
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Built from the native ad with the 120-height template and appended to the
                // dialog's container; if loading fails, onError does nothing and the slot stays
                // empty.
                View adView = NativeAdView.render(FullActivity.this, nativeAd, NativeAdView.Type.HEIGHT_120);
                LinearLayout nativeAdLayout = (LinearLayout)dialog.findViewById(R.id.native_ad_fb);

                nativeAdLayout.addView(adView);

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

        // Initiate a request to load an ad.
        nativeAd.loadAd();

    }

    public void loadImages() {

        // Clearing first means a missing folder leaves the list empty rather than stale.
        imagePaths.clear();
        File imageDir = new File(Environment.getExternalStorageDirectory(),
                Environment.DIRECTORY_PICTURES + "/" + getString(R.string.app_name));

        if (imageDir.isDirectory()) {
            // Paths follow whatever order listFiles returns, and each entry in the folder is added
            // with no filter on file type.
            imageFiles = imageDir.listFiles();
            for (int i = 0; i < imageFiles.length; i++) {
                imagePaths.add(imageFiles[i].getAbsolutePath());
            }
        }
    }

    public void loadBannerAd(){
        //loading banner
        final RelativeLayout bannerLayout = (RelativeLayout) findViewById(R.id.adViewContainer);
        // Uses the banner placement id from string resources at the 50-high banner size, and the
        // view is added to the layout before loading so the ad fills it in place when it arrives.
        bannerAd = new AdView(this, getResources().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        bannerLayout.addView(bannerAd);
        bannerAd.loadAd();
    }
    /**
     * Builds a new interstitial on each call and shows it from the load callback, only after
     * isAdLoaded confirms it; the other overrides just pass through to the base listener.
     */
    public void loadInterstitialAd(){
        interstitialAd = new InterstitialAd(getBaseContext(), getString(R.string.fb_full));
        interstitialAd.setAdListener(new AbstractAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                super.onAdLoaded(ad);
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
        // Only starts the ad request; super closes the screen at once, and the ad appears later
        // from its load callback.
        loadInterstitialAd();
        super.onBackPressed();

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.full_image_activity);
        loadBannerAd();
        analytics = FirebaseAnalytics.getInstance(this);

        // Used as an index into the list that loadImages builds below, so it points at the
        // intended file only if the caller counted the folder in the same order.
        int imgPosition = getIntent().getExtras().getInt("imgPos");

        loadImages();
        closeButton = (ImageView) findViewById(R.id.close_btn);
        homeButton = (ImageView) findViewById(R.id.home);

        // Instantiating the PagerAdapter
        pagerAdapter = new ImagePagerAdapter(this, FullActivity.this, imagePaths);
        pager = (ViewPager) findViewById(R.id.myfivepanelpager);
        pager.setAdapter(pagerAdapter);
        // Called after setAdapter, because the pager needs its pages before it can move to one.
        pager.setCurrentItem(imgPosition);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FullActivity.this.finish();
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(FullActivity.this, HomeActivity.class);
                // If a HomeActivity is already in the task, CLEAR_TOP closes the screens above it
                // instead of stacking a new copy on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                // finish() only schedules the close, so this logging still runs.
                Bundle params = new Bundle();
                params.putString("Click", "ic_Home");
                analytics.logEvent("Creation_IconHome", params);

            }
        });

        shareLayout = (LinearLayout) findViewById(R.id.ll_share_img);
        rateLayout = (LinearLayout) findViewById(R.id.ll_rate_app);
        deleteLayout = (LinearLayout) findViewById(R.id.ll_delete_img);

        deleteLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showDeleteDialog();
                Bundle params = new Bundle();
                params.putString("Click", "ic_Delete");
                analytics.logEvent("Creation_IconDelete", params);

            }
        });
        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id="
                                + getApplicationContext().getPackageName())));
                Bundle params = new Bundle();
                params.putString("Click", "ic_RateApp");
                analytics.logEvent("Creation_IconRateApp", params);
            }
        });


        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Decodes the current file fully into memory, then inserts a copy into the media
                // store titled "title"; each share adds another copy, and the returned content
                // URI, not the file path, is what gets shared.
                Bitmap theBitmap = BitmapFactory.decodeFile(imagePaths.get(pager.getCurrentItem()));
                String pathofBmp = MediaStore.Images.Media.insertImage(
                        getContentResolver(), theBitmap, "title", null);
                // Null when the file can't be decoded or stored: nothing is shared.
                if (pathofBmp == null) {
                    Toast.makeText(FullActivity.this, "Can't share this image", Toast.LENGTH_SHORT).show();
                    return;
                }
                Uri bmpUri = Uri.parse(pathofBmp);
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sendIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.sharing) + " https://play.google.com/store/apps/details?id="
                        + getApplicationContext().getPackageName());
                // insertImage writes the bitmap as JPEG, so this type matches the shared copy.
                sendIntent.setType("image/jpeg");
                startActivity(Intent.createChooser(sendIntent, "Share Image"));
                Bundle params = new Bundle();
                params.putString("Click", "ic_ShareApp");
                analytics.logEvent("Creation_IconShareApp", params);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so the folder is
        // listed twice at launch; refresh then redraws the pager from the new list.
        loadImages();
        pagerAdapter.refresh();
    }


}
