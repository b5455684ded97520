/*
 * Plain mutable holder bundling an Animator with its view, window id, transition values,
 * transition and tag; it has no behavior.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;
import android.view.WindowId;

import androidx.transition.Transition;
import androidx.transition.TransitionValues;

public final class WindowAnimationHolder {
    public Animator animator;
    public TransitionValues transitionInfo;
    public View view;
    public WindowId windowId;
    public Transition token;
    public String tag;
}
