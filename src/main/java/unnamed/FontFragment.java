/*
 * Builds the font tab: all eight asset fonts are loaded once per onCreateView into a local array
 * shared by the cells and the tap handler. A tap stores the one-based font number in fontId and
 * sets that typeface on EditTextActivity.titleText, which must exist while this tab is in use.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.quanetor.CouplePhotoSuit.EditTextActivity;
import com.quanetor.CouplePhotoSuit.R;

/** The editor's font tab: the asset fonts font1.ttf..font8.ttf, each a sample in its own face. */
public class FontFragment extends Fragment {

    /** The chosen font: asset "font" + fontId + ".ttf". */
    public static int fontId = 1;
    /**
     * Must match the number of font assets; both the loading loop and the grid size use it.
     */
    private static final int FONT_COUNT = 8;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        final Typeface[] fonts = new Typeface[FONT_COUNT];
        // Adds 1 because the asset names count from 1 while the array counts from 0.
        for (int i = 0; i < FONT_COUNT; i++)
            fonts[i] = Typeface.createFromAsset(getActivity().getAssets(), "font" + (i + 1) + ".ttf");

        GridView grid = (GridView) inflater.inflate(R.layout.fragment_font, container, false);
        grid.setAdapter(new BaseAdapter() {
            public int getCount() { return FONT_COUNT; }
            public Object getItem(int i) { return fonts[i]; }
            public long getItemId(int i) { return i; }

            public View getView(int i, View convertView, ViewGroup parent) {
                TextView sample = new TextView(parent.getContext());
                sample.setText("Abc");
                sample.setTextSize(24);
                sample.setGravity(Gravity.CENTER);
                // These padding values are raw pixels, not dp.
                sample.setPadding(0, 16, 0, 16);
                sample.setTypeface(fonts[i]);
                return sample;
            }
        });
        grid.setOnItemClickListener((parent, view, i, id) -> {
            // Example: the third cell, i 2, stores fontId 3, which names font3.ttf.
            fontId = i + 1;
            EditTextActivity.titleText.setTypeface(fonts[i]);
        });
        return grid;
    }
}
