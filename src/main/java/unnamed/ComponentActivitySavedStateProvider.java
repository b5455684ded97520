package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * kind 0 saves the result registry. Any other kind flushes fragment state and stops the lifecycle.
 */
public final class ComponentActivitySavedStateProvider implements SavedStateSupplier {
	public final int kind;
	public final HostActivity activity;

	public ComponentActivitySavedStateProvider(HostActivity hostActivity, int i) {
		this.kind = i;
		this.activity = hostActivity;
	}

	@Override
	public final Bundle saveState() {
		int i = this.kind;
		HostActivity hostActivity = this.activity;
		switch (i) {
			case 0: {
				Bundle bundle = new Bundle();
				ResultRegistry resultRegistry = hostActivity.resultRegistry;
				resultRegistry.getClass();
				HashMap hashMap = resultRegistry.keyToRequestCode;
				// Codes and keys are written as two lists from the same unchanged HashMap, so
				// values() and keySet() iterate in matching order and entry i of each list belongs
				// together.
				bundle.putIntegerArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_RCS", new ArrayList<>(hashMap.values()));
				bundle.putStringArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_KEYS", new ArrayList<>(hashMap.keySet()));
				bundle.putStringArrayList("KEY_COMPONENT_ACTIVITY_LAUNCHED_KEYS", new ArrayList<>(resultRegistry.launchedKeys));
				// A clone is stored, so later changes to pending results do not alter the saved
				// bundle.
				bundle.putBundle("KEY_COMPONENT_ACTIVITY_PENDING_RESULT", (Bundle)resultRegistry.pendingResults.clone());
				return bundle;
			}
			default:
				// markState is repeated until it returns false, then the lifecycle moves to
				// ON_STOP.
				do {
				} while (HostActivity.markState(hostActivity.fragmentManager()));
				hostActivity.fragmentLifecycle.handleLifecycleEvent(LifecycleEvent.ON_STOP);
				return new Bundle();
		}
	}
}
