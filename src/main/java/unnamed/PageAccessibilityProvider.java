package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * ViewPager2's private page-aware accessibility provider (PagerObserver kind 1): refresh() sets
 * the page actions (previous/next page) the pager offers for its current item.
 */
public final class PageAccessibilityProvider {
	public final ViewPager2 viewPager;

	public PageAccessibilityProvider(ViewPager2 viewPager) {
		this.viewPager = viewPager;
	}

	public void refresh() {
		int actionIdPageLeft = android.R.id.accessibilityActionPageLeft;
		int actionIdPageRight = android.R.id.accessibilityActionPageRight;
		int actionIdPageUp = android.R.id.accessibilityActionPageUp;
		int actionIdPageDown = android.R.id.accessibilityActionPageDown;
		// All four page actions are removed first, so none is left over from an earlier item or
		// orientation.
		ViewCompat.removeAccessibilityAction(viewPager, actionIdPageLeft);
		ViewCompat.removeAccessibilityAction(viewPager, actionIdPageRight);
		ViewCompat.removeAccessibilityAction(viewPager, actionIdPageUp);
		ViewCompat.removeAccessibilityAction(viewPager, actionIdPageDown);
		RecyclerView.Adapter adapter = viewPager.getAdapter();
		// An empty adapter, or user input turned off, gets no page actions at all.
		if (adapter == null || adapter.getItemCount() == 0 || !viewPager.isUserInputEnabled()) {
			return;
		}
		int itemCount = adapter.getItemCount();
		int currentItem = viewPager.getCurrentItem();
		// A vertical pager pages down for forward and up for backward.
		int actionIdPageForward = actionIdPageDown;
		int actionIdPageBackward = actionIdPageUp;
		if (viewPager.getOrientation() == ViewPager2.ORIENTATION_HORIZONTAL) {
			// In a right-to-left layout, forward is page left.
			boolean isLtr = viewPager.getLayoutDirection() != View.LAYOUT_DIRECTION_RTL;
			actionIdPageForward = isLtr ? actionIdPageRight : actionIdPageLeft;
			actionIdPageBackward = isLtr ? actionIdPageLeft : actionIdPageRight;
		}
		// The last item gets no forward action and the first no backward one. For example, with 3
		// items, item 0 offers forward only.
		if (currentItem < itemCount - 1) {
			// currentItem is captured now, so refresh must run again after each page change, or
			// the actions target the wrong page.
			ViewCompat.replaceAccessibilityAction(viewPager, new AccessibilityNodeInfoCompat.AccessibilityActionCompat(actionIdPageForward, null), null,
					(view, arguments) -> showPage(currentItem + 1));
		}
		if (currentItem > 0) {
			ViewCompat.replaceAccessibilityAction(viewPager, new AccessibilityNodeInfoCompat.AccessibilityActionCompat(actionIdPageBackward, null), null,
					(view, arguments) -> showPage(currentItem - 1));
		}
	}

	private boolean showPage(int item) {
		// Input may be turned off after refresh. The action then does nothing but still reports
		// that it was handled.
		if (this.viewPager.isUserInputEnabled()) {
			this.viewPager.setCurrentItem(item, true);
		}
		return true;
	}
}
