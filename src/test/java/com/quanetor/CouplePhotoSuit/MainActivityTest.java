/*
 * Tests the editor screen MainActivity: its starting state, the six-step tour, the background and
 * texture strip, picking and cropping photos, scaling, saving, the logo and the back press. editor
 * starts the activity with click "3" and an optional "Text" caption. The static fields pickMode,
 * adClickCount and adLimit carry over between tests, so they are reset before each one. tour
 * treats a TourView as the last child of the content root as the step currently shown.
 */
package com.quanetor.CouplePhotoSuit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.xiaopo.flying.sticker.StickerView;
import com.yalantis.ucrop.UCrop;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.CaptionSticker;
import unnamed.CopyStickerEvent;
import unnamed.DeleteStickerEvent;
import unnamed.FlipStickerEvent;
import unnamed.StickerIcon;
import unnamed.TourView;
import unnamed.ZoomStickerEvent;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends Host {
    @Before
    public void reset() {
        MainActivity.pickMode = 1;
        MainActivity.adClickCount = 0;
        HomeActivity.adLimit = 5;
    }

    private static MainActivity editor(String text) {
        // A null text means no caption sticker, which makes the canvas empty.
        return start(MainActivity.class, new Intent(app(), MainActivity.class).putExtra("click", "3").putExtra("Text", text));
    }

    private static View tour(Activity a) {
        ViewGroup root = a.findViewById(android.R.id.content);
        // Overlays are added last, so the top child is the newest one.
        View top = root.getChildAt(root.getChildCount() - 1);
        return top instanceof TourView ? top : null;
    }

    private static Uri png(String name, int w, int h) throws Exception {
        File f = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Writes a blank bitmap of the given size as a PNG in the cache directory and returns
            // it as a file Uri.
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    private static Bitmap shown(Activity a, int id) {
        // Assumes the ImageView holds a BitmapDrawable; any other drawable fails the cast.
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
    }

    // Background f1, four icons, save menu, black "Text" caption; six tour steps, shown once
    @Test
    public void opens() {
        MainActivity a = editor("Hi");
        assertEquals(R.drawable.f1, shadowOf(a.findViewById(R.id.background_img).getBackground()).getCreatedFromResId());
        StickerView sv = a.findViewById(R.id.sticker_view);
        // Reads StickerView's private icons list by reflection.
        List<StickerIcon> icons = ReflectionHelpers.getField(sv, "icons");
        Class<?>[] events = {DeleteStickerEvent.class, ZoomStickerEvent.class, FlipStickerEvent.class, CopyStickerEvent.class};
        // Checks the order as well as the types: delete, zoom, flip, then copy.
        for (int i = 0; i < 4; i++) assertEquals(events[i], icons.get(i).getIconEvent().getClass());
        assertNotNull(((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.item_save));
        CaptionSticker c = (CaptionSticker) sv.getCurrentSticker();
        assertEquals("Hi", c.getText());
        assertEquals(Color.BLACK, c.getTextColor());
        // Before each step no tour is shown. The first step appears after 1000 ms and each later
        // one 500 ms after the previous dismiss. Child 2 is the dismiss button, because TourView
        // adds the title, the content and then the button.
        for (int i = 0; i < 6; i++) {
            assertNull(tour(a));
            idle(i == 0 ? 1000 : 500);
            Button ok = (Button) ((ViewGroup) tour(a)).getChildAt(2);
            assertEquals("GOT IT", ok.getText());
            ok.performClick();
        }
        idle(1000);
        assertNull(tour(a));
        // A new editor shows no tour, so finishing the tour once is remembered.
        MainActivity b = editor(null);
        idle(1000);
        assertNull(tour(b));
    }

    // The strip shows backgrounds; a tile sets that background
    @Test
    public void background() {
        MainActivity a = editor(null);
        click(a, R.id.background);
        RecyclerView strip = a.findViewById(R.id.list_back);
        assertEquals(View.VISIBLE, strip.getVisibility());
        // Runs pending layout so that the RecyclerView has built the view holder for position 2.
        idle(0);
        // Position 2 sets f3, since position 0 is f1.
        strip.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(R.drawable.f3, shadowOf(a.findViewById(R.id.background_img).getBackground()).getCreatedFromResId());
    }

    // three-way toggle of testBackground / testTexture: hidden -> shown, same -> hidden, other -> switch
    @Test
    public void toggle() {
        MainActivity a = editor("Hi");
        RecyclerView strip = a.findViewById(R.id.list_back);
        int[] taps = {R.id.background, R.id.background, R.id.background, R.id.texture, R.id.texture, R.id.texture, R.id.background, R.id.background};
        // One letter per tap, giving the strip after that tap: B for the background adapter, T for
        // texture, G for gone. Traced: hidden to B, same to G, to B, other to T, same to G, to T,
        // other to B, same to G.
        String shows = "BGBTGTBG";
        for (int i = 0; i < taps.length; i++) {
            click(a, taps[i]);
            char s = shows.charAt(i);
            assertEquals(s == 'G' ? View.GONE : View.VISIBLE, strip.getVisibility());
            if (s != 'G')
                assertEquals(s == 'B', strip.getAdapter() instanceof MainActivity.BackgroundAdapter);
        }
    }

    // Each slot's pick goes through uCrop; the crop, longer side 800, shows in its slot and the photo view
    @Test
    public void facePhotos() throws Exception {
        grantStorage();
        MainActivity a = editor(null);
        int[] slots = {R.id.custom_img, R.id.custom_img_girls};
        for (int slot : slots) {
            // The second slot is reached by calling testGalleryGirls directly rather than by
            // clicking a view.
            if (slot == R.id.custom_img) click(a, R.id.add_photo); else a.testGalleryGirls(null);
            IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            assertEquals(100, pick.requestCode);
            // The pick returns a 1600x1200 image, which the app then hands to uCrop.
            shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(png("pick.png", 1600, 1200)));
            IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
            Uri out = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
            png(out.getLastPathSegment(), 1200, 1600);
            // Writes the crop output as a 1200x1600 file and gives BitmapFactory the size hint, so
            // the decoded crop is portrait.
            ShadowBitmapFactory.provideWidthAndHeightHints(out, 1200, 1600);
            shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
            Bitmap b = shown(a, slot);
            // The longer side, 1600, becomes 800, a factor of 0.5, so the width is 1200 x 0.5 =
            // 600.
            assertEquals(600, b.getWidth());
            assertEquals(800, b.getHeight());
            // The slot and the photo view show the very same Bitmap instance.
            assertSame(b, shown(a, R.id.img_photo));
        }
    }

    // A cancelled pick shows the toast and starts no crop
    @Test
    public void cancelledPick() {
        grantStorage();
        MainActivity a = editor(null);
        click(a, R.id.add_photo);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("You haven't picked Image", ShadowToast.getTextOfLatestToast());
        // A cancelled pick must not start uCrop.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    // scaleBitmap: the longer side becomes 800, landscape, portrait and square
    @Test
    public void scaleBitmap() {
        MainActivity a = editor(null);
        // Each row is input width, input height, expected width, expected height. 300x400 is
        // scaled up by 2 to 600x800, and a 500 square becomes 800 on both sides.
        int[][] cases = {{1600, 1200, 800, 600}, {300, 400, 600, 800}, {500, 500, 800, 800}};
        for (int[] c : cases) {
            Bitmap b = a.scaleBitmap(Bitmap.createBitmap(c[0], c[1], Bitmap.Config.ARGB_8888), 800);
            assertEquals(c[2], b.getWidth());
            assertEquals(c[3], b.getHeight());
        }
    }

    // Save writes the canvas under Pictures/<app_name> and opens it; without permissions it asks
    @Test
    public void save() {
        grantStorage();
        MainActivity a = editor("Hi");
        Toolbar bar = a.findViewById(R.id.toolbar);
        bar.getMenu().performIdentifierAction(R.id.item_save, 0);
        Intent full = started();
        assertEquals(FullImageActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("1", full.getStringExtra("activity"));
        File file = new File(full.getStringExtra("path"));
        // The file lands in Pictures/<app_name> under external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Pictures/" + a.getString(R.string.app_name)), file.getParentFile());
        assertTrue(file.length() > 0);
        // Denies the permission again, so the next save asks with request code 110 and starts
        // nothing else.
        shadowOf(app()).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        bar.getMenu().performIdentifierAction(R.id.item_save, 0);
        assertEquals(110, shadowOf(a).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started().getAction());
        assertNull(started());
    }

    // The logo opens RecommendedApp or NewOffersActivity at random
    @Test
    public void logo() {
        grantStorage();
        MainActivity a = editor(null);
        Set<String> seen = new HashSet<>();
        // Clicks up to 100 times and stops early once both screens have appeared; a click that
        // started nothing yields null and is skipped.
        for (int i = 0; i < 100 && seen.size() < 2; i++) {
            click(a, R.id.img_logo);
            Intent s = started();
            if (s != null) seen.add(s.getComponent().getClassName());
        }
        assertEquals(new HashSet<>(Arrays.asList(RecommendedApp.class.getName(), NewOffersActivity.class.getName())), seen);
    }

    // Back with a sticker asks (No stays, Yes finishes); on an empty canvas it finishes
    @Test
    public void back() {
        MainActivity a = editor("Hi");
        a.onBackPressed();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.txtNoExit).performClick();
        // After No, the dialog is closed and the activity is not finishing.
        assertFalse(d.isShowing() || a.isFinishing());
        a.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtYesExit).performClick();
        assertTrue(a.isFinishing());
        MainActivity b = editor(null);
        b.onBackPressed();
        // Without a sticker, back finishes at once and shows no dialog.
        assertTrue(b.isFinishing());
    }
}
