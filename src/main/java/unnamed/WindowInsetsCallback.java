/*
 * Abstract base with one hook for each of the four stages of a window insets animation, plus a
 * field that can hold a WindowInsetsCompat.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.List;

public abstract class WindowInsetsCallback {

    /**
     * Nothing in this class sets it, so subclasses own its value.
     */
    public WindowInsetsCompat insets;

    public abstract void onPrepare(@NonNull WindowInsetsAnimationCompat animationInfo);
    public abstract WindowInsetsAnimationCompat.BoundsCompat onStart(@NonNull WindowInsetsAnimationCompat animationInfo, @NonNull WindowInsetsAnimationCompat.BoundsCompat bounds);
    public abstract WindowInsetsCompat onProgress(@NonNull WindowInsetsCompat runningAnimationInsets, @NonNull List<WindowInsetsAnimationCompat> runningAnimations);
    public abstract void onEnd(@NonNull WindowInsetsAnimationCompat animation);
}
