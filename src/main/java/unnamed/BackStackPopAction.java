/*
 * Pops fragment back-stack state into the two record lists it is given. For a plain pop (negative
 * id, no name), it first tries the primary navigation fragment's child manager; only if that fails
 * does the owning manager's popBackStackState fill the lists.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public final class BackStackPopAction implements ItemListMatcher {
	public final FragmentManagerRef fragmentManager;
	public final String name;
	public final int id;

	public BackStackPopAction(FragmentManagerRef fragmentManagerRef, String str, int i) {
		this.fragmentManager = fragmentManagerRef;
		this.name = str;
		this.id = i;
	}

	@Override
	public final boolean matches(ArrayList arrayList, ArrayList arrayList2) {
		FragmentManagerRef fragmentManagerRef = this.fragmentManager;
		Fragment fragment = fragmentManagerRef.primaryNavigationFragment;
		// The child manager has already popped its own top entry here, so the method returns false
		// and adds nothing to either list.
		if (fragment != null && this.id < 0 && this.name == null && fragment.getChildFragmentManager().popBackStackImmediate(-1, 0)) {
			return false;
		}
		return fragmentManagerRef.popBackStackState(arrayList, arrayList2, this.name, this.id, 1);
	}
}
