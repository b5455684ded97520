package unnamed;

import android.os.Parcelable;

import androidx.navigation.NavBackStackEntry;

import java.util.ArrayDeque;

/**
 * Pops one back-stack entry for StateUpdateFunction, saving its state into savedState when
 * saveState is true.
 */
public interface Dispatcher {
    /**
     * The popped entry's state is added to savedState only when saveState is true.
     */
    void dispatch(NavBackStackEntry entry, boolean saveState, ArrayDeque<Parcelable> savedState);
}
