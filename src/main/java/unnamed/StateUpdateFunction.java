/*
 * Function applied to a back stack entry. It sets both flags to true, passes the entry, the stored
 * boolean and the Parcelable deque to the dispatcher, and returns UNIT.
 */
package unnamed;

import android.os.Parcelable;

import androidx.navigation.NavBackStackEntry;

import java.util.ArrayDeque;
import java.util.function.Function;

public final class StateUpdateFunction implements Function {
    public final BooleanFlag firstFlag;
    public final BooleanFlag secondFlag;
    public final Dispatcher dispatcher;
    public final boolean flag;
    public final ArrayDeque<Parcelable> callback;

    public StateUpdateFunction(BooleanFlag firstFlag, BooleanFlag secondFlag, Dispatcher dispatcher, boolean flag, ArrayDeque<Parcelable> callback) {
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.dispatcher = dispatcher;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public final Object apply(Object obj) {
        NavBackStackEntry veiw = (NavBackStackEntry) obj;
        // Throws NullPointerException on a null entry before any flag changes.
        veiw.getClass();
        // Both flags are set before dispatch, so they already read true while dispatch runs.
        this.firstFlag.value = true;
        this.secondFlag.value = true;
        this.dispatcher.dispatch(veiw, this.flag, this.callback);
        return ProfileInstallerHelper.UNIT;
    }
}
