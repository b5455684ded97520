package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A drawable that draws the drawable in wrapped; callback is given to wrapped so that its
 * invalidate and schedule requests reach this drawable's own callback.
 */
public class WrappedDrawable extends Drawable {
	public Drawable wrapped;
	/**
	 * Meant to be set as wrapped's callback, so its invalidations and scheduled frames pass
	 * through this drawable to its host.
	 */
	public final Drawable.Callback callback = new Drawable.Callback() {
		@Override
		public void invalidateDrawable(Drawable who) {
			invalidateSelf();
		}

		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when) {
			scheduleSelf(what, when);
		}

		@Override
		public void unscheduleDrawable(Drawable who, Runnable what) {
			unscheduleSelf(what);
		}
	};

	/**
	 * context is not kept; wrapped stays null until a caller assigns it.
	 */
	public WrappedDrawable(Context context) {
	}

	@Override
	public void draw(Canvas canvas) {
		// Every delegate checks for null, since wrapped may be unset; then nothing is drawn.
		if (this.wrapped != null) {
			this.wrapped.draw(canvas);
		}
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		// Bounds pass down only on a change here; a drawable assigned later keeps its own bounds
		// until the next change.
		if (this.wrapped != null) {
			this.wrapped.setBounds(bounds);
		}
	}

	@Override
	public void setAlpha(int alpha) {
		if (this.wrapped != null) {
			this.wrapped.setAlpha(alpha);
		}
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		if (this.wrapped != null) {
			this.wrapped.setColorFilter(colorFilter);
		}
	}

	@Override
	public int getOpacity() {
		// With nothing wrapped, report transparent so the host never treats the blank area as
		// opaque.
		return this.wrapped != null ? this.wrapped.getOpacity() : PixelFormat.TRANSPARENT;
	}
}
