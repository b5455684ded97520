/*
 * Saved view state that adds a selected flag to the parent's state. The flag is written and read
 * as an int after the parent's data.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View.BaseSavedState;

public final class SavedSelectionState extends BaseSavedState {

    public boolean selected;

    public SavedSelectionState(Parcelable superState) {
        super(superState);
    }

    public SavedSelectionState(Parcel source, ClassLoader loader) {
        super(source, loader);

        if (loader == null) {
            loader = SavedSelectionState.class.getClassLoader();
        }

        // Must be read after super, matching the write order. Only 1 means selected.
        this.selected = source.readInt() == 1;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);

        out.writeInt(this.selected ? 1 : 0);
    }

    /**
     * Android rebuilds instances from the parcel through this static CREATOR.
     */
    public static final Parcelable.Creator<SavedSelectionState> CREATOR = new ParcelCreator(6);

}
