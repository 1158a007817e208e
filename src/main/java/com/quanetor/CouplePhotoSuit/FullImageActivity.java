/*
 * Shows one finished image full screen and lets the user share it, go home or close the screen.
 * onCreate reads three extras from the launching intent, picks where the bitmap comes from based
 * on the "activity" extra, and stores it in the static sharedBitmap that the four image share
 * buttons read. The WhatsApp, Facebook and Instagram buttons first check a flag that
 * isAppInstalled sets once in onCreate. They then put the bitmap into the media store and send its
 * content URI to that one app. The generic share button skips the check and offers any target. A
 * banner and an interstitial are requested on creation, and another interstitial is requested on
 * back press.
 */
package com.quanetor.CouplePhotoSuit;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

public class FullImageActivity extends AppCompatActivity {

    /**
     * Static, so it outlives this instance and other screens can reach it. The "2" branch of
     * onCreate displays whatever bitmap is already here, so another screen must fill it before
     * launching with that source. It becomes null when decodeFile cannot read the chosen file.
     */
    public static Bitmap sharedBitmap;
    /**
     * Overwritten from the "path" extra on every onCreate, even when the displayed image is taken
     * from somewhere else.
     */
    public static String imagePath;

    private ImageView fullImageView, whatsappButton, facebookButton, shareButton,
            homeButton, closeButton, instagramButton, flipImagesView, flipImageView;
    /**
     * Computed once in onCreate. Installing or removing one of these apps while the screen is open
     * does not change which branch the buttons take until the activity is created again.
     */
    private boolean whatsappInstalled, facebookInstalled, instagramInstalled;
    private LinearLayout saveLayout, textLayout, deleteImgLayout, shareImgLayout, rateAppLayout, workLayout;
    private String source;
    private CardView sharingCard;
    private FirebaseAnalytics analytics;

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that is
     * mapped to false. For example, "com.instagram.android" on a phone without Instagram gives
     * false, and any installed package gives true.
     */
    private boolean isAppInstalled(String packageName) {
        PackageManager packageManager = getPackageManager();
        boolean installed;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    private AnimatorSet flipAnimator;
    // BANNER ADS
    private AdView bannerAd;

    /**
     * Creates a 50dp banner for the placement in R.string.fb_banner and attaches it to
     * adViewContainer before loading. It must run after setContentView so that the container view
     * exists.
     */
    public void loadBannerAd() {
        RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
        bannerAd = new AdView(this, getResources().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        adContainer.addView(bannerAd);
        // Request an ad
        bannerAd.loadAd();
    }

    // FULL ADS
    private InterstitialAd
            interstitialAd;

    /**
     * Every call builds a new interstitial and replaces the field, so only the latest request is
     * referenced here. The ad shows itself from onAdLoaded once loading finishes, which can be
     * after the caller has already moved to another screen. The remaining overrides only delegate
     * to the base listener.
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

    /**
     * The interstitial is only requested here. super.onBackPressed then finishes this screen
     * straight away, and the ad is shown later by the listener if it loads.
     */
    @Override
    public void onBackPressed() {
        loadInterstitialAd();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing FULLSCREEN as both value and mask changes only that one window flag. It is set
        // before setContentView, like the other window setup.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.save_activity);

        // Both ad loaders look up or need the inflated layout, so they come after setContentView.
        loadBannerAd();
        loadInterstitialAd();

        analytics = FirebaseAnalytics.getInstance(this);

        // getExtras() must be non-null. getInt yields 0 when "imgPos" is absent, and imgPos is
        // only used for source "0". "path" is decoded only by the final branch, though it is
        // always stored in imagePath.
        int imgPos = getIntent().getExtras().getInt("imgPos");
        source = getIntent().getExtras().getString("activity");
        imagePath = getIntent().getExtras().getString("path");

        fullImageView = (ImageView) findViewById(R.id.full_img);
        workLayout = (LinearLayout) findViewById(R.id.ll_work);
        saveLayout = (LinearLayout) findViewById(R.id.ll_save);
        textLayout = (LinearLayout) findViewById(R.id.ll_text);
        closeButton = (ImageView) findViewById(R.id.close_btn);
        homeButton = (ImageView) findViewById(R.id.home);
        flipImagesView = (ImageView) findViewById(R.id.flip_imgs);
        flipImageView = (ImageView) findViewById(R.id.flip_img);

        // FLIPPING LAYOUT
        flipAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.flip);
        flipAnimator.setTarget(flipImageView);
        flipAnimator.start();
        // A second animator is inflated so that each view gets its own instance. After this line
        // the field refers only to the animator on flipImagesView.
        flipAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.flip);
        flipAnimator.setTarget(flipImagesView);
        flipAnimator.start();

        // The assert only checks anything when assertions are enabled. Otherwise a missing
        // "activity" extra shows up as a NullPointerException on the equals call below.
        assert source != null;
        // Source "0" takes the image from MyWorkActivity.imagePaths at imgPos and hides the text
        // row. For example, imgPos 2 decodes the third stored path.
        if (source.equals("0")) {
            textLayout.setVisibility(View.GONE);
            sharedBitmap = BitmapFactory.decodeFile(MyWorkActivity.imagePaths.get(imgPos));
            fullImageView.setImageBitmap(sharedBitmap);

        } else if (source.equals("2")) {
            saveLayout.setVisibility(View.VISIBLE);
            fullImageView.setImageBitmap(sharedBitmap);
        } else {
            saveLayout.setVisibility(View.VISIBLE);
            sharedBitmap = BitmapFactory.decodeFile(imagePath);
            fullImageView.setImageBitmap(sharedBitmap);
        }

        whatsappButton = (ImageView) findViewById(R.id.btn_whatsup);
        facebookButton = (ImageView) findViewById(R.id.btn_facebook);
        instagramButton = (ImageView) findViewById(R.id.btn_insta);
        shareButton = (ImageView) findViewById(R.id.btn_share);

        // The same three package names are used again with setPackage in the matching handlers, so
        // a change here must be made there too.
        whatsappInstalled = isAppInstalled("com.whatsapp");
        facebookInstalled = isAppInstalled("com.facebook.katana");
        instagramInstalled = isAppInstalled("com.instagram.android");
        sharingCard = (CardView) findViewById(R.id.card_sharing);

        // The card shares only a text link to this app's store page, built from the runtime
        // package name, and never the image.
        sharingCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                share.putExtra(Intent.EXTRA_SUBJECT, "Title Of The Post");
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.sharing) + " https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                startActivity(Intent.createChooser(share, "Share link!"));
                Bundle params = new Bundle();
                params.putString("Click", "ic_ShareApp");
                analytics.logEvent("Creation_Card_ShareApp", params);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // CLEAR_TOP brings an existing HomeActivity to the front and finishes whatever sits above
        // it in the task. The explicit finish() also ends this screen. The analytics event after
        // finish() still runs, because finish only schedules the teardown.
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(FullImageActivity.this, HomeActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
                Bundle params = new Bundle();
                params.putString("Click", "ic_Home");
                analytics.logEvent("Creation_IconHome", params);
            }
        });

        shareImgLayout = (LinearLayout) findViewById(R.id.ll_share_img);
        rateAppLayout = (LinearLayout) findViewById(R.id.ll_rate_app);
        deleteImgLayout = (LinearLayout) findViewById(R.id.ll_delete_img);

        // This handler runs only when WhatsApp was found in onCreate. It saves the image through
        // the media store and then opens an image/jpeg send intent limited to WhatsApp, with the
        // store link as EXTRA_TEXT. Without WhatsApp it only shows an install hint.
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (whatsappInstalled) {
                    // Every tap inserts a new gallery entry titled "title". The returned string is
                    // the content URI handed to the target app, or null when there is no bitmap or
                    // it can't be stored, which shares nothing and says so.
                    String bitmapPath = MediaStore.Images.Media.insertImage(getContentResolver(), sharedBitmap, "title", null);
                    if (bitmapPath == null) {
                        Toast.makeText(FullImageActivity.this, "Can't share this image", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Uri uri = Uri.parse(bitmapPath);
                    Intent share = new Intent(android.content.Intent.ACTION_SEND);
                    share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    share.putExtra(Intent.EXTRA_TEXT, getString(R.string.sharing) + " https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                    share.setType("image/jpeg");
                    // setPackage limits the matching activities to WhatsApp, so the chooser cannot
                    // offer other apps.
                    share.setPackage("com.whatsapp");
                    startActivity(Intent.createChooser(share, "Share Image"));
                    Bundle params = new Bundle();
                    params.putString("Click", "ic_WhatsApp");
                    // The event is logged only after the share was started. The toast paths log
                    // nothing.
                    analytics.logEvent("Creation_IconWhatsApp", params);
                } else {
                    Toast.makeText(FullImageActivity.this, "Please Install Whatsapp", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Follows the WhatsApp flow but targets com.facebook.katana and logs its own event name.
        // It relies on the facebookInstalled flag set in onCreate.
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (facebookInstalled) {
                    String bitmapPath = MediaStore.Images.Media.insertImage(getContentResolver(), sharedBitmap, "title", null);
                    if (bitmapPath == null) {
                        Toast.makeText(FullImageActivity.this, "Can't share this image", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Uri uri = Uri.parse(bitmapPath);
                    Intent share = new Intent(android.content.Intent.ACTION_SEND);
                    share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    share.putExtra(Intent.EXTRA_TEXT, getString(R.string.sharing) + " https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                    share.setType("image/jpeg");
                    share.setPackage("com.facebook.katana");
                    startActivity(Intent.createChooser(share, "Share Image"));
                    Bundle params = new Bundle();
                    params.putString("Click", "ic_FacebookApp");
                    analytics.logEvent("Creation_IconFacebookApp", params);
                } else {
                    Toast.makeText(FullImageActivity.this, "Please Install Facebook", Toast.LENGTH_SHORT).show();
                }
            }

        });
        // Follows the same flow again, limited to com.instagram.android. It depends on
        // instagramInstalled, which is likewise fixed at creation.
        instagramButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (instagramInstalled) {
                    String bitmapPath = MediaStore.Images.Media.insertImage(getContentResolver(), sharedBitmap, "title", null);
                    if (bitmapPath == null) {
                        Toast.makeText(FullImageActivity.this, "Can't share this image", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Uri uri = Uri.parse(bitmapPath);
                    Intent share = new Intent(android.content.Intent.ACTION_SEND);
                    share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    share.putExtra(Intent.EXTRA_TEXT, getString(R.string.sharing) + " https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());

                    share.setType("image/jpeg");
                    share.setPackage("com.instagram.android");
                    startActivity(Intent.createChooser(share, "Share Image"));
                    Bundle params = new Bundle();
                    params.putString("Click", "ic_InstaApp");
                    analytics.logEvent("Creation_IconInstagram", params);
                } else {

                    Toast.makeText(FullImageActivity.this, "Please Install Instagram", Toast.LENGTH_SHORT).show();
                }
            }

        });
        // This button has no install check and no setPackage, so the chooser lists every app that
        // accepts an image/jpeg send. It still depends on sharedBitmap having been decoded.
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The bitmap goes into the gallery again on each tap, just as it does for the
                // app-specific buttons.
                String bitmapPath = MediaStore.Images.Media.insertImage(getContentResolver(), sharedBitmap, "title", null);
                if (bitmapPath == null) {
                    Toast.makeText(FullImageActivity.this, "Can't share this image", Toast.LENGTH_SHORT).show();
                    return;
                }
                Uri uri = Uri.parse(bitmapPath);
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.sharing) + " https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                share.setType("image/jpeg");
                startActivity(Intent.createChooser(share, "Share Image"));
                Bundle params = new Bundle();
                params.putString("Click", "ic_More");
                analytics.logEvent("Creation_IconMore", params);
            }
        });
    }
}
