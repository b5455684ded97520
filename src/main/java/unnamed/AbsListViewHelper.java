/*
 * Static pass-throughs that read and set whether an AbsListView's selected child view is enabled.
 */
package unnamed;

import android.widget.AbsListView;

public abstract class AbsListViewHelper {

    public static boolean isSelectedChildViewEnabled(AbsListView absListView) {
        return absListView.isSelectedChildViewEnabled();
    }

    public static void setSelectedChildViewEnabled(AbsListView absListView, boolean selectedChildViewEnabled) {
        absListView.setSelectedChildViewEnabled(selectedChildViewEnabled);
    }
}
