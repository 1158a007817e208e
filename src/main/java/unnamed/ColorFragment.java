/*
 * Builds the colour tab as a grid of plain coloured views, one for each resource in COLORS. A tap
 * resolves the colour, records its index and hex code in the static fields, sets
 * MainActivity.textEditMode to 1 and recolours EditTextActivity.titleText directly, so that view
 * must exist while this tab is in use.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.quanetor.CouplePhotoSuit.EditTextActivity;
import com.quanetor.CouplePhotoSuit.MainActivity;
import com.quanetor.CouplePhotoSuit.R;

/** The editor's colour tab: swatches of color1..color20, in the order of MainActivity's colorIds. */
public class ColorFragment extends Fragment {

    /** Index of the chosen colour in color1..color20. */
    public static int colorId = 0;
    /** The chosen colour as "#RRGGBB"; "" until one is tapped. */
    public static String colorCode = "";
    /**
     * The order matters: colorId is an index into this array.
     */
    private static final int[] COLORS = {R.color.color1, R.color.color2, R.color.color3,
            R.color.color4, R.color.color5, R.color.color6, R.color.color7, R.color.color8,
            R.color.color9, R.color.color10, R.color.color11, R.color.color12, R.color.color13,
            R.color.color14, R.color.color15, R.color.color16, R.color.color17, R.color.color18,
            R.color.color19, R.color.color20};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        GridView grid = (GridView) inflater.inflate(R.layout.fragment_color, container, false);
        grid.setAdapter(new BaseAdapter() {
            public int getCount() { return COLORS.length; }
            public Object getItem(int i) { return COLORS[i]; }
            public long getItemId(int i) { return i; }

            public View getView(int i, View convertView, ViewGroup parent) {
                // Ignores convertView and builds a fresh swatch on every call.
                View swatch = new View(parent.getContext());
                // 48 dp per row; at density 3.0 that is 144 px.
                swatch.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (48 * parent.getResources().getDisplayMetrics().density)));
                swatch.setBackgroundColor(color(i));
                return swatch;
            }
        });
        grid.setOnItemClickListener((parent, view, i, id) -> {
            int color = color(i);
            colorId = i;
            // Masks off the alpha before formatting, so the string always has six hex digits.
            // Example: 0xFF1E88E5 gives "#1E88E5", and a transparent colour loses its transparency
            // here.
            colorCode = String.format("#%06X", 0xFFFFFF & color);
            MainActivity.textEditMode = 1;
            EditTextActivity.titleText.setTextColor(color);
        });
        return grid;
    }

    private int color(int i) {
        // Needs the fragment to be attached, as getActivity supplies the context that resolves the
        // resource; the result includes alpha.
        return ContextCompat.getColor(getActivity(), COLORS[i]);
    }
}
