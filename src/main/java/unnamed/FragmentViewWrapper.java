/*
 * Finds views for a dialog fragment by looking in the wrapped container first and falling back to
 * the fragment's dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.DialogFragment;

public final class FragmentViewWrapper extends HostContainer {
	public final DialogFragment dialogFragment;
	public final HostContainer container;

	public FragmentViewWrapper(DialogFragment dialogFragment, HostContainer container) {
		this.dialogFragment = dialogFragment;
		this.container = container;
	}

	@Override
	public final View findViewById(int i) {
		HostContainer hostContainer = this.container;
		// The container takes precedence whenever it reports a host; the dialog is consulted only
		// otherwise.
		if (hostContainer.isHostAvailable()) {
			return hostContainer.findViewById(i);
		}
		Dialog dialog = this.dialogFragment.getDialog();
		if (dialog != null) {
			return dialog.findViewById(i);
		}
		// Reached when there is neither a host nor a dialog, which is the same case in which
		// isHostAvailable returns false.
		return null;
	}

	@Override
	public final boolean isHostAvailable() {
		HostContainer hostContainer = this.container;
		return hostContainer.isHostAvailable() || this.dialogFragment.getDialog() != null;
	}
}
