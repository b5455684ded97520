package unnamed;

import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The delayed peek of DrawerLayout's drag callback (kind 4): slides the drawer of the touched
 * edge in by the edge size, unless it is locked or already further in.
 */
public final class PeekRunnable implements Runnable {
	public final int kind;
	public final DrawerDragCallback callback;

	public PeekRunnable(int kind, DrawerDragCallback callback) {
		this.kind = kind;
		this.callback = callback;
	}

	@Override
	public void run() {
		// The peek distance is the drag helper's edge size.
		int peekDistance = callback.dragHelper.getEdgeSize();
		// Any gravity other than LEFT, START included, is treated as the right edge.
		boolean leftEdge = callback.gravity == Gravity.LEFT;
		View toCapture;
		int childLeft;
		if (leftEdge) {
			toCapture = DrawerViews.findDrawerWithGravity(callback.drawerLayout, Gravity.LEFT);
			// The left drawer peeks with its left edge at minus its width plus the edge size.
			// Without a drawer this is just the edge size, and nothing moves.
			childLeft = (toCapture != null ? -toCapture.getWidth() : 0) + peekDistance;
		} else {
			toCapture = DrawerViews.findDrawerWithGravity(callback.drawerLayout, Gravity.RIGHT);
			// The right drawer's left edge goes to the layout width minus the edge size.
			childLeft = callback.drawerLayout.getWidth() - peekDistance;
		}
		// Only moves an unlocked drawer that is less open than the peek position.
		if (toCapture != null && ((leftEdge && toCapture.getLeft() < childLeft) || (!leftEdge && toCapture.getLeft() > childLeft))
				&& callback.drawerLayout.getDrawerLockMode(toCapture) == DrawerLayout.LOCK_MODE_UNLOCKED) {
			callback.dragHelper.smoothSlideViewTo(toCapture, childLeft, toCapture.getTop());
			// isPeeking is set only when the params are DrawerLayoutParams.
			if (toCapture.getLayoutParams() instanceof DrawerLayoutParams) {
				((DrawerLayoutParams) toCapture.getLayoutParams()).isPeeking = true;
			}
			callback.drawerLayout.invalidate();
			// The opposite drawer is closed, so only the peeking one is out.
			View otherDrawer = DrawerViews.findDrawerWithGravity(callback.drawerLayout, leftEdge ? Gravity.RIGHT : Gravity.LEFT);
			if (otherDrawer != null) {
				callback.drawerLayout.closeDrawer(otherDrawer);
			}
		}
	}
}
