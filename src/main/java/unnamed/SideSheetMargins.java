package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;

import com.google.android.material.sidesheet.SideSheetBehavior;

/**
 * The side sheet's edge delegate (Material's package-private SheetDelegate): sets the margin of
 * the coplanar sibling on the side next to the sheet.
 */
public final class SideSheetMargins {
    public final boolean leftEdge;

    public SideSheetMargins(boolean leftEdge) {
        this.leftEdge = leftEdge;
    }

    /**
     * The delegate for the sheet of behavior: the sheet is the sibling laid out with that
     * behavior, on the left edge when its absolute gravity is LEFT, else on the right.
     */
    public static SideSheetMargins of(SideSheetBehavior behavior, View sibling) {
        // A sibling without a parent gets the right-edge delegate. So does a parent where no child
        // uses this behavior.
        ViewGroup parent = (ViewGroup) sibling.getParent();
        for (int i = 0; parent != null && i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getLayoutParams() instanceof CoordinatorLayout.LayoutParams
                    && ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).getBehavior() == behavior) {
                int gravity = ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).gravity;
                // The child's layout direction resolves START and END, so a START sheet in a
                // right-to-left layout counts as the right edge.
                return new SideSheetMargins(GravityCompat.getAbsoluteGravity(gravity, child.getLayoutDirection()) == Gravity.LEFT);
            }
        }
        return new SideSheetMargins(false);
    }

    /**
     * Only one side is written. The margin on the opposite side keeps whatever value it had.
     */
    public void setMarginOffset(ViewGroup.MarginLayoutParams marginParams, int margin) {
        if (leftEdge) {
            marginParams.leftMargin = margin;
        } else {
            marginParams.rightMargin = margin;
        }
    }
}
