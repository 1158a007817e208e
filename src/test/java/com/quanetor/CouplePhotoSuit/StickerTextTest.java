/*
 * Robolectric tests of MainActivity's sticker and caption tools: the sticker and symbol pickers,
 * the EditTextActivity round trip that adds or edits a CaptionSticker, texture fills and the
 * corner icons of the sticker canvas. Each test starts MainActivity afresh after resetting static
 * fields shared by MainActivity, HomeActivity and the font and colour fragments, since statics can
 * carry over from an earlier test. Activity results travel through the shadow: a helper takes the
 * intent MainActivity started for a result, and the test either runs EditTextActivity on it or
 * builds the reply itself. Then give feeds that reply back.
 */
package com.quanetor.CouplePhotoSuit;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaopo.flying.sticker.StickerView;
import com.yalantis.ucrop.UCrop;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import unnamed.CaptionSticker;
import unnamed.ColorFragment;
import unnamed.FontFragment;
import unnamed.SectionsPagerAdapter;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class StickerTextTest extends Host {
    private MainActivity main;
    private StickerView canvas;

    @Before
    public void open() {
        // Put back the values the tests start from; texture, for one, leaves pickMode at 4, and
        // the fragments keep the last font and colour picked.
        MainActivity.pickMode = 1;
        MainActivity.selectedIndex = 999;
        MainActivity.textEditMode = 0;
        MainActivity.adClickCount = 0;
        HomeActivity.adLimit = 5;
        FontFragment.fontId = 1;
        ColorFragment.colorId = 0;
        ColorFragment.colorCode = "";
        main = start(MainActivity.class, new Intent(app(), MainActivity.class).putExtra("click", "3"));
        canvas = main.findViewById(R.id.sticker_view);
    }

    /**
     * Started intents are handed out in order and each only once, so this returns the request that
     * this click produced.
     */
    private Intent editor() {
        click(main, R.id.add_text);
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    /**
     * Builds the reply EditTextActivity would give, always with font id 2. A colorId of 0 sends
     * extra_color_code instead of extra_color_id: done("b", 0, "#123456", 0) carries the code, and
     * done("c", 7, null, 0) carries id 7.
     */
    private static Intent done(String text, int colorId, String colorCode, int number) {
        Intent data = new Intent().putExtra("extra_text_sticker_id", text).putExtra("extra_font_id", 2).putExtra("number_id", number);
        return colorId == 0 ? data.putExtra("extra_color_code", colorCode) : data.putExtra("extra_color_id", colorId);
    }

    /**
     * receiveResult finds the request code MainActivity used for this intent and delivers
     * RESULT_OK with the data to its onActivityResult, so one request can be answered several
     * times.
     */
    private void give(Intent request, Intent data) {
        shadowOf(main).receiveResult(request, RESULT_OK, data);
    }

    private Intent next() {
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    private CaptionSticker caption() {
        return (CaptionSticker) canvas.getCurrentSticker();
    }

    private int color(int id) {
        return main.getColor(id);
    }

    /**
     * Robolectric records the font a typeface came from; the tests compare its family name with
     * the asset file name, such as font3.ttf.
     */
    private static String font(Typeface typeface) {
        return ((ShadowLegacyTypeface) Shadow.extract(typeface)).getFontDescription().getFamilyName();
    }

    /**
     * Down time and event time are both set to time, so the times a test passes are what
     * StickerView compares with the double-tap timeout; dispatching lets the view's intercept step
     * run first.
     */
    private void touch(int action, float x, float y, long time) {
        canvas.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
    }

    /**
     * Lifting 10 ms after the down at the same spot stays under the touch slop, so the canvas
     * reads a click, not a drag.
     */
    private void tap(float x, float y, long time) {
        touch(MotionEvent.ACTION_DOWN, x, y, time);
        touch(MotionEvent.ACTION_UP, x, y, time + 10);
    }

    /**
     * A RecyclerView creates its children only when laid out. Raw 480 and 800 used as measure
     * specs carry mode UNSPECIFIED, and layout then fixes the bounds at 480 by 800.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(480, 800);
        list.layout(0, 0, 480, 800);
        return list;
    }

    /**
     * The tab's root view is taken to be its GridView; the position doubles as the item id.
     */
    private static void pick(Fragment tab, int i) {
        GridView grid = (GridView) tab.getView();
        grid.performItemClick(grid.getChildAt(i), i, i);
    }

    /**
     * Reads the bitmap held by the caption's shader from its private mBitmap field.
     */
    private Bitmap shaderBitmap() {
        return ReflectionHelpers.getField(caption().getShader(), "mBitmap");
    }

    // The sticker and symbol dialogs show their grids; a tile adds that sticker; close closes
    @Test
    public void pickers() {
        click(main, R.id.sticker);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView grid = laidOut(dialog.findViewById(R.id.stickers_recycler_view));
        // Tile index 2 holds the third sticker, sticker_sticker3; tapping it adds that sticker and
        // dismisses the dialog.
        grid.getChildAt(2).performClick();
        assertFalse(dialog.isShowing());
        Drawable shown = ReflectionHelpers.getField(canvas.getCurrentSticker(), "drawable");
        assertEquals(R.drawable.sticker_sticker3, shadowOf(shown).getCreatedFromResId());
        // testSymbol reopens the same dialog, now with 150 symbol tiles in the same grid.
        main.testSymbol(null);
        assertTrue(dialog.isShowing());
        assertEquals(150, grid.getAdapter().getItemCount());
        // Closing adds nothing, so the count stays at the one sticker from the first tile.
        dialog.findViewById(R.id.close_btn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, canvas.getStickerCount());
    }

    // The open picker is wide enough that each tile shows its sticker at least at its own size
    @Test
    public void pickerWidth() {
        click(main, R.id.sticker);
        idle(0);
        RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(R.id.stickers_recycler_view);
        ImageView tile = grid.getChildAt(0).findViewById(R.id.sticker_image);
        int own = tile.getDrawable().getIntrinsicWidth();
        // The tile's width less its padding must be at least the drawable's intrinsic width, so no
        // sticker is shrunk.
        assertTrue(tile.getWidth() + " px for a " + own + " px sticker", tile.getWidth() - tile.getPaddingLeft() - tile.getPaddingRight() >= own);
    }

    // Type, pick a font and a colour in the editor; done adds a caption with them
    @Test
    public void addText() {
        Intent request = editor();
        // number 0 marks a new caption; a double tap on an existing one sends 1 (see editText).
        assertEquals(0, request.getIntExtra("number", -1));
        EditTextActivity edit = start(EditTextActivity.class, request);
        ((EditText) edit.findViewById(R.id.edittext)).setText("Hi");
        TextView preview = edit.findViewById(R.id.textview);
        assertEquals("Hi", preview.getText().toString());
        SectionsPagerAdapter tabs = (SectionsPagerAdapter) EditTextActivity.pager.getAdapter();
        // Tab 0 lists fonts and tab 1 colours. Position p gives font id p+1 and colour id p, and
        // colour id k paints color k+1: position 2 is font3.ttf with id 3, and position 4 is
        // colour id 4 drawn as color5.
        pick(tabs.getItem(0), 2);
        pick(tabs.getItem(1), 4);
        assertEquals("font3.ttf", font(preview.getTypeface()));
        assertEquals(color(R.color.color5), preview.getCurrentTextColor());
        click(edit, R.id.right_btn);
        Intent data = shadowOf(edit).getResultIntent();
        assertEquals(RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("Hi", data.getStringExtra("extra_text_sticker_id"));
        assertEquals(3, data.getIntExtra("extra_font_id", 0));
        assertEquals(4, data.getIntExtra("extra_color_id", 0));
        assertEquals(0, data.getIntExtra("number_id", -1));
        // The editor's own reply goes back to MainActivity, which adds the caption from it.
        give(request, data);
        assertEquals("Hi", caption().getText());
        assertEquals("font3.ttf", font(caption().getTypeface()));
        assertEquals(color(R.color.color5), caption().getTextColor());
    }

    // Done with no text shows the toast and the editor stays
    @Test
    public void emptyText() {
        EditTextActivity edit = start(EditTextActivity.class, editor());
        click(edit, R.id.right_btn);
        assertEquals("Please Write Some Text.", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }

    // addNewTextSticker: colorId 0 takes colorCode, or color1 without one; colorId k takes color k+1
    @Test
    public void captionColours() {
        Intent request = editor();
        // All three replies answer the same request with number_id 0, so each adds a caption,
        // which is why the count ends at 3.
        give(request, done("a", 0, "", 0));
        assertEquals(color(R.color.color1), caption().getTextColor());
        // The code #123456 has no alpha, so it comes back fully opaque as 0xFF123456.
        give(request, done("b", 0, "#123456", 0));
        assertEquals(0xFF123456, caption().getTextColor());
        give(request, done("c", 7, null, 0));
        assertEquals(color(R.color.color8), caption().getTextColor());
        assertEquals(3, canvas.getStickerCount());
    }

    // A double tap opens the editor (number 1) on the caption; done updates that one; other number_ids add
    @Test
    public void editText() {
        Intent request = editor();
        // Colour id 5 draws as color6, which the reopened editor then shows in titleText.
        give(request, done("Hi", 5, null, 0));
        CaptionSticker hi = caption();
        // New stickers are centred, so the view's centre lands on the caption.
        float x = canvas.getWidth() / 2f, y = canvas.getHeight() / 2f;
        // The up events at 1010 and 1210 are 200 ms apart, inside the default 300 ms double-tap
        // timeout.
        tap(x, y, 1000);
        tap(x, y, 1200);
        Intent again = next();
        assertEquals(1, again.getIntExtra("number", 0));
        EditTextActivity edit = start(EditTextActivity.class, again);
        EditText field = edit.findViewById(R.id.edittext);
        assertEquals("Hi", field.getText().toString());
        assertEquals(color(R.color.color6), EditTextActivity.titleText.getCurrentTextColor());
        field.setText("Yo");
        click(edit, R.id.right_btn);
        // The editor echoes number 1, so the caption is updated in place: the same object gets the
        // new text and the count stays 1.
        give(again, shadowOf(edit).getResultIntent());
        assertSame(hi, caption());
        assertEquals("Yo", hi.getText());
        assertEquals(1, canvas.getStickerCount());
        // number_id 2 does not edit, so this reply adds a second caption.
        give(again, done("Ho", 1, null, 2));
        assertEquals(2, canvas.getStickerCount());
    }

    // No caption: toast; tile k paints the text with texture k; tile 0 picks and crops a photo for it
    @Test
    public void texture() throws Exception {
        click(main, R.id.texture);
        // Before any caption exists, the texture button only shows a toast.
        assertEquals("Please Select Text..", ShadowToast.getTextOfLatestToast());
        give(editor(), done("Hi", 1, null, 0));
        click(main, R.id.texture);
        RecyclerView strip = laidOut(main.findViewById(R.id.list_back));
        // Strip tile k applies texture k, here texture2; tile 0 is the photo option.
        strip.getChildAt(2).performClick();
        assertEquals(R.drawable.texture2, shadowOf(shaderBitmap()).getCreatedFromResId());
        grantStorage();
        strip.getChildAt(0).performClick();
        // Tile 0 sets pickMode 4 and starts a gallery ACTION_PICK; the picked image then goes to a
        // crop activity, answered below with UCrop's output URI.
        assertEquals(4, MainActivity.pickMode);
        Intent pick = next();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        give(pick, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        File photo = new File(main.getCacheDir(), "photo.png");
        // A real 37 by 23 PNG sits at the cropped URI so decoding it yields a bitmap. The shadow
        // describes that bitmap by the URI it was loaded from, which the last assertion checks.
        ImageIO.write(new BufferedImage(37, 23, BufferedImage.TYPE_INT_RGB), "png", photo);
        Uri cropped = Uri.fromFile(photo);
        give(next(), new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        assertEquals("Bitmap for " + cropped, shadowOf(shaderBitmap()).getDescription());
    }

    // A colour picked in the colour tab when editing a textured caption drops the texture
    @Test
    public void colourAfterTexture() {
        give(editor(), done("Hi", 1, null, 0));
        click(main, R.id.texture);
        // Texture tile 2 gives the caption a shader, which the later colour pick must clear.
        laidOut(main.findViewById(R.id.list_back)).getChildAt(2).performClick();
        assertNotNull(caption().getShader());
        float x = canvas.getWidth() / 2f, y = canvas.getHeight() / 2f;
        tap(x, y, 1000);
        tap(x, y, 1200);
        Intent again = next();
        EditTextActivity edit = start(EditTextActivity.class, again);
        // Colour position 12 is colour id 12, painted as color13.
        pick(((SectionsPagerAdapter) EditTextActivity.pager.getAdapter()).getItem(1), 12);
        click(edit, R.id.right_btn);
        give(again, shadowOf(edit).getResultIntent());
        assertNull(caption().getShader());
        assertEquals(color(R.color.color13), caption().getTextColor());
    }

    // The current sticker's icons flip, zoom (drag scales), copy and delete; the listener hears each
    @Test
    public void icons() {
        give(editor(), done("Hi", 1, null, 0));
        CaptionSticker hi = caption();
        // Corners come as four x,y pairs, and the box joins pairs 0-1, 1-3, 3-2 and 2-0, so pairs
        // 0 and 3 are opposite. Here pair 2 holds flip, pair 3 zoom, pair 1 copy and pair 0
        // delete.
        float[] p = hi.getCorners();
        tap(p[4], p[5], 1000);
        assertTrue(hi.isFlipped());
        touch(MotionEvent.ACTION_DOWN, p[6], p[7], 2000);
        // The finger moves along the diagonal from corner 0, half a diagonal past corner 3. Its
        // offset from the centre (p0+p6)/2 becomes p6-p0, double the starting (p6-p0)/2, so the
        // scale is 2 and the box width doubles within 0.5 px.
        touch(MotionEvent.ACTION_MOVE, (3 * p[6] - p[0]) / 2, (3 * p[7] - p[1]) / 2, 2050);
        touch(MotionEvent.ACTION_UP, (3 * p[6] - p[0]) / 2, (3 * p[7] - p[1]) / 2, 2100);
        float[] q = hi.getCorners();
        assertEquals(2 * (p[6] - p[0]), q[6] - q[0], 0.5f);
        // The copy icon adds a second caption with the same text and makes it current.
        tap(q[2], q[3], 3000);
        assertEquals(2, canvas.getStickerCount());
        assertNotSame(hi, caption());
        assertEquals("Hi", caption().getText());
        float[] c = caption().getCorners();
        // Deleting the current copy leaves the original in place.
        tap(c[0], c[1], 4000);
        assertEquals(1, canvas.getStickerCount());
        List<String> heard = new ArrayList<>();
        // The listener's callbacks are read back from what MainActivity logged under its tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) {
            heard.add(item.msg);
        }
        assertTrue(heard.toString(), heard.containsAll(Arrays.asList("onStickerFlipped", "onStickerZoomFinished", "onStickerDeleted")));
    }
}
