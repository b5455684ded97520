package unnamed;

import androidx.emoji2.text.EmojiCompatInitializer;

/**
 * Only holds the initializer and lifecycle it was built with; both are final.
 */
public final class EmojiInitCallback implements LifecycleCallback {
    public final ObservedLifecycle config;
    public final EmojiCompatInitializer initializer;

    public EmojiInitCallback(EmojiCompatInitializer initializer, ObservedLifecycle config) {
        this.initializer = initializer;
        this.config = config;
    }
}
