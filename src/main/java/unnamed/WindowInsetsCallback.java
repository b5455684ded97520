package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Callback for inset animations, called in the order onPrepare, onStart, onProgress, onEnd.
 */
public abstract class WindowInsetsCallback {

    public WindowInsetsCompat insets;

    public abstract void onPrepare(@NonNull AnimationInfo animationInfo);
    /**
     * Returns the bounds the animation should use, given those proposed.
     */
    public abstract InsetsValue onStart(@NonNull AnimationInfo animationInfo, @NonNull InsetsValue bounds);
    public abstract WindowInsetsCompat onProgress(@NonNull WindowInsetsCompat runningAnimationInsets, @NonNull List<AnimationInfo> runningAnimations);
    public abstract void onEnd(@NonNull AnimationInfo animation);
}
