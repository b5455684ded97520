package unnamed;

import androidx.viewpager2.widget.ViewPager2;

public final class PagerObserver extends DataObserver {
	public final int kind;
	public final Object target;

	public PagerObserver(int i, Object obj) {
		super();
		this.kind = i;
		this.target = obj;
	}

	@Override
	public final void onChanged() {
		int i = this.kind;
		Object obj = this.target;
		switch (i) {
			// kind 0 only sets flags on the ViewPager2. Any other kind refreshes the
			// PageAccessibilityProvider.
			case 0: {
				ViewPager2 viewPager2 = (ViewPager2)obj;
				// Its current-item and scroll flags are private to ViewPager2; the layout pass
				// asked for here is where the pager takes up the data change.
				viewPager2.requestLayout();
				return;
			}
			default:
				((PageAccessibilityProvider) obj).refresh();
				return;
		}
	}

	/**
	 * Any range change is handled as a full data change.
	 */
	@Override
	public final void onItemRangeChanged(int i, int i2) {
		onChanged();
	}
}
