/*
 * Saved view state that carries a side sheet behaviour's state integer through a Parcel. The
 * parent state is written first and the integer after it. The parcel constructor reads them in the
 * same order, so the two must change together.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;
import android.view.View.BaseSavedState;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetSavedState extends BaseSavedState {

    public static final Parcelable.Creator<SideSheetSavedState> CREATOR = new ParcelCreator(10);

    public final int state;

    public SideSheetSavedState(Parcel source, ClassLoader loader) {

        super(source, loader);
        this.state = source.readInt();
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {

        super.writeToParcel(dest, flags);
        dest.writeInt(this.state);
    }

    public SideSheetSavedState(SideSheetBehavior<?> behavior) {
        super(AbsSavedState.EMPTY_STATE);
        // Only the behaviour's current state is kept, on top of an empty parent state.
        this.state = behavior.getState();
    }
}
