package unnamed;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

/**
 * ViewPager2 pages of a tabbed screen (banking request, settings), in the order they were added.
 */
public final class BankingPagerAdapter extends FragmentStateAdapter {
    public final ArrayList<Fragment> fragments = new ArrayList<>();

    public BankingPagerAdapter(Fragment host) {
        super(host);
    }

    public final void addFragment(Fragment fragment) {
        // Sends no change notification, so a page added after the pager has read the count only
        // appears once the pager is notified.
        fragments.add(fragment);
    }

    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance itself; the position must be below the page count.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
