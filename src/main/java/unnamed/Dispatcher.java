package unnamed;

import androidx.navigation.NavBackStackEntry;

/**
 * Pops one back-stack entry for StateUpdateFunction, saving its state into savedState when
 * saveState is true.
 */
public interface Dispatcher {
    void dispatch(NavBackStackEntry entry, boolean saveState, Callback savedState);
}
