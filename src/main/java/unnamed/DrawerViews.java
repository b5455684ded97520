package unnamed;

import android.view.Gravity;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * DrawerLayout's package-private drawer lookups (isDrawerView, findDrawerWithGravity, ...), done
 * on its public API for ViewAccessibilityDelegate and DrawerDragCallback.
 */
public final class DrawerViews {
	private DrawerViews() {
	}

	/** True when the child's gravity puts it on the left or right edge. */
	public static boolean isDrawerView(View child) {
		// Throws ClassCastException for other params; gravity is resolved by the child's own
		// layout direction, not the drawer layout's.
		int gravity = ((DrawerLayout.LayoutParams) child.getLayoutParams()).gravity;
		int absGravity = GravityCompat.getAbsoluteGravity(gravity, child.getLayoutDirection());
		return (absGravity & Gravity.LEFT) != 0 || (absGravity & Gravity.RIGHT) != 0;
	}

	/**
	 * Resolved by the drawer layout's direction, so START and END become LEFT or RIGHT.
	 */
	public static int getDrawerViewAbsoluteGravity(DrawerLayout drawerLayout, View drawerView) {
		int gravity = ((DrawerLayout.LayoutParams) drawerView.getLayoutParams()).gravity;
		return GravityCompat.getAbsoluteGravity(gravity, drawerLayout.getLayoutDirection());
	}

	public static boolean checkDrawerViewAbsoluteGravity(DrawerLayout drawerLayout, View drawerView, int checkFor) {
		// Every bit of checkFor must be present, not just one of them.
		return (getDrawerViewAbsoluteGravity(drawerLayout, drawerView) & checkFor) == checkFor;
	}

	public static View findDrawerWithGravity(DrawerLayout drawerLayout, int gravity) {
		// Only the horizontal bits are compared, so any vertical gravity on either side is
		// ignored.
		int absHorizGravity = GravityCompat.getAbsoluteGravity(gravity, drawerLayout.getLayoutDirection())
				& Gravity.HORIZONTAL_GRAVITY_MASK;
		for (int i = 0; i < drawerLayout.getChildCount(); i++) {
			View child = drawerLayout.getChildAt(i);
			// The first matching child wins; null when none matches.
			if ((getDrawerViewAbsoluteGravity(drawerLayout, child) & Gravity.HORIZONTAL_GRAVITY_MASK) == absHorizGravity) {
				return child;
			}
		}
		return null;
	}

	public static View findVisibleDrawer(DrawerLayout drawerLayout) {
		for (int i = 0; i < drawerLayout.getChildCount(); i++) {
			View child = drawerLayout.getChildAt(i);
			// Partly open drawers count as visible, so a drawer mid-drag is returned too.
			if (isDrawerView(child) && drawerLayout.isDrawerVisible(child)) {
				return child;
			}
		}
		return null;
	}

	/** Keeps the shown fraction of the drawer in its layout params. */
	public static void setDrawerViewOffset(DrawerLayout drawerLayout, View drawerView, float slideOffset) {
		// Only the subclass has onScreen; with plain params nothing is kept, and updateDrawerState
		// then does nothing.
		if (drawerView.getLayoutParams() instanceof DrawerLayoutParams) {
			((DrawerLayoutParams) drawerView.getLayoutParams()).onScreen = slideOffset;
		}
	}

	/**
	 * When dragging ends (STATE_IDLE), a drawer fully shown or fully hidden is opened or closed
	 * without animation, which makes DrawerLayout update its own drawer state and tell its
	 * listeners.
	 */
	public static void updateDrawerState(DrawerLayout drawerLayout, int state, View drawerView) {
		// Dragging or settling states, a null view and plain params all leave the drawer state
		// alone.
		if (state != DrawerLayout.STATE_IDLE || !(drawerView != null && drawerView.getLayoutParams() instanceof DrawerLayoutParams)) {
			return;
		}
		float onScreen = ((DrawerLayoutParams) drawerView.getLayoutParams()).onScreen;
		// Exact compares: a drawer left partly open matches neither branch and keeps its state.
		if (onScreen == 0.0f) {
			drawerLayout.closeDrawer(drawerView, false);
		} else if (onScreen == 1.0f) {
			drawerLayout.openDrawer(drawerView, false);
		}
	}
}
