/*
 * Static helpers that set the enter and exit transitions of a PopupWindow through its own setters.
 */
package unnamed;

import android.transition.Transition;
import android.widget.PopupWindow;

public abstract class PopupTransitionUtils {
    public static void setEnterTransitionCompat(PopupWindow window, Transition transition) {
        window.setEnterTransition(transition);
    }

    public static void setExitTransitionCompat(PopupWindow window, Transition transition) {
        window.setExitTransition(transition);
    }
}
