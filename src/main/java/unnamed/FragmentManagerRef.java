package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

/**
 * The fragment manager that BackStackPopAction pops and AnimationCancelListener logs for. Its
 * primary navigation fragment and its back-stack pop are FragmentManager internals that are not
 * public, so a manager of this kind declares them.
 */
public abstract class FragmentManagerRef {
	public Fragment primaryNavigationFragment;

	/**
	 * Adds the records to pop for the given name and id to records (with true in isRecordPop)
	 * and reports whether anything is to be popped.
	 */
	public abstract boolean popBackStackState(ArrayList records, ArrayList isRecordPop, String name, int id, int flags);

	public static boolean isLoggingEnabled(int level) {
		// Uses FragmentManager's own check, so both log at the same levels.
		return FragmentManager.isLoggingEnabled(level);
	}
}
