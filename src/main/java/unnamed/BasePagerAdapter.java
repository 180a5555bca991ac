/*
 * The common superclass of the fragment pager adapters; it only passes the FragmentManager on to
 * FragmentPagerAdapter.
 */
package unnamed;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Base of the tab pager adapters.
 */
public abstract class BasePagerAdapter extends FragmentPagerAdapter {

    public BasePagerAdapter(FragmentManager manager) {
        super(manager);
    }
}
