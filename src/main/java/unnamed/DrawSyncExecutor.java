/*
 * Executor that runs a submitted task inside the next draw pass of the activity's decor view.
 * execute stores the task and then either invalidates the view or posts a DispatchFunction on the
 * next animation frame. onDraw runs the task and clears it. run unregisters this draw listener,
 * and it is posted once a full draw has been reported or once 10 seconds of uptime have passed
 * since construction.
 */
package unnamed;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.activity.ComponentActivity;
import androidx.activity.FullyDrawnReporter;

import java.util.concurrent.Executor;

public final class DrawSyncExecutor implements ViewTreeObserver.OnDrawListener, Runnable, Executor {
    public final ComponentActivity activity;
    public final long deadline;
    public boolean drawn;
    public Runnable pendingTask;

    public DrawSyncExecutor(ComponentActivity activity) {
        this.activity = activity;
        this.deadline = SystemClock.uptimeMillis() + 10000;
        this.drawn = false;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        // Only one task is held, so a second execute before the next draw replaces the first.
        this.pendingTask = runnable;
        View decorView = this.activity.getWindow().getDecorView();
        if (this.drawn) {
            // invalidate may only be called on the main thread, so other threads use
            // postInvalidate.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                decorView.invalidate();
                return;
            } else {
                decorView.postInvalidate();
                return;
            }
        }
        decorView.postOnAnimation(new DispatchFunction(6, this));
    }

    @Override // android.view.ViewTreeObserver.OnDrawListener
    public final void onDraw() {
        boolean z;
        Runnable runnable = this.pendingTask;
        if (runnable != null) {
            runnable.run();
            this.pendingTask = null;
            FullyDrawnReporter drawState = this.activity.getFullyDrawnReporter();
            z = drawState.isFullyDrawnReported();
            if (z) {
                this.drawn = false;
                // Removal is posted rather than done here, so it happens outside the draw dispatch
                // that is calling this method.
                this.activity.getWindow().getDecorView().post(this);
                return;
            }
            return;
        }
        // With no task pending, the listener still unregisters itself once uptime passes the
        // deadline.
        if (SystemClock.uptimeMillis() > this.deadline) {
            this.drawn = false;
            this.activity.getWindow().getDecorView().post(this);
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener(this);
    }
}
