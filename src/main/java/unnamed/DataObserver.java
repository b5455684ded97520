package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewPager2's private DataSetChangeObserver: every range change of the adapter is handled as a
 * full data change (onChanged).
 */
public abstract class DataObserver extends RecyclerView.AdapterDataObserver {
	/**
	 * The one method a subclass must supply; every range change below ends here.
	 */
	@Override
	public abstract void onChanged();

	@Override
	public void onItemRangeChanged(int positionStart, int itemCount) {
		// Unlike the other overloads this one is not final, so a subclass may handle a plain range
		// change itself.
		onChanged();
	}

	@Override
	public final void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
		onChanged();
	}

	@Override
	public final void onItemRangeInserted(int positionStart, int itemCount) {
		onChanged();
	}

	@Override
	public final void onItemRangeRemoved(int positionStart, int itemCount) {
		onChanged();
	}

	@Override
	public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
		onChanged();
	}
}
