/*
 * Drives drag gestures for one edge drawer of a DrawerLayout through ViewDragHelper. The helper
 * picks the drawer to move through tryCaptureView or onEdgeDragStarted. It clamps the drawer
 * horizontally while the vertical position stays fixed, and each move turns the left edge into an
 * on-screen fraction stored through DrawerViews. On release the drawer settles fully open or
 * closed, decided by fling direction or, with no velocity, by whether more than half of it is
 * showing. dragHelper must be assigned before drags begin, because several callbacks call it; an
 * edge touch posts peekRunnable after 160 ms.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;

import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerDragCallback extends ViewDragHelper.Callback {
    public final DrawerLayout drawerLayout;
    public final int gravity;
    public ViewDragHelper dragHelper;
    public final PeekRunnable peekRunnable;

    public DrawerDragCallback(DrawerLayout drawerLayout, int i) {
        this.drawerLayout = drawerLayout;
        this.peekRunnable = new PeekRunnable(4, this);
        this.gravity = i;
    }

    @Override
    public final boolean tryCaptureView(View child, int pointerId) {
        // Only a drawer view that is unlocked and whose absolute gravity matches this callback's
        // side can be captured.
        return DrawerViews.isDrawerView(child) && DrawerViews.checkDrawerViewAbsoluteGravity(this.drawerLayout, child, this.gravity) && this.drawerLayout.getDrawerLockMode(child) == DrawerLayout.LOCK_MODE_UNLOCKED;
    }

    @Override
    public final void onEdgeTouched(int edgeFlags, int pointerId) {
        this.drawerLayout.postDelayed(this.peekRunnable, 160);
    }

    @Override
    public final int clampViewPositionHorizontal(View child, int left, int dx) {
        if (DrawerViews.checkDrawerViewAbsoluteGravity(this.drawerLayout, child, Gravity.LEFT)) {
            // For a left drawer, left stays between -width (hidden) and 0 (fully shown); a drawer
            // 300 wide gives -300..0.
            return Math.max(-child.getWidth(), Math.min(left, 0));
        }
        int width = this.drawerLayout.getWidth();
        // For a right drawer, left stays between parent width minus drawer width (fully shown) and
        // parent width (hidden).
        return Math.max(width - child.getWidth(), Math.min(left, width));
    }

    @Override
    public final int clampViewPositionVertical(View child, int top, int dy) {
        // Returning the current top keeps every drag purely horizontal.
        return child.getTop();
    }

    @Override
    public final int getViewHorizontalDragRange(View child) {
        return DrawerViews.isDrawerView(child) ? child.getWidth() : 0;
    }

    @Override
    public final void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        float width = (float) changedView.getWidth();
        // Visible fraction: a left drawer uses (left + width) / width, so left -150 with width 300
        // gives 0.5; a right drawer uses (parentWidth - left) / width.
        float width2 = (DrawerViews.checkDrawerViewAbsoluteGravity(this.drawerLayout, changedView, Gravity.LEFT) ? left + width : this.drawerLayout.getWidth() - left) / width;
        DrawerViews.setDrawerViewOffset(this.drawerLayout, changedView, width2);
        // 4 is View.INVISIBLE and 0 is View.VISIBLE, so a drawer pushed fully off screen is
        // hidden.
        changedView.setVisibility(width2 == 0.0f ? 4 : 0);
        this.drawerLayout.invalidate();
    }

    @Override
    public final void onViewReleased(View releasedChild, float xvel, float yvel) {
        int paddingRight;
        float onScreen = ((DrawerLayoutParams) releasedChild.getLayoutParams()).onScreen;
        int width = releasedChild.getWidth();
        if (DrawerViews.checkDrawerViewAbsoluteGravity(this.drawerLayout, releasedChild, Gravity.LEFT)) {
            // The target is 0 (open) on a rightward fling, or at zero velocity when more than half
            // is showing; otherwise it is -width (closed).
            paddingRight = (xvel > 0.0f || (xvel == 0.0f && onScreen > 0.5f)) ? 0 : -width;
        } else {
            paddingRight = this.drawerLayout.getWidth();
            // A right drawer opens at parentWidth - width after a leftward fling or under the same
            // half-shown rule; otherwise it settles at parentWidth.
            if (xvel < 0.0f || (xvel == 0.0f && onScreen > 0.5f)) {
                paddingRight -= width;
            }
        }
        this.dragHelper.settleCapturedViewAt(paddingRight, releasedChild.getTop());
        this.drawerLayout.invalidate();
    }

    @Override
    public final void onViewCaptured(View capturedChild, int activePointerId) {
        ((DrawerLayoutParams) capturedChild.getLayoutParams()).isPeeking = false;
        // 3 and 5 are the Gravity.LEFT and Gravity.RIGHT values, so capturing one drawer closes
        // the opposite one if it exists.
        int otherGravity = this.gravity == 3 ? 5 : 3;
        View otherDrawer = DrawerViews.findDrawerWithGravity(this.drawerLayout, otherGravity);
        if (otherDrawer != null) {
            this.drawerLayout.closeDrawer(otherDrawer, true);
        }
    }

    @Override
    public final void onViewDragStateChanged(int state) {
        DrawerViews.updateDrawerState(this.drawerLayout, state, this.dragHelper.getCapturedView());
    }

    @Override
    public final void onEdgeDragStarted(int i, int i2) {
        View f;
        // Bit 1 is ViewDragHelper.EDGE_LEFT; any other edge flag maps to the right drawer.
        if ((i & 1) == 1) {
            f = DrawerViews.findDrawerWithGravity(this.drawerLayout, Gravity.LEFT);
        } else {
            f = DrawerViews.findDrawerWithGravity(this.drawerLayout, Gravity.RIGHT);
        }
        if (f != null && this.drawerLayout.getDrawerLockMode(f) == DrawerLayout.LOCK_MODE_UNLOCKED) {
            this.dragHelper.captureChildView(f, i2);
        }
    }
}
