/*
 * Drives the app's editing screen. The user stacks photos, backgrounds, stickers and captions
 * inside a StickerView and saves the result to a file. Each tool button calls a public test*
 * handler that counts the tap toward an interstitial ad, unlocks the sticker view and turns off
 * pen mode. The handler then opens a picker dialog, toggles the bottom RecyclerView between
 * background and texture tiles, or starts another activity. Gallery picks come back with request
 * code 100, pass through UCrop, and return as UCrop.REQUEST_CROP, where the static pickMode set
 * before the pick decides whether the image becomes the background, a face photo or a caption
 * texture. Caption text comes back from EditTextActivity on request code 111 and either adds a new
 * CaptionSticker or rewrites lastSticker.
 */
package com.quanetor.CouplePhotoSuit;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Layout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.quanetor.CouplePhotoSuit.util.CustomImageVIew;
import com.quanetor.CouplePhotoSuit.util.CustomPage;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.xiaopo.flying.sticker.StickerView;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import uk.co.senab.photoview.PhotoView;

import unnamed.BaseSticker;
import unnamed.CaptionSticker;
import unnamed.CopyStickerEvent;
import unnamed.DeleteStickerEvent;
import unnamed.FlipStickerEvent;
import unnamed.ImageSticker;
import unnamed.SaveFileHelper;
import unnamed.StickerIcon;
import unnamed.StorageHelper;
import unnamed.TourConfig;
import unnamed.TourSequence;
import unnamed.TourView;
import unnamed.ZoomStickerEvent;

public class MainActivity extends AppCompatActivity {

    /**
     * Static, so every instance shares it and it lasts as long as the process. updateTextSticker
     * clears the current caption's texture only while this equals 1, and a texture tile click
     * resets it to 0.
     */
    public static int textEditMode = 0;
    /**
     * Static. A texture tile click overwrites it with that tile's adapter position.
     */
    public static int selectedIndex = 999;
    /**
     * Chooses what a finished crop is used for in onActivityResult: 2 sets the background image, 3
     * sets a face photo, 4 sets the texture of the current caption sticker, and 1 applies none of
     * these. Because it is static it keeps its value across activity instances, so each picker
     * entry point sets it just before launching the gallery.
     */
    public static int pickMode = 1;
    /**
     * Tap counter shared by every tool handler. An interstitial is shown only when the count after
     * incrementing is a multiple of HomeActivity.adLimit, so with a limit of 3 the 3rd, 6th and
     * 9th taps qualify. adLimit must be nonzero, because integer modulo by zero throws
     * ArithmeticException.
     */
    public static int adClickCount = 0;
    /**
     * Set on a caption double tap to that sticker's shader, before EditTextActivity is started.
     */
    public static Shader textShader;
    /**
     * Starts as the font1.ttf asset loaded in onCreate. It is replaced by the typeface of any
     * caption that is double tapped.
     */
    public static Typeface defaultFont;
    /**
     * Holds the last decoded crop result. It is static, and a failed decode in onActivityResult
     * leaves the previous bitmap in place. Request code 108 puts it on photoView as it stands.
     */
    public static Bitmap pickedBitmap;
    private static final String LOG_TAG = MainActivity.class.getSimpleName();
    private Animation blinkAnimation;
    private StickerView stickerView;
    private int colorId;
    private int fontId;
    /**
     * Text color from EditTextActivity. It is parsed with Color.parseColor only when colorId is 0
     * and the string is not empty; a value such as "#FF0000" is the kind parseColor accepts.
     */
    private String colorCode;
    /**
     * "1" sends the next cropped photo to girlsImageView; any other value sends it to
     * customImageView. Both gallery handlers set it before picking.
     */
    private String galleryTarget = "0";
    private CustomImageVIew customImageView;
    private CustomImageVIew girlsImageView;
    private ImageView backgroundImageView;
    private ImageView logoView;
    private PhotoView photoView;
    private ImageView backgroundButton;
    private ImageView stickerButton;
    private ImageView addPhotoButton;
    private ImageView addTextButton;
    private ImageView textureButton;
    private LinearLayout faceImageContainer;
    private RecyclerView bottomRecyclerView;
    /**
     * Which tile set the bottom RecyclerView holds: 1 for backgrounds, 4 for textures, 0 before
     * either has been opened. The toggle logic in testBackground and testTexture reads it to
     * choose between hiding the panel and switching its content.
     */
    private int bottomPanelMode = 0;
    /**
     * A single dialog built in onCreate and reused by both the sticker and symbol pickers.
     * showStickerPicker only swaps its adapter.
     */
    private Dialog stickerDialog;
    private int defaultTextColor = 0xFFAAAAAA;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * The sticker that was current at the last double tap. updateTextSticker rewrites it when
     * EditTextActivity returns number_id 1.
     */
    private BaseSticker lastSticker;
    private List<Integer> numberList = new ArrayList<>();
    /**
     * Last number_id returned by EditTextActivity. A value of 1 selects the update path instead of
     * adding a caption.
     */
    private int numberId = 0;
    private AdView bannerAd;
    private InterstitialAd interstitialAd;
    private NativeAd nativeAd;
    private String clickSource;
    /**
     * The "Text" extra from the launching Intent. A non-null, non-empty value becomes the first
     * caption on the canvas.
     */
    private String textExtra;
    private StorageHelper storageHelper;

    /**
     * Every tool handler turns its pen mode off before doing its own work.
     */
    private CustomPage brushPage;

    /**
     * Drawable resource ids offered by testSticker. Each one is added as an ImageSticker when its
     * tile is clicked.
     */
    private final int[] stickerIds = {R.drawable.sticker_sticker1,
            R.drawable.sticker_sticker2,
            R.drawable.sticker_sticker3,
            R.drawable.sticker_sticker4,
            R.drawable.sticker_sticker5,
            R.drawable.sticker_sticker6,
            R.drawable.sticker_sticker7,
            R.drawable.sticker_sticker8,
            R.drawable.sticker_sticker9,
            R.drawable.sticker_sticker10,
            R.drawable.sticker_sticker11,
            R.drawable.sticker_sticker12,
            R.drawable.sticker_sticker13,
            R.drawable.sticker_sticker14,
            R.drawable.sticker_sticker15,
            R.drawable.sticker_sticker16,
            R.drawable.sticker_sticker17,
            R.drawable.sticker_sticker18,
            R.drawable.sticker_sticker19,
            R.drawable.sticker_sticker20,
            R.drawable.sticker_sticker21,
            R.drawable.sticker_sticker22,
            R.drawable.sticker_sticker23,
            R.drawable.sticker_sticker24,
            R.drawable.sticker_sticker25,
            R.drawable.sticker_sticker26,
            R.drawable.sticker_sticker27,
            R.drawable.sticker_sticker28,
            R.drawable.sticker_sticker29,
            R.drawable.sticker_sticker30,
            R.drawable.sticker_sticker31,
            R.drawable.sticker_sticker32,
            R.drawable.sticker_sticker33,
            R.drawable.sticker_sticker34,
            R.drawable.sticker_sticker35,
            R.drawable.sticker_sticker36,
            R.drawable.sticker_sticker37,
            R.drawable.sticker_sticker38,
            R.drawable.sticker_sticker39,
            R.drawable.sticker_sticker40,
            R.drawable.sticker_sticker41,
            R.drawable.sticker_sticker42};
    /**
     * Drawable resource ids offered by testSymbol through the same picker dialog as stickerIds.
     */
    private final int[] symbolIds = {R.drawable.sticker_symbol1,
            R.drawable.sticker_symbol2,
            R.drawable.sticker_symbol3,
            R.drawable.sticker_symbol4,
            R.drawable.sticker_symbol5,
            R.drawable.sticker_symbol6,
            R.drawable.sticker_symbol7,
            R.drawable.sticker_symbol8,
            R.drawable.sticker_symbol9,
            R.drawable.sticker_symbol10,
            R.drawable.sticker_symbol11,
            R.drawable.sticker_symbol12,
            R.drawable.sticker_symbol13,
            R.drawable.sticker_symbol14,
            R.drawable.sticker_symbol15,
            R.drawable.sticker_symbol16,
            R.drawable.sticker_symbol17,
            R.drawable.sticker_symbol18,
            R.drawable.sticker_symbol19,
            R.drawable.sticker_symbol20,
            R.drawable.sticker_symbol21,
            R.drawable.sticker_symbol22,
            R.drawable.sticker_symbol23,
            R.drawable.sticker_symbol24,
            R.drawable.sticker_symbol25,
            R.drawable.sticker_symbol26,
            R.drawable.sticker_symbol27,
            R.drawable.sticker_symbol28,
            R.drawable.sticker_symbol29,
            R.drawable.sticker_symbol30,
            R.drawable.sticker_symbol31,
            R.drawable.sticker_symbol32,
            R.drawable.sticker_symbol33,
            R.drawable.sticker_symbol34,
            R.drawable.sticker_symbol35,
            R.drawable.sticker_symbol36,
            R.drawable.sticker_symbol37,
            R.drawable.sticker_symbol38,
            R.drawable.sticker_symbol39,
            R.drawable.sticker_symbol40,
            R.drawable.sticker_symbol41,
            R.drawable.sticker_symbol42,
            R.drawable.sticker_symbol43,
            R.drawable.sticker_symbol44,
            R.drawable.sticker_symbol45,
            R.drawable.sticker_symbol46,
            R.drawable.sticker_symbol47,
            R.drawable.sticker_symbol48,
            R.drawable.sticker_symbol49,
            R.drawable.sticker_symbol50,
            R.drawable.sticker_symbol51,
            R.drawable.sticker_symbol52,
            R.drawable.sticker_symbol53,
            R.drawable.sticker_symbol54,
            R.drawable.sticker_symbol55,
            R.drawable.sticker_symbol56,
            R.drawable.sticker_symbol57,
            R.drawable.sticker_symbol58,
            R.drawable.sticker_symbol59,
            R.drawable.sticker_symbol60,
            R.drawable.sticker_symbol61,
            R.drawable.sticker_symbol62,
            R.drawable.sticker_symbol63,
            R.drawable.sticker_symbol64,
            R.drawable.sticker_symbol65,
            R.drawable.sticker_symbol66,
            R.drawable.sticker_symbol67,
            R.drawable.sticker_symbol68,
            R.drawable.sticker_symbol69,
            R.drawable.sticker_symbol70,
            R.drawable.sticker_symbol71,
            R.drawable.sticker_symbol72,
            R.drawable.sticker_symbol73,
            R.drawable.sticker_symbol74,
            R.drawable.sticker_symbol75,
            R.drawable.sticker_symbol76,
            R.drawable.sticker_symbol77,
            R.drawable.sticker_symbol78,
            R.drawable.sticker_symbol79,
            R.drawable.sticker_symbol80,
            R.drawable.sticker_symbol81,
            R.drawable.sticker_symbol82,
            R.drawable.sticker_symbol83,
            R.drawable.sticker_symbol84,
            R.drawable.sticker_symbol85,
            R.drawable.sticker_symbol86,
            R.drawable.sticker_symbol87,
            R.drawable.sticker_symbol88,
            R.drawable.sticker_symbol89,
            R.drawable.sticker_symbol90,
            R.drawable.sticker_symbol91,
            R.drawable.sticker_symbol92,
            R.drawable.sticker_symbol93,
            R.drawable.sticker_symbol94,
            R.drawable.sticker_symbol95,
            R.drawable.sticker_symbol96,
            R.drawable.sticker_symbol97,
            R.drawable.sticker_symbol98,
            R.drawable.sticker_symbol99,
            R.drawable.sticker_symbol100,
            R.drawable.sticker_symbol101,
            R.drawable.sticker_symbol102,
            R.drawable.sticker_symbol103,
            R.drawable.sticker_symbol104,
            R.drawable.sticker_symbol105,
            R.drawable.sticker_symbol106,
            R.drawable.sticker_symbol107,
            R.drawable.sticker_symbol108,
            R.drawable.sticker_symbol109,
            R.drawable.sticker_symbol110,
            R.drawable.sticker_symbol111,
            R.drawable.sticker_symbol112,
            R.drawable.sticker_symbol113,
            R.drawable.sticker_symbol114,
            R.drawable.sticker_symbol115,
            R.drawable.sticker_symbol116,
            R.drawable.sticker_symbol117,
            R.drawable.sticker_symbol118,
            R.drawable.sticker_symbol119,
            R.drawable.sticker_symbol120,
            R.drawable.sticker_symbol121,
            R.drawable.sticker_symbol122,
            R.drawable.sticker_symbol123,
            R.drawable.sticker_symbol124,
            R.drawable.sticker_symbol125,
            R.drawable.sticker_symbol126,
            R.drawable.sticker_symbol127,
            R.drawable.sticker_symbol128,
            R.drawable.sticker_symbol129,
            R.drawable.sticker_symbol130,
            R.drawable.sticker_symbol131,
            R.drawable.sticker_symbol132,
            R.drawable.sticker_symbol133,
            R.drawable.sticker_symbol134,
            R.drawable.sticker_symbol135,
            R.drawable.sticker_symbol136,
            R.drawable.sticker_symbol137,
            R.drawable.sticker_symbol138,
            R.drawable.sticker_symbol139,
            R.drawable.sticker_symbol140,
            R.drawable.sticker_symbol141,
            R.drawable.sticker_symbol142,
            R.drawable.sticker_symbol143,
            R.drawable.sticker_symbol144,
            R.drawable.sticker_symbol145,
            R.drawable.sticker_symbol146,
            R.drawable.sticker_symbol147,
            R.drawable.sticker_symbol155,
            R.drawable.sticker_symbol156,
            R.drawable.sticker_symbol157};
    /**
     * Twenty color resources indexed by colorId from EditTextActivity, so colorId must be between
     * 0 and 19. Index 0 is also the fallback when colorId is 0 and colorCode is empty.
     */
    private final int[] colorIds = {R.color.color1, R.color.color2,
            R.color.color3, R.color.color4,
            R.color.color5, R.color.color6,
            R.color.color7, R.color.color8,
            R.color.color9, R.color.color10,
            R.color.color11, R.color.color12,
            R.color.color13, R.color.color14,
            R.color.color15, R.color.color16,
            R.color.color17, R.color.color18,
            R.color.color19, R.color.color20};
    /**
     * Background drawables listed by testBackground. Entry 0 is set as the initial background in
     * onCreate.
     */
    private final int[] backgroundIds = {R.drawable.f1, R.drawable.f2,
            R.drawable.f3, R.drawable.f4,
            R.drawable.f5, R.drawable.f6,
            R.drawable.f7, R.drawable.f8,
            R.drawable.f9, R.drawable.f10,
            R.drawable.f11, R.drawable.f12,
            R.drawable.f13, R.drawable.f14,
            R.drawable.f15, R.drawable.f16,
            R.drawable.f17, R.drawable.f18,
            R.drawable.f19, R.drawable.f20,
            R.drawable.f21};
    /**
     * Entry 0 is the tile that opens the gallery to pick a custom texture instead of applying a
     * drawable. TextureAdapter decodes and applies entries 1 and up directly.
     */
    private final int[] textureIds = {R.drawable.gallery_bg,
            R.drawable.texture1, R.drawable.texture2,
            R.drawable.texture3, R.drawable.texture4,
            R.drawable.texture5, R.drawable.texture6,
            R.drawable.texture7, R.drawable.texture8,
            R.drawable.texture9, R.drawable.texture10,
            R.drawable.texture11, R.drawable.texture12,
            R.drawable.texture13, R.drawable.texture14,
            R.drawable.texture15, R.drawable.texture16,
            R.drawable.texture17, R.drawable.texture18,
            R.drawable.texture19, R.drawable.texture20,
            R.drawable.texture21, R.drawable.texture22,
            R.drawable.texture23, R.drawable.texture24,
            R.drawable.texture25, R.drawable.texture26,
            R.drawable.texture27, R.drawable.texture28,
            R.drawable.texture29, R.drawable.texture30,
            R.drawable.texture31, R.drawable.texture32,
            R.drawable.texture33, R.drawable.texture34,
            R.drawable.texture35, R.drawable.texture36,
            R.drawable.texture37};

    /**
     * Wraps a drawable resource in an ImageSticker and adds it to the sticker view. A
     * StickerAdapter tile click calls it after dismissing the picker dialog.
     */
    private void addSticker(int stickerId) {
        Log.e("Sticker id = ", String.valueOf(stickerId));
        Drawable drawable = ContextCompat.getDrawable(this, stickerId);
        stickerView.addSticker(new ImageSticker(drawable));
    }

    /**
     * Sends a picked image to UCrop with free-style cropping and colors taken from app resources.
     * The output goes to the cache directory under a timestamp name; Locale.US keeps the digits
     * ASCII on every device. The name has one-second resolution, so two crops started in the same
     * second map to the same file. UCrop answers through onActivityResult with UCrop.REQUEST_CROP.
     */
    private void startCrop(@NonNull Uri uri) {
        String destinationFileName = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US).format(new Date());

        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName)));
        UCrop.Options options = new UCrop.Options();
        options.setFreeStyleCropEnabled(true);

        options.setToolbarColor(ContextCompat.getColor(this, R.color.white));
        options.setToolbarWidgetColor(ContextCompat.getColor(this, R.color.text_color));
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        options.setActiveWidgetColor(ContextCompat.getColor(this, R.color.text_color));


        uCrop.withOptions(options);
        uCrop.start(MainActivity.this);
    }

    /**
     * Builds a six-step guided tour and starts it. The steps highlight add photo, add text,
     * texture, background, sticker and the logo, in that order, each with its own mask color. It
     * dereferences those views, so it has to run after onCreate has assigned all of them,
     * including logoView, which is looked up late in onCreate.
     */
    private void showTutorial() {
        TourConfig config = new TourConfig();
        config.setDelay(500);
        TourSequence sequence = new TourSequence(this, "sequence example");

        sequence.setOnItemShownListener(new TourSequence.OnItemShownListener() {
            @Override
            public void onShow(TourView tourView, int i) {
            }
        });


        sequence.setConfig(config);
        sequence.addSequenceItem(new TourView.Builder(this).setTarget(addPhotoButton)
                .setDismissText("GOT IT")
                .setTitleText("Add Photo")
                .setContentText("In one touch you can add multiple photos and set your face in place of blank.")
                .withDefaultShape()
                .setContentTextColor(getResources().getColor(R.color.white))
                .setMaskColor(getResources().getColor(R.color.shade8))
                .build());
        sequence.addSequenceItem(new TourView.Builder(this).setTarget(addTextButton)
                .setDismissText("GOT IT")
                .setTitleText("Add Text")
                .setContentText("You can write any text with different font & color on your photo in one click.")
                .withDefaultShape()
                .setContentTextColor(getResources().getColor(R.color.white))
                .setMaskColor(getResources().getColor(R.color.shade3))
                .build());
        sequence.addSequenceItem(new TourView.Builder(this).setTarget(textureButton)
                .setDismissText("GOT IT")
                .setTitleText("Texture")
                .setContentText("Make wonderful text with different texture designs.")
                .withDefaultShape()
                .setContentTextColor(getResources().getColor(R.color.white))
                .setMaskColor(getResources().getColor(R.color.shade4))
                .build());
        sequence.addSequenceItem(new TourView.Builder(this).setTarget(backgroundButton)
                .setDismissText("GOT IT")
                .setTitleText("Background")
                .setContentText("You can set attractive backgrounds to your photo.")
                .withDefaultShape()
                .setContentTextColor(getResources().getColor(R.color.white))
                .setMaskColor(getResources().getColor(R.color.shade2))
                .build());
        sequence.addSequenceItem(new TourView.Builder(this).setTarget(stickerButton)
                .setDismissText("GOT IT")
                .setTitleText("Sticker")
                .setContentText("Make your photo beautiful by adding differnt stickers.")
                .withDefaultShape()
                .setContentTextColor(getResources().getColor(R.color.white))
                .setMaskColor(getResources().getColor(R.color.shade5))
                .build());
        sequence.addSequenceItem(new TourView.Builder(this).setTarget(logoView)
                .setDismissText("GOT IT")
                .setTitleText("Surprise")
                .setContentText("Click on this icon to get new surprises every time !")
                .withDefaultShape()
                .setContentTextColor(getResources().getColor(R.color.white))
                .setMaskColor(getResources().getColor(R.color.shade7))
                .build());
        sequence.start();
    }

    /**
     * Resizes the bitmap so its longer side equals maxS while keeping the aspect ratio;
     * createScaledBitmap filters the result. For 1600x1200 with maxS 800, the ratio is 1.333, so
     * width becomes 800 and height 800/1.333 = 600. For 1200x1600 the ratio is 0.75, so the else
     * branch gives height 800 and width 600. Images smaller than maxS are scaled up as well.
     */
    public Bitmap scaleBitmap(Bitmap bitmapToScale, int maxS) {
        float ratio = (float) bitmapToScale.getWidth() / (float) bitmapToScale.getHeight();
        int width;
        int height;

        // A square image has a ratio of exactly 1 and takes the else branch, so both sides become
        // maxS.
        if (ratio > 1) {
            width = maxS;
            // The cast truncates, so 800/1.4 = 571.4 becomes 571.
            height = (int) (width / ratio);
        } else {
            height = maxS;
            width = (int) (height * ratio);
        }


        return Bitmap.createScaledBitmap(bitmapToScale, width, height, true);
    }

    /**
     * Looks up the file-system path behind a content URI through the MediaStore DATA column. It
     * returns null when the query gives no cursor or no rows, and closes any cursor it got before
     * returning. onActivityResult uses the result only for logging.
     */
    public String getPathFromUri(Uri uri) {
        String res = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            res = cursor.getString(columnIndex);
        }
        if (cursor != null) {
            cursor.close();
        }
        return res;
    }

    /**
     * Asks for confirmation before leaving. Yes dismisses the dialog and finishes the activity; No
     * cancels it; back and outside touches also cancel, since the dialog is cancelable. The dialog
     * is shown before the native ad is requested, so an ad appears in the native_ad_fb container
     * only after it loads. A load error leaves the dialog without an ad.
     */
    public void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.exit_main_dialog);


        TextView txtNo = (TextView) dialog.findViewById(R.id.txtNoExit);
        TextView txtYes = (TextView) dialog.findViewById(R.id.txtYesExit);

        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        txtNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.show();

        nativeAd = new NativeAd(MainActivity.this, getString(R.string.fb_native));
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Renders the loaded ad with the library's 120-high template and appends it to the
                // dialog's container.
                View adView = NativeAdView.render(MainActivity.this, nativeAd, NativeAdView.Type.HEIGHT_120);
                LinearLayout nativeAdContainer = (LinearLayout) dialog.findViewById(R.id.native_ad_fb);
                nativeAdContainer.addView(adView);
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

    /**
     * Adds a black, centered caption. onCreate uses it for the "Text" extra; unlike
     * addNewTextSticker it applies no font or color choice.
     */
    public void addTextSticker(String text) {
        final CaptionSticker textSticker = new CaptionSticker(this);
        textSticker.setText(text);
        textSticker.setTextColor(Color.BLACK);
        textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        textSticker.resizeText();
        stickerView.addSticker(textSticker);
    }

    /**
     * Fills the shared sticker dialog with a three-column grid of the given drawable ids and shows
     * it. The int array is boxed into a list for StickerAdapter, and the close listener is
     * attached again on each call. Clicking a tile dismisses the dialog and adds that sticker.
     */
    public void showStickerPicker(@NonNull int stickerArray[]) {
        ImageView closeBtn = (ImageView) stickerDialog.findViewById(R.id.close_btn);
        RecyclerView recyclerView = (RecyclerView) stickerDialog.findViewById(R.id.stickers_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        List<Integer> stickerIdList = new ArrayList<>(stickerArray.length);
        for (int s : stickerArray) {
            stickerIdList.add(s);
        }

        StickerAdapter stickerAdapter = new StickerAdapter(stickerIdList, this);

        recyclerView.setAdapter(stickerAdapter);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerDialog.dismiss();
            }
        });
        stickerDialog.show();
    }


    /**
     * Creates a 50-high banner for the fb_banner placement and adds it to adViewContainer before
     * loading. It looks the container up by id, so setContentView must have run first; onCreate
     * calls it immediately after.
     */
    public void loadBannerAd(){
        RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
        bannerAd = new AdView(MainActivity.this,getResources().getString(R.string.fb_banner),AdSize.BANNER_HEIGHT_50);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();
    }

    /**
     * Adds a caption built from EditTextActivity's result, styles it with the font from fontId and
     * the color rule below, and logs an analytics event. The casts treat getCurrentSticker() as
     * the sticker just added. An empty string adds nothing and calls stickerView.e() instead. text
     * must be non-null; onActivityResult checks this before calling.
     */
    public void addNewTextSticker(String text) {
        if (!text.isEmpty()) {
            final CaptionSticker textSticker = new CaptionSticker(this);
            textSticker.setText(text);
            textSticker.setTextColor(Color.BLACK);
            textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
            textSticker.resizeText();
            stickerView.addSticker(textSticker);

            // Font assets are named by number, so fontId 3 loads "font3.ttf". The asset must
            // exist, or createFromAsset throws.
            Typeface myTypeface = Typeface.createFromAsset(getAssets(), "font" + fontId + ".ttf");

            assert stickerView.getCurrentSticker() != null;
            ((CaptionSticker) stickerView.getCurrentSticker()).setTypeface(myTypeface);

            stickerView.replace(stickerView.getCurrentSticker());
            stickerView.invalidate();
            assert stickerView.getCurrentSticker() != null;
            // Color rule: colorId 0 with a non-empty colorCode uses the parsed code; colorId 0
            // with an empty code uses colorIds[0]; any other colorId uses colorIds[colorId].
            if (colorId == 0) {
                Log.d("t4xt color: ", colorCode);
                if (colorCode.isEmpty()) {
                    ((CaptionSticker) stickerView.getCurrentSticker()).setTextColor(ContextCompat.getColor(this, colorIds[colorId]));
                } else {
                    ((CaptionSticker) stickerView.getCurrentSticker()).setTextColor(Color.parseColor(colorCode));
                }
            } else {
                ((CaptionSticker) stickerView.getCurrentSticker()).setTextColor(ContextCompat.getColor(this, colorIds[colorId]));
            }
            Log.d("Shader Value:", String.valueOf(((CaptionSticker) stickerView.getCurrentSticker()).getShader()));
            Bundle bundle = new Bundle();
            bundle.putString("Click", "TextSticker");
            firebaseAnalytics.logEvent("Main_TextSticker_Add", bundle);
        } else {
            stickerView.e();
        }
    }

    /**
     * Creates an interstitial for the fb_full placement and starts loading it. The listener only
     * forwards to the base class, except on dismissal. Each call replaces the interstitialAd
     * field, and every place that shows the ad checks isAdLoaded first.
     */
    public void loadInterstitialAd() {
        this.interstitialAd = new InterstitialAd(getBaseContext(), getString(R.string.fb_full));
        this.interstitialAd.setAdListener(new AbstractAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                super.onAdLoaded(ad);
            }

            @Override
            public void onError(Ad ad, AdError error) {
                super.onError(ad, error);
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
                // Reloading on dismissal means a fresh ad is already loading for the next tap that
                // reaches the adLimit threshold.
                loadInterstitialAd();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                super.onLoggingImpression(ad);
            }
        });
        this.interstitialAd.loadAd();
    }
    /**
     * Rewrites the caption stored in lastSticker with new text, font and color. It acts only when
     * the current sticker is a CaptionSticker. Color resets to black and alignment to center
     * before the chosen color is applied with the same rule as addNewTextSticker. When
     * textEditMode is 1, the current sticker's texture is cleared before the color is set.
     */
    public void updateTextSticker(String text) {
        if (stickerView.getCurrentSticker() instanceof CaptionSticker) {
            ((CaptionSticker) lastSticker).setText(text);
            ((CaptionSticker) lastSticker).setTextColor(Color.BLACK);
            ((CaptionSticker) lastSticker).setTextAlign(Layout.Alignment.ALIGN_CENTER);
            ((CaptionSticker) lastSticker).resizeText();

            Typeface myTypeface = Typeface.createFromAsset(getAssets(), "font" + fontId + ".ttf");

            assert lastSticker != null;
            ((CaptionSticker) lastSticker).setTypeface(myTypeface);

            stickerView.replace(lastSticker);
            stickerView.invalidate();
            assert lastSticker != null;
            if (colorId == 0) {
                Log.d("text color: ", colorCode);
                if (textEditMode == 1) {
                    ((CaptionSticker) stickerView.getCurrentSticker()).clearTexture();
                }
                if (colorCode.isEmpty()) {
                    ((CaptionSticker) lastSticker).setTextColor(ContextCompat.getColor(this, colorIds[colorId]));
                } else {
                    ((CaptionSticker) lastSticker).setTextColor(Color.parseColor(colorCode));
                }
            } else {
                if (textEditMode == 1) {
                    ((CaptionSticker) stickerView.getCurrentSticker()).clearTexture();
                }
                ((CaptionSticker) lastSticker).setTextColor(ContextCompat.getColor(this, colorIds[colorId]));
            }
            Bundle bundle = new Bundle();
            bundle.putString("Click", "TextSticker");
            firebaseAnalytics.logEvent("Main_TextSticker_Edited", bundle);
        }
    }

    /**
     * Routes results by request code. 100 is a gallery pick that goes on to cropping.
     * UCrop.REQUEST_CROP applies the crop according to pickMode. 108 shows pickedBitmap. 111
     * carries text, font and color from EditTextActivity. Results other than RESULT_OK are
     * ignored, except for 100, which shows a toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case UCrop.REQUEST_CROP:
                if (resultCode == RESULT_OK) {
                    // UCrop.getOutput gives the destination URI, which is the timestamped cache
                    // file set up in startCrop.
                    Uri resultUri = UCrop.getOutput(data);
                    if (resultUri != null) {
                        String realPath = getPathFromUri(resultUri);
                        Log.i(LOG_TAG, "Image Path : " + realPath);

                        // Decoding tries MediaStore.Images.Media.getBitmap first. On IOException
                        // it opens a stream and decodes it directly. If both fail, the exception
                        // is printed and pickedBitmap keeps what it held before.
                        try {
                            pickedBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
                        } catch (IOException e) {
                            try {
                                InputStream stream = getContentResolver().openInputStream(resultUri);
                                pickedBitmap = BitmapFactory.decodeStream(stream);
                                stream.close();
                            } catch (IOException ioException) {
                                ioException.printStackTrace();
                            }
                        }
                        // Mode 2 loads the crop by URI straight into backgroundImageView, without
                        // using pickedBitmap, and resets the mode to 1.
                        if (MainActivity.pickMode == 2) {
                            backgroundImageView.setImageURI(resultUri);
                            MainActivity.pickMode = 1;
                        } else if (MainActivity.pickMode == 3) {

                            // Face photos are scaled so the longer side is 800 pixels; a 2000x1000
                            // crop becomes 800x400. photoView gets the same scaled bitmap in both
                            // branches, and the mode goes back to 1.
                            Bitmap scaled = scaleBitmap(pickedBitmap, 800);
                            if (galleryTarget.equals("1")) {
                                girlsImageView.setBitmap(scaled);
                                photoView.setImageBitmap(scaled);
                            } else {
                                photoView.setImageBitmap(scaled);
                                customImageView.setBitmap(scaled);
                            }
                            MainActivity.pickMode = 1;
                            Bundle bundle = new Bundle();
                            bundle.putString("Click", "Effect");
                            firebaseAnalytics.logEvent("Main_Effect_Apply", bundle);
                        } else if (MainActivity.pickMode == 4) {
                            // Mode 4 decodes the crop again at full size and sets it as the
                            // texture of the current sticker, cast to CaptionSticker. The texture
                            // tile that set this mode checked for that type before starting the
                            // pick.
                            try {

                                Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
                                ((CaptionSticker) stickerView.getCurrentSticker()).setTextureBitmap(bitmap);

                                stickerView.invalidate();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                break;
            case 100:
                // A missing Intent or a result other than RESULT_OK shows the toast. An Intent
                // whose getData() is null is dropped without a message.
                if (resultCode == RESULT_OK && null != data) {
                    if (data.getData() != null) {
                        startCrop(data.getData());
                    }
                } else {
                    Toast.makeText(this, "You haven't picked Image", Toast.LENGTH_LONG).show();
                }
                break;
            case 108:
                if (resultCode == RESULT_OK) {
                    // The bitmap goes onto photoView for any RESULT_OK. Only in mode 3 is it also
                    // given, unscaled, to customImageView, with the mode reset and an analytics
                    // event logged.
                    photoView.setImageBitmap(pickedBitmap);
                    if (MainActivity.pickMode == 3) {
                        customImageView.setBitmap(pickedBitmap);
                        MainActivity.pickMode = 1;
                        Bundle bundle = new Bundle();
                        bundle.putString("Click", "Effect");
                        firebaseAnalytics.logEvent("Main_Effect_Apply", bundle);
                    }

                }
                break;
            // Font and color ids default to 0 when the extras are absent. numberId 1 means edit
            // lastSticker; any other value means add a new caption. A null text changes no
            // sticker, but the font, color and number fields have already been updated.
            case 111:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        String text = data.getStringExtra("extra_text_sticker_id");
                        fontId = data.getIntExtra("extra_font_id", 0);
                        colorId = data.getIntExtra("extra_color_id", 0);
                        colorCode = data.getStringExtra("extra_color_code");
                        numberId = data.getIntExtra("number_id", 0);
                        if (text != null) {
                            if (numberId == 1) {
                                updateTextSticker(text);
                            } else {
                                addNewTextSticker(text);
                            }
                        }
                    }
                }
        }
    }

    /**
     * Opens EditTextActivity for a new caption with "number" set to 0; the result returns on
     * request code 111. Like every tool handler, it first counts the tap toward an interstitial,
     * unlocks the sticker view and turns off brushPage pen mode. It also hides the bottom panel.
     */
    public void testAddText(View view) {
        adClickCount++;
        if (adClickCount % HomeActivity.adLimit == 0) {
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }
        }
        stickerView.setLocked(false);
        brushPage.setPenModeSelected(false);
        bottomRecyclerView.setVisibility(View.GONE);
        Intent intent = new Intent(this, EditTextActivity.class);
        intent.putExtra("number", 0);
        startActivityForResult(intent, 111);
        Bundle bundle = new Bundle();
        bundle.putString("Click", "Add_text");
        firebaseAnalytics.logEvent("Main_Btn_AddText", bundle);
    }

    /**
     * With at least one sticker on the canvas, back opens the confirmation dialog. With none, the
     * activity finishes at once.
     */
    @Override
    public void onBackPressed() {
        if (stickerView.getStickerCount() > 0) {
            showExitDialog();
        } else {
            finish();
        }
    }

    /**
     * Setup order matters here. The window is made fullscreen before setContentView, the banner
     * needs the inflated layout, and addTextSticker for the "Text" extra runs only after
     * stickerView is assigned. The launching Intent must carry extras, because getExtras() is
     * dereferenced without a check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        loadBannerAd();
        loadInterstitialAd();
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        stickerDialog = new Dialog(this);
        stickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        stickerDialog.setContentView(R.layout.activity_select_sticker);


        photoView = (PhotoView) findViewById(R.id.img_photo);
        bottomRecyclerView = (RecyclerView) findViewById(R.id.list_back);
        faceImageContainer = (LinearLayout) findViewById(R.id.add_face_img);
        backgroundButton = (ImageView) findViewById(R.id.background);
        addPhotoButton = (ImageView) findViewById(R.id.add_photo);
        addTextButton = (ImageView) findViewById(R.id.add_text);
        stickerButton = (ImageView) findViewById(R.id.sticker);
        textureButton = (ImageView) findViewById(R.id.texture);

        Intent clickIntent = getIntent();
        clickSource = clickIntent.getExtras().getString("click");
        textExtra = clickIntent.getExtras().getString("Text");


        storageHelper = new StorageHelper(getApplicationContext());
        backgroundImageView = (ImageView) findViewById(R.id.background_img);
        customImageView = (CustomImageVIew) findViewById(R.id.custom_img);
        girlsImageView = (CustomImageVIew) findViewById(R.id.custom_img_girls);

        brushPage = (CustomPage) findViewById(R.id.page_brush);

        stickerView = (StickerView) findViewById(R.id.sticker_view);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (textExtra != null) {
            if (!textExtra.isEmpty()) {
                addTextSticker(textExtra);
            }
        }

        for (int i = 1; i <= 26; i++) {

            numberList.add(i);

        }

        // Starts with the first background drawable. Later picks replace it through
        // BackgroundAdapter or a mode 2 crop.
        backgroundImageView.setBackgroundResource(backgroundIds[0]);

        // currently you can config your own icons and icon event
        // the event you can custom
        StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(this,
                R.drawable.ic_delete_sticker), 0);
        deleteIcon.setIconEvent(new DeleteStickerEvent());

        StickerIcon zoomIcon = new StickerIcon(ContextCompat.getDrawable(this,
                R.drawable.ic_scale), 3);
        zoomIcon.setIconEvent(new ZoomStickerEvent());

        StickerIcon flipIcon = new StickerIcon(ContextCompat.getDrawable(this,
                R.drawable.ic_flip), 2);
        flipIcon.setIconEvent(new FlipStickerEvent());

        StickerIcon copyIcon = new StickerIcon(ContextCompat.getDrawable(this,
                R.drawable.ic_copy), 1);
        copyIcon.setIconEvent(new CopyStickerEvent());

        // Gives StickerView its delete, zoom, flip and copy icons, each paired with the matching
        // event.
        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon, copyIcon));
        stickerView.setBackgroundColor(Color.WHITE);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        defaultFont = Typeface.createFromAsset(getAssets(), "font1.ttf");

        logoView = (ImageView) findViewById(R.id.img_logo);
        blinkAnimation = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.blink);
        logoView.startAnimation(blinkAnimation);

        // One Random serves the listener for its whole lifetime. nextInt(3)+1 yields 1, 2 or 3
        // with equal odds, which open RecommendedApp, NewOffersActivity, or an interstitial when
        // one is loaded. An analytics event is logged in every case.
        final Random random = new Random();
        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int randomNum = random.nextInt(3) + 1;
                if (randomNum == 1) {
                    Intent intent = new Intent(MainActivity.this, RecommendedApp.class);
                    startActivity(intent);
                } else if (randomNum == 2) {
                    Intent intent = new Intent(MainActivity.this, NewOffersActivity.class);
                    startActivity(intent);
                } else {
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putString("Click", "Gift");
                firebaseAnalytics.logEvent("Main_Gift_Suprise", bundle);
            }
        });

        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(BaseSticker sticker) {
                Log.d(LOG_TAG, "onStickerAdded");
            }

            @Override
            public void onStickerClicked(BaseSticker sticker) {
                Log.d(LOG_TAG, "onStickerClicked");
            }

            @Override
            public void onStickerDeleted(BaseSticker sticker) {
                Log.d(LOG_TAG, "onStickerDeleted");
            }

            @Override
            public void onStickerDragFinished(BaseSticker sticker) {
                Log.d(LOG_TAG, "onStickerDragFinished");
            }

            @Override
            public void onStickerTouchedDown(BaseSticker sticker) {
                Log.d(LOG_TAG, "onStickerTouchedDown");
            }

            @Override
            public void onStickerZoomFinished(BaseSticker sticker) {
                Log.d(LOG_TAG, "onStickerZoomFinished");
            }

            @Override
            public void onStickerFlipped(BaseSticker sticker) {
                Log.d(LOG_TAG, "onStickerFlipped");
            }

            // A double tap always sets lastSticker. If the sticker is a caption, the handler also
            // hides the bottom panel and publishes its shader and typeface through the static
            // fields. It then opens EditTextActivity with the caption's text, its color and
            // "number" 1, and the reply on request code 111 with number_id 1 goes to
            // updateTextSticker. Double taps on other sticker types do nothing more.
            @Override
            public void onStickerDoubleTapped(BaseSticker sticker) {
                Log.d(LOG_TAG, "onDoubleTapped: double tap will be with two click");
                lastSticker = stickerView.getCurrentSticker();
                if (stickerView.getCurrentSticker() instanceof CaptionSticker) {
                    bottomRecyclerView.setVisibility(View.GONE);

                    textShader = ((CaptionSticker) stickerView.getCurrentSticker()).getShader();
                    String mText = ((CaptionSticker) stickerView.getCurrentSticker()).getText();
                    int mColor = ((CaptionSticker) stickerView.getCurrentSticker()).getTextColor();
                    defaultFont = ((CaptionSticker) stickerView.getCurrentSticker()).getTypeface();
                    Log.d("color : ", String.valueOf(defaultFont));
                    Intent intent = new Intent(MainActivity.this, EditTextActivity.class);
                    intent.putExtra("textEdit", mText);
                    intent.putExtra("colorEdit", mColor);
                    intent.putExtra("number", 1);

                    startActivityForResult(intent, 111);

                    Bundle bundle = new Bundle();
                    bundle.putString("Click", "sticker_edit");
                    firebaseAnalytics.logEvent("Main_Sticker_Edit", bundle);
                }
            }
        });



        // Save requires both storage permissions. With them, the face container is hidden,
        // stickerView is written to a file from SaveFileHelper, and FullImageActivity opens with
        // that path and "activity" set to "1". A null file shows a toast instead. Without both
        // permissions, only WRITE_EXTERNAL_STORAGE is requested, with code 110, and the user has
        // to tap save again. The handler returns false in every case.
        if (toolbar != null) {
            toolbar.setTitle(R.string.app_name);
            toolbar.inflateMenu(R.menu.menu_save);
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.item_save) {
                        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                                PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {

                            // onResume makes this container visible again when the activity comes
                            // back to the foreground, for instance from FullImageActivity.
                            faceImageContainer.setVisibility(View.GONE);
                            File file = SaveFileHelper.getOutputFile(MainActivity.this, getString(R.string.app_name));
                            if (file != null) {
                                stickerView.save(file);
                                Intent intent = new Intent(MainActivity.this, FullImageActivity.class);
                                intent.putExtra("path", file.getAbsolutePath());
                                intent.putExtra("activity", "1");
                                startActivity(intent);

                                Bundle bundle = new Bundle();
                                bundle.putString("Click", "Save");
                                firebaseAnalytics.logEvent("Main_Image_Save", bundle);
                            } else {
                                Toast.makeText(MainActivity.this, "Can't save blank image", Toast.LENGTH_SHORT).show();
                            }

                        } else {

                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 110);
                        }
                    }
                    return false;
                }
            });
        }


        // Asks for storage access at startup when either the read or the write permission is
        // missing. It uses the same request code 110 as the save and gallery paths.
        if (!(ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) || !(ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 110);
        }


        // The Handler is created on the main thread inside onCreate, so the tour starts there 1000
        // ms later, after onCreate has assigned every view it targets.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showTutorial();
            }
        }, 1000);
    }

    /**
     * Releases the interstitial. The field is null only if onCreate never reached
     * loadInterstitialAd.
     */
    @Override
    protected void onDestroy() {
        if(interstitialAd!=null)
        {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * The toolbar home button goes through onBackPressed, so it gets the same exit confirmation.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 110: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
            }
        }
    }

    /**
     * Restores the face container that the save action hides.
     */
    @Override
    protected void onResume() {
        super.onResume();
        faceImageContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Shows or hides the background strip. If the panel is hidden, it opens in mode 1. If it is
     * open on backgrounds, it closes. If it is open on textures, it stays open and switches to
     * mode 1. The adapter is rebuilt and set on every call, including the one that hides the
     * panel.
     */
    public void testBackground(View view) {
        adClickCount++;
        if (adClickCount % HomeActivity.adLimit == 0) {
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }
        }
        stickerView.setLocked(false);
        brushPage.setPenModeSelected(false);
        Bundle bundle = new Bundle();
        bundle.putString("Click", "Bg");
        firebaseAnalytics.logEvent("Main_Btn_BG", bundle);
        if (bottomRecyclerView.getVisibility() == View.GONE) {
            bottomRecyclerView.setVisibility(View.VISIBLE);
            bottomPanelMode = 1;
        } else {
            if (bottomPanelMode == 1) {
                bottomRecyclerView.setVisibility(View.GONE);
            } else {
                bottomPanelMode = 1;
            }
        }

        bottomRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // The int array is boxed into a List<Integer> because the adapter takes a list.
        List<Integer> backGroundIds = new ArrayList<>(backgroundIds.length);
        for (int s : backgroundIds) {
            backGroundIds.add(s);
        }
        BackgroundAdapter backgroundAdapter = new BackgroundAdapter(backGroundIds, this);

        bottomRecyclerView.setAdapter(backgroundAdapter);
    }

    /**
     * Picks a photo for customImageView: galleryTarget "0" and pickMode 3 send the crop result
     * there. With both storage permissions the gallery opens with request code 100; otherwise the
     * write permission is requested and nothing is picked on this tap.
     */
    public void testGallery(View view) {
        galleryTarget = "0";
        adClickCount++;
        if (adClickCount % HomeActivity.adLimit == 0) {
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }
        }
        stickerView.setLocked(false);
        brushPage.setPenModeSelected(false);
        // Set before the permission check, so a denied request still leaves mode 3 in place for
        // whatever crop result comes next.
        pickMode = 3;
        Bundle bundle = new Bundle();
        bundle.putString("Click", "Add Photo");
        firebaseAnalytics.logEvent("Main_Btn_AddPhoto", bundle);
        bottomRecyclerView.setVisibility(View.GONE);
        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            this.startActivityForResult(photoPickerIntent, 100);

        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 110);
        }
    }

    /**
     * Follows the same flow as testGallery, except that galleryTarget "1" sends the scaled crop to
     * girlsImageView.
     */
    public void testGalleryGirls(View view) {
        galleryTarget = "1";
        adClickCount++;
        if (adClickCount % HomeActivity.adLimit == 0) {
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }
        }
        stickerView.setLocked(false);
        brushPage.setPenModeSelected(false);
        pickMode = 3;
        Bundle bundle = new Bundle();
        bundle.putString("Click", "Add Photo");
        firebaseAnalytics.logEvent("Main_Btn_AddPhoto", bundle);
        bottomRecyclerView.setVisibility(View.GONE);
        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            this.startActivityForResult(photoPickerIntent, 100);

        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 110);
        }
    }

    /**
     * Opens the shared picker dialog with stickerIds, after the usual tap counting and reset
     * steps.
     */
    public void testSticker(View view) {
        adClickCount++;
        if (adClickCount % HomeActivity.adLimit == 0) {
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }
        }
        stickerView.setLocked(false);
        brushPage.setPenModeSelected(false);
        bottomRecyclerView.setVisibility(View.GONE);
        showStickerPicker(stickerIds);
        Bundle bundle = new Bundle();
        bundle.putString("Click", "Sticker");
        firebaseAnalytics.logEvent("Main_Btn_Sticker", bundle);
    }

    /**
     * Opens the same picker dialog with symbolIds instead.
     */
    public void testSymbol(View view) {
        adClickCount++;
        if (adClickCount % HomeActivity.adLimit == 0) {
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }
        }
        stickerView.setLocked(false);
        brushPage.setPenModeSelected(false);
        bottomRecyclerView.setVisibility(View.GONE);
        showStickerPicker(symbolIds);
        Bundle bundle = new Bundle();
        bundle.putString("Click", "Sticker_Symbol");
        firebaseAnalytics.logEvent("Main_Sticker_Symbol", bundle);
    }

    /**
     * Texture tiles only apply to a caption, so the handler requires the current sticker to be a
     * CaptionSticker. Otherwise it hides the panel and asks for text to be selected. The show,
     * hide or switch logic matches testBackground, using mode 4.
     */
    public void testTexture(View view) {
        adClickCount++;
        if (adClickCount % HomeActivity.adLimit == 0) {
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }
        }
        stickerView.setLocked(false);
        brushPage.setPenModeSelected(false);
        if (stickerView.getCurrentSticker() instanceof CaptionSticker) {
            Bundle bundle = new Bundle();
            bundle.putString("Click", "Texture");
            firebaseAnalytics.logEvent("Main_Btn_Texture", bundle);
            if (bottomRecyclerView.getVisibility() == View.GONE) {
                bottomRecyclerView.setVisibility(View.VISIBLE);
                bottomPanelMode = 4;
            } else {
                if (bottomPanelMode == 4) {
                    bottomRecyclerView.setVisibility(View.GONE);
                } else {
                    bottomPanelMode = 4;
                }
            }

            bottomRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

            List<Integer> texIds = new ArrayList<>(textureIds.length);
            for (int s : textureIds) {
                texIds.add(s);
            }
            TextureAdapter textureAdapter = new TextureAdapter(texIds, this);

            bottomRecyclerView.setAdapter(textureAdapter);
        } else {
            bottomRecyclerView.setVisibility(View.GONE);
            Toast.makeText(this, "Please Select Text..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Horizontal strip of background drawables. A click clears any image set by a mode 2 crop and
     * sets the chosen drawable as the view's background.
     */
    class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundViewHolder> {

        private final LayoutInflater inflater;
        private final List<Integer> items;
        private final Context context;

        BackgroundAdapter(List<Integer> items, Context context) {
            this.items = items;
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Unboxes the id at a position that RecyclerView has bound, so the index stays within
         * items.
         */
        private int getItem(int position) {
            return items.get(position).intValue();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public BackgroundViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return newViewHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(BackgroundViewHolder backgroundViewHolder, int i) {
            bindBackground(backgroundViewHolder, i);
        }

        /**
         * Loads the drawable again on every bind; nothing is cached between binds.
         */
        public void bindBackground(BackgroundViewHolder holder, int position) {
            holder.imageView.setImageDrawable(ContextCompat.getDrawable(context, getItem(position)));
        }

        public BackgroundViewHolder newViewHolder(ViewGroup parent, int viewType) {
            return new BackgroundViewHolder(inflater.inflate(R.layout.backgrount_item, parent, false));
        }

        class BackgroundViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            BackgroundViewHolder(final View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.sticker_image);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition returns RecyclerView.NO_POSITION, which is -1, while
                        // the adapter is updating; the check skips such clicks.
                        int position = getAdapterPosition();
                        if (position >= 0) {

                            // An ImageView draws its image over its background, so the image from
                            // a cropped background is cleared first to let the chosen resource
                            // show.
                            backgroundImageView.setImageURI(null);
                            backgroundImageView.setBackgroundResource(items.get(position));
                        }
                    }
                });
            }
        }
    }

    /**
     * Strip of texture tiles for the current caption sticker. The first tile starts a gallery pick
     * in mode 4; the others apply a bundled drawable directly.
     */
    class TextureAdapter extends RecyclerView.Adapter<TextureAdapter.TextureViewHolder> {

        private final LayoutInflater inflater;
        private final List<Integer> items;
        private final Context context;

        TextureAdapter(List<Integer> items, Context context) {
            this.items = items;
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        private int getItem(int position) {
            return items.get(position).intValue();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public TextureViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return newViewHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(TextureViewHolder textureViewHolder, int i) {
            bindImage(textureViewHolder, i);
        }

        /**
         * Loads each texture drawable on bind in the same way as the background strip.
         */
        public void bindImage(TextureViewHolder holder, int position) {
            holder.imageView.setImageDrawable(ContextCompat.getDrawable(context, getItem(position)));
        }

        public TextureViewHolder newViewHolder(ViewGroup parent, int viewType) {
            return new TextureViewHolder(inflater.inflate(R.layout.backgrount_item, parent, false));
        }

        class TextureViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            TextureViewHolder(final View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.sticker_image);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        if (position >= 0) {
                            if (stickerView.getCurrentSticker() instanceof CaptionSticker) {

                                if (stickerView.getCurrentSticker() != null) {
                                    // Position 0 starts the gallery, and onActivityResult applies
                                    // the crop under pickMode 4. Without both storage permissions,
                                    // only the write permission is requested and no pick starts.
                                    if (position == 0) {
                                        // first tile picks a texture image from the gallery
                                        MainActivity.pickMode = 4;
                                        if (ContextCompat.checkSelfPermission(MainActivity.this,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                                && ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                                                == PackageManager.PERMISSION_GRANTED) {

                                            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                            startActivityForResult(photoPickerIntent, 100);

                                        } else {
                                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 110);
                                        }
                                    } else {
                                        // Decodes the resource at full resolution on each click
                                        // and sets it as the caption's texture; invalidate redraws
                                        // the sticker view.
                                        Bitmap background = BitmapFactory.decodeResource(getResources(), items.get(position).intValue());
                                        ((CaptionSticker) stickerView.getCurrentSticker()).setTextureBitmap(background);

                                        stickerView.invalidate();
                                    }
                                } else {
                                    Toast.makeText(MainActivity.this, "Please Select Text", Toast.LENGTH_SHORT).show();
                                }
                            }
                            // Runs for any valid position, even when the current sticker is not a
                            // caption.
                            selectedIndex = position;
                            // Resetting to 0 means a later updateTextSticker will not clear the
                            // texture that was just chosen.
                            textEditMode = 0;
                        }
                    }
                });
            }
        }
    }

    /**
     * Grid of sticker drawables for the picker dialog, serving both stickerIds and symbolIds.
     */
    class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {

        private final LayoutInflater inflater;
        private final List<Integer> items;
        private final Context context;

        StickerAdapter(List<Integer> items, Context context) {
            this.items = items;
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        private int getItem(int position) {
            return items.get(position).intValue();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public StickerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return newViewHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(StickerViewHolder stickerViewHolder, int i) {
            bindSticker(stickerViewHolder, i);
        }

        public void bindSticker(StickerViewHolder holder, int position) {
            holder.imageView.setImageDrawable(ContextCompat.getDrawable(context, getItem(position)));
        }

        public StickerViewHolder newViewHolder(ViewGroup parent, int viewType) {
            // Uses raw_item, while the background and texture strips share backgrount_item.
            return new StickerViewHolder(inflater.inflate(R.layout.raw_item, parent, false));
        }

        class StickerViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            StickerViewHolder(final View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.sticker_image);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        if (position >= 0) {
                            // Closes the shared dialog, then adds the clicked drawable as a new
                            // ImageSticker through addSticker.
                            stickerDialog.dismiss();
                            addSticker(getItem(position));
                        }
                    }
                });
            }
        }
    }
}
