/*
 * Saved view state that adds one checked flag to AbsSavedState, written after the superclass data
 * as an int (1 for true, 0 for false) and read back in that same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

/**
 * Saved state that additionally carries a single checked flag.
 */
public final class BooleanSavedState extends AbsSavedState {

    public static final Parcelable.Creator<BooleanSavedState> CREATOR = new ParcelCreator(2);

    public boolean checked;

    public BooleanSavedState(Parcelable superState) {
        super(superState);
    }

    public BooleanSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        // Any stored value other than 1 reads back as false.
        checked = source.readInt() == 1;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(checked ? 1 : 0);
    }

}
