/*
 * Wraps a Drawable.ConstantState so that every drawable it creates comes back inside a
 * WrappedDrawable. Configuration and theme queries pass straight to the wrapped state. Each
 * newDrawable variant builds a fresh inner drawable from that state and sets the inner drawable's
 * callback to the wrapper's callback object.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class DrawableStateWrapper extends Drawable.ConstantState {
	public final Drawable.ConstantState wrappedState;

	public DrawableStateWrapper(Drawable.ConstantState state) {
		this.wrappedState = state;
	}

	@Override
	public boolean canApplyTheme() {
		return wrappedState.canApplyTheme();
	}

	@Override
	public int getChangingConfigurations() {
		return wrappedState.getChangingConfigurations();
	}

	@Override
	public Drawable newDrawable() {
		final WrappedDrawable drawable = new WrappedDrawable(null);
		drawable.wrapped = wrappedState.newDrawable();
		// Without this step, invalidation requests from the inner drawable would not reach the
		// wrapper's callback.
		drawable.wrapped.setCallback(drawable.callback);
		return drawable;
	}

	@Override
	public Drawable newDrawable(Resources res) {
		final WrappedDrawable drawable = new WrappedDrawable(null);
		drawable.wrapped = wrappedState.newDrawable(res);
		drawable.wrapped.setCallback(drawable.callback);
		return drawable;
	}

	@Override
	public Drawable newDrawable(Resources res,
	                            Resources.Theme theme) {
		final WrappedDrawable drawable = new WrappedDrawable(null);
		drawable.wrapped = wrappedState.newDrawable(res, theme);
		drawable.wrapped.setCallback(drawable.callback);
		return drawable;
	}
}
