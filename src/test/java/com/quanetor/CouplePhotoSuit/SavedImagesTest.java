/*
 * Tests the screens that show saved work: FullImageActivity for a path, a My Work entry or a
 * shared bitmap; the MyWorkActivity grid; the FullActivity pager with share, rate, home and
 * delete; and three text screens. setUp grants storage, clears the static
 * MyWorkActivity.imagePaths and writes 20.png and 30.png, 20 and 30 px wide and 10 px high, into
 * Pictures/<app_name>. The width of the shown bitmap therefore tells which file is on screen. to
 * builds an intent carrying the source in "activity" and imgPos 1.
 */
package com.quanetor.CouplePhotoSuit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SavedImagesTest extends Host {
    private File dir;

    @Before
    public void setUp() throws Exception {
        grantStorage();
        // The list is static and outlives a test, so it is cleared to hold only what this test's
        // screens load.
        MyWorkActivity.imagePaths.clear();
        dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + "/" + app().getString(R.string.app_name));
        dir.mkdirs();
        // Runs twice, writing 20.png and then 30.png.
        for (int w = 20; w <= 30; w += 10) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, w + ".png"))) {
                Bitmap.createBitmap(w, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static Intent to(Class<?> type, String source) {
        return new Intent(app(), type).putExtra("activity", source).putExtra("imgPos", 1);
    }

    private static int shown(Activity a) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.full_img)).getDrawable()).getBitmap().getWidth();
    }

    /** The image sent through the chooser the app last started. */
    private static Intent shared() {
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        return send;
    }

    private static void home(Activity a) {
        click(a, R.id.home);
        // Home must start HomeActivity and finish the current screen.
        assertEquals(HomeActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    // The image from each source, the share chooser, close and home
    @Test
    public void savedImage() {
        // Source "1" shows the file named in the "path" extra.
        FullImageActivity a = start(FullImageActivity.class, to(FullImageActivity.class, "1").putExtra("path", new File(dir, "30.png").getPath()));
        assertEquals(30, shown(a));
        click(a, R.id.btn_share);
        shared();
        click(a, R.id.close_btn);
        assertTrue(a.isFinishing());
        // Opening My Work fills imagePaths. Source "0" then shows the entry at imgPos 1, whose
        // width is decoded from that path instead of assumed.
        start(MyWorkActivity.class, null);
        a = start(FullImageActivity.class, to(FullImageActivity.class, "0"));
        assertEquals(BitmapFactory.decodeFile(MyWorkActivity.imagePaths.get(1)).getWidth(), shown(a));
        // Source "2" shows the static sharedBitmap, here 7 px wide.
        FullImageActivity.sharedBitmap = Bitmap.createBitmap(7, 7, Bitmap.Config.ARGB_8888);
        a = start(FullImageActivity.class, to(FullImageActivity.class, "2"));
        assertEquals(7, shown(a));
        home(a);
    }

    // WhatsApp share toasts until the app is installed, then targets it
    @Test
    public void whatsapp() {
        Intent i = to(FullImageActivity.class, "1").putExtra("path", new File(dir, "20.png").getPath());
        // Without a package named com.whatsapp installed, the WhatsApp button only shows a toast.
        click(start(FullImageActivity.class, i), R.id.btn_whatsup);
        assertEquals("Please Install Whatsapp", ShadowToast.getTextOfLatestToast());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp";
        shadowOf(app().getPackageManager()).installPackage(info);
        click(start(FullImageActivity.class, i), R.id.btn_whatsup);
        // Once the package is installed, the shared intent is addressed to it.
        assertEquals("com.whatsapp", shared().getPackage());
    }

    // An image that can't be read is not shared, and a toast says so
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void unreadableImage() throws Exception {
        // Installs all three apps, so each button gets past its install check and reaches the
        // failed image read.
        for (String name : new String[]{"com.whatsapp", "com.facebook.katana", "com.instagram.android"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(app().getPackageManager()).installPackage(info);
        }
        // gone.png is never written, so the path points at nothing.
        FullImageActivity a = start(FullImageActivity.class, to(FullImageActivity.class, "1").putExtra("path", new File(dir, "gone.png").getPath()));
        for (int id : new int[]{R.id.btn_whatsup, R.id.btn_facebook, R.id.btn_insta, R.id.btn_share}) {
            ShadowToast.reset();
            click(a, id);
            assertEquals("Can't share this image", ShadowToast.getTextOfLatestToast());
        }
        File broken = new File(dir, "broken.png");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            // Three bytes that are not an image, so decoding broken.png fails.
            out.write(new byte[]{1, 2, 3});
        }
        // Source "0" lists the folder, broken.png included, and the pager is then moved onto it.
        FullActivity f = start(FullActivity.class, to(FullActivity.class, "0"));
        ((ViewPager) f.findViewById(R.id.myfivepanelpager)).setCurrentItem(FullActivity.imagePaths.indexOf(broken.getAbsolutePath()));
        ShadowToast.reset();
        click(f, R.id.ll_share_img);
        assertEquals("Can't share this image", ShadowToast.getTextOfLatestToast());
        // The failed share starts no activity.
        assertNull(started());
    }

    // My Work lists the saved images, a tap opens FullActivity, a deletion shows on return
    @Test
    public void myWork() {
        // Keeps the controller so that the same activity can later be paused and resumed; "click"
        // is passed as an int here.
        ActivityController<MyWorkActivity> c = Robolectric.buildActivity(MyWorkActivity.class, new Intent(app(), MyWorkActivity.class).putExtra("click", 4)).setup();
        GridView grid = c.get().findViewById(R.id.grid_my_work);
        assertEquals(2, grid.getAdapter().getCount());
        // Taps grid position 1, which must reach FullActivity as imgPos 1 with source "0".
        grid.performItemClick(null, 1, 1);
        Intent i = started();
        assertEquals(FullActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(1, i.getIntExtra("imgPos", 0));
        assertEquals("0", i.getStringExtra("activity"));
        new File(dir, "20.png").delete();
        // Resuming reloads the list, so the deleted file no longer counts.
        c.pause().resume();
        assertEquals(1, grid.getAdapter().getCount());
    }

    // The pager over the images; share, rate, home; delete Yes removes the file and closes
    @Test
    public void fullActivity() {
        FullActivity a = start(FullActivity.class, to(FullActivity.class, "0"));
        ViewPager pager = a.findViewById(R.id.myfivepanelpager);
        assertEquals(2, pager.getAdapter().getCount());
        // The pager opens at imgPos, here 1.
        assertEquals(1, pager.getCurrentItem());
        click(a, R.id.ll_share_img);
        shared();
        click(a, R.id.ll_rate_app);
        Intent rate = started();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().endsWith("id=" + app().getPackageName()));
        home(a);
        // Home finished the previous activity, so a new one is started to test close.
        a = start(FullActivity.class, to(FullActivity.class, "0"));
        click(a, R.id.close_btn);
        assertTrue(a.isFinishing());
        a = start(FullActivity.class, to(FullActivity.class, "0"));
        // Records the file at position 1, the page on screen, before deleting it.
        File shownFile = new File(FullActivity.imagePaths.get(1));
        click(a, R.id.ll_delete_img);
        ShadowDialog.getLatestDialog().findViewById(R.id.txtYesExit).performClick();
        assertFalse(shownFile.exists());
        assertTrue(a.isFinishing());
    }

    // Opened with a path, delete removes the image on screen after a swipe, not the path's
    @Test
    public void deleteShownImage() {
        File path = new File(dir, "20.png"), shownFile = new File(dir, "30.png");
        FullActivity a = start(FullActivity.class, to(FullActivity.class, "1").putExtra("path", path.getAbsolutePath()));
        ((ViewPager) a.findViewById(R.id.myfivepanelpager)).setCurrentItem(FullActivity.imagePaths.indexOf(shownFile.getAbsolutePath()));
        // The pager was moved to 30.png, so delete must remove the page on screen and leave the
        // file named by "path".
        click(a, R.id.ll_delete_img);
        ShadowDialog.getLatestDialog().findViewById(R.id.txtYesExit).performClick();
        assertFalse(shownFile.exists());
        assertTrue(path.exists());
    }

    // No in the delete dialog keeps the file and the screen
    @Test
    public void deleteNo() {
        FullActivity a = start(FullActivity.class, to(FullActivity.class, "0"));
        click(a, R.id.ll_delete_img);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.txtNoExit).performClick();
        assertFalse(d.isShowing());
        // Both files written in setUp are still there.
        assertEquals(2, dir.list().length);
        assertFalse(a.isFinishing());
    }

    // The privacy policy, recommended apps and new offers screens show their text
    @Test
    public void otherScreens() {
        // Each screen's visible text must contain the expected string.
        assertTrue(ShadowView.innerText(start(PrivacyPolicyActivity.class, null).getWindow().getDecorView()).contains(app().getString(R.string.privacy_policy)));
        assertTrue(ShadowView.innerText(start(RecommendedApp.class, null).getWindow().getDecorView()).contains("Recommended Apps"));
        assertTrue(ShadowView.innerText(start(NewOffersActivity.class, null).getWindow().getDecorView()).contains("New Offers"));
    }
}
