/*
 * Keeps two parallel lists, fragments and titles, filled together by addFragment so that one
 * position indexes both. The pager asks for pages and titles by position, and this class simply
 * reads them back in insertion order.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** Pages over the fragments given with addFragment, in the order added. */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public SectionsPagerAdapter(Activity activity) {
        // The cast requires a FragmentActivity; any other Activity throws ClassCastException here.
        super(((FragmentActivity) activity).getSupportFragmentManager());
    }

    public void addFragment(Fragment fragment, String title) {
        // Adding to both in one call keeps the lists the same length.
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
