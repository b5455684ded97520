/*
 * Lifecycle observer that stores an EmojiCompatInitializer together with a Lifecycle; it overrides
 * none of the default observer callbacks.
 */
package unnamed;

import androidx.emoji2.text.EmojiCompatInitializer;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;

public final class EmojiInitCallback implements DefaultLifecycleObserver {
    /**
     * Despite its name, this field holds a Lifecycle, not a configuration object.
     */
    public final Lifecycle config;
    public final EmojiCompatInitializer initializer;

    public EmojiInitCallback(EmojiCompatInitializer initializer, Lifecycle config) {
        this.initializer = initializer;
        this.config = config;
    }
}
