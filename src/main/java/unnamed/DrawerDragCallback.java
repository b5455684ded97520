package unnamed;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Drag callback for one drawer of drawerLayout, and gravity picks which one it serves.
 */
public final class DrawerDragCallback extends BottomSheetUtils {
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
    public final boolean canDragChild(View child, int pointerId) {
        return DrawerLayout.m(child) && this.drawerLayout.b(child, this.gravity) && this.drawerLayout.h(child) == 0;
    }

    @Override
    public final void onDragStart() {
        this.drawerLayout.postDelayed(this.peekRunnable, 160);
    }

    @Override
    public final int clampHorizontal(View child, int left) {
        if (this.drawerLayout.b(child, 3)) {
            // When b(child, 3) holds, left is kept in [-childWidth, 0], for example -300..0 for a
            // 300 px drawer.
            return Math.max(-child.getWidth(), Math.min(left, 0));
        }
        int width = this.drawerLayout.getWidth();
        // Otherwise left is kept in [parentWidth - childWidth, parentWidth], for example 780..1080
        // for parent 1080 and child 300.
        return Math.max(width - child.getWidth(), Math.min(left, width));
    }

    @Override
    public final int clampVertical(View child, int top) {
        // Returning the current top locks the drawer vertically.
        return child.getTop();
    }

    @Override
    public final int getViewOffset(View child) {
        return DrawerLayout.m(child) ? child.getWidth() : 0;
    }

    @Override
    public final void onViewMoved(View changedView, int left, int top) {
        float width = (float) changedView.getWidth();
        // Gives the shown fraction, from 0 to 1. For example, width 300 with left -150 gives 0.5,
        // and parent 1080 with left 930 gives 0.5.
        float width2 = (float) ((this.drawerLayout.b(changedView, 3) ? left + width : (float) (this.drawerLayout.getWidth() - left)) / width);
        this.drawerLayout.s(changedView, width2);
        // Uses the platform values INVISIBLE (4) at fraction 0 and VISIBLE (0) otherwise.
        changedView.setVisibility(width2 == 0.0f ? 4 : 0);
        this.drawerLayout.invalidate();
    }

    @Override
    public final void onViewReleased(View releasedChild, float xvel, float yvel) {
        int paddingRight;
        float onScreen = ((DrawerLayoutParams) releasedChild.getLayoutParams()).onScreen;
        int width = releasedChild.getWidth();
        if (this.drawerLayout.b(releasedChild, 3)) {
            // A positive fling, or no velocity with more than half shown, settles at 0. Anything
            // else settles at -width.
            paddingRight = (xvel > 0.0f || (xvel == 0.0f && onScreen > 0.5f)) ? 0 : -width;
        } else {
            paddingRight = this.drawerLayout.getWidth();
            // Mirrored rule: a negative fling, or no velocity with more than half shown, settles
            // at parentWidth - width.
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
        // Capturing one drawer passes the drawer on the opposite side to c(..., true).
        int otherGravity = this.gravity == 3 ? 5 : 3;
        View otherDrawer = this.drawerLayout.f(otherGravity);
        if (otherDrawer != null) {
            this.drawerLayout.c(otherDrawer, true);
        }
    }

    @Override
    public final void onStateChanged(int state) {
        this.drawerLayout.v(this.dragHelper.capturedView, state);
    }

    @Override
    public final void onSlide(int i, int i2) {
        View f;
        // The lowest edge bit picks f(3), and other edges pick f(5). Capture happens only when
        // h(f) is 0.
        if ((i & 1) == 1) {
            f = this.drawerLayout.f(3);
        } else {
            f = this.drawerLayout.f(5);
        }
        if (f != null && this.drawerLayout.h(f) == 0) {
            this.dragHelper.captureChildView(f, i2);
        }
    }
}
