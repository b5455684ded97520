package unnamed;

import android.view.View;

/**
 * Told when a view changes; ViewCallback gives it an empty default.
 */
public interface ViewChangeListener {
	/**
	 * One abstract method, so a lambda can implement it; ViewCallback's default does nothing.
	 */
	void onViewChanged(View view);
}
