/*
 * One-method hook that maps a ContentInfoCompat request to a returned ContentInfoCompat.
 */
package unnamed;

import androidx.core.view.ContentInfoCompat;

public interface Interceptor {
	ContentInfoCompat intercept(ContentInfoCompat request);
}
