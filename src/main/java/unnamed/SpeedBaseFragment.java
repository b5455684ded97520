/*
 * Base for pages hosted inside SpeedMainFragment. onResume makes this page the host's
 * activeSubPage and stops updates on whichever page held that slot before, so at most one page is
 * recorded as active. Subclasses supply the abstract view, data and update hooks.
 * configureRecycler is a shared static setup for their lists.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.ui.speed.SpeedMainFragment;

public abstract class SpeedBaseFragment extends BaseSettingFragment {
    public SpeedMainFragment speedFragment;

    public SpeedBaseFragment(SpeedMainFragment speedFragment) {
        this.speedFragment = speedFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming A and then B calls A.stopUpdates before B becomes active. If the already-active
        // page resumes again, it stops its own updates.
        SpeedMainFragment frag = speedFragment;
        if (frag.activeSubPage != null) {
            SpeedBaseFragment currentPage = frag.activeSubPage;
            currentPage.stopUpdates();
        }
        frag.activeSubPage = this;
    }

    public abstract void bindViews();

    public abstract void registerListeners();

    public abstract void loadData();

    public abstract void onItemsLoaded(FeedHandler items);

    public abstract void onDataChanged(OrderVolume changeSet);

    public abstract void startUpdates();

    public abstract void stopUpdates();

    public abstract void refreshView();

    public abstract void showEmpty();

    public abstract void clearItems();

    // limits the view cache and the pool for view type 0 to 28 holders
    public static void configureRecycler(RecyclerView recycler) {
        recycler.setHasFixedSize(true);
        int maxRecycled = 28;
        recycler.setItemViewCacheSize(maxRecycled);
        // Also drops extra scrapped holders so the pool respects the new cap right away.
        recycler.getRecycledViewPool().setMaxRecycledViews(0, maxRecycled);
    }
}
