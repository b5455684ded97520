package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentContainer;

/**
 * A fragment container whose lookups are named findViewById and isHostAvailable
 * (FragmentViewWrapper's names for onFindViewById and onHasView).
 */
public abstract class HostContainer extends FragmentContainer {

	public abstract View findViewById(int id);

	public abstract boolean isHostAvailable();

	@Override
	public final View onFindViewById(int id) {
		// Final, so subclasses implement only the renamed lookups.
		return findViewById(id);
	}

	@Override
	public final boolean onHasView() {
		return isHostAvailable();
	}
}
