/*
 * Adapts a list of file paths, shared with its caller, to a ViewPager. Each page is a new
 * ImageView with the whole file decoded into it, added to the container when instantiated and
 * removed when destroyed; the page view itself serves as the key object.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/** FullActivity's pages: one ImageView per image path, decoded from the file. */
public class ImagePagerAdapter extends PagerAdapter {

    /**
     * Serves as the context for each page's ImageView.
     */
    private final Activity activity;
    private final ArrayList<String> paths;

    /** paths is kept, not copied: the caller refills it and then calls refresh. */
    public ImagePagerAdapter(Context context, Activity activity, ArrayList<String> paths) {
        this.activity = activity;
        this.paths = paths;
    }

    /** Makes the pager show the list as it now is. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        // Decodes at full size with no sampling; a file that fails to decode gives a null bitmap
        // and an empty page.
        imageView.setImageBitmap(BitmapFactory.decodeFile(paths.get(position)));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    /** Every page is rebuilt on refresh, so pages of deleted files go. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
