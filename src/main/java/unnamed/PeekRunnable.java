package unnamed;

import android.view.Gravity;
import android.view.View;

/**
 * The delayed peek of DrawerLayout's drag callback (kind 4, owner a DrawerDragCallback): slides
 * the drawer of the touched edge in by the edge size, unless it is locked or already further in.
 */
public final class PeekRunnable implements Runnable {
	public final int kind;
	public final Object owner;

	public PeekRunnable(int kind, Object owner) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public void run() {
		DrawerDragCallback callback = (DrawerDragCallback) this.owner;
		int peekDistance = callback.dragHelper.getEdgeSize();
		boolean leftEdge = callback.gravity == Gravity.LEFT;
		View toCapture;
		int childLeft;
		if (leftEdge) {
			toCapture = DrawerViews.findDrawerWithGravity(callback.drawerLayout, Gravity.LEFT);
			childLeft = (toCapture != null ? -toCapture.getWidth() : 0) + peekDistance;
		} else {
			toCapture = DrawerViews.findDrawerWithGravity(callback.drawerLayout, Gravity.RIGHT);
			childLeft = callback.drawerLayout.getWidth() - peekDistance;
		}
		if (toCapture != null && ((leftEdge && toCapture.getLeft() < childLeft) || (!leftEdge && toCapture.getLeft() > childLeft))
				&& callback.drawerLayout.getDrawerLockMode(toCapture) == 0) {
			callback.dragHelper.smoothSlideViewTo(toCapture, childLeft, toCapture.getTop());
			if (toCapture.getLayoutParams() instanceof DrawerLayoutParams) {
				((DrawerLayoutParams) toCapture.getLayoutParams()).isPeeking = true;
			}
			callback.drawerLayout.invalidate();
			View otherDrawer = DrawerViews.findDrawerWithGravity(callback.drawerLayout, leftEdge ? Gravity.RIGHT : Gravity.LEFT);
			if (otherDrawer != null) {
				callback.drawerLayout.closeDrawer(otherDrawer);
			}
		}
	}
}
