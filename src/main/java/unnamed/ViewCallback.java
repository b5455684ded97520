/*
 * Gives ViewChangeListener an empty onViewChanged that subclasses may override.
 */
package unnamed;

import android.view.View;

public abstract class ViewCallback implements ViewChangeListener {
	@Override
	public void onViewChanged(View view) {
	}
}
