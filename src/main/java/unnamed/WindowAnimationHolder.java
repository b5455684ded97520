package unnamed;

import android.animation.Animator;
import android.view.View;
import android.view.WindowId;

/**
 * Plain holder of an animator together with its view, window id and tag.
 */
public final class WindowAnimationHolder {
    public Animator animator;
    public ViewTransition transitionInfo;
    public View view;
    public WindowId windowId;
    public AnimatorHolder token;
    public String tag;
}
