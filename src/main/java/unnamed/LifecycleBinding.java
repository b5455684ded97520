/*
 * Lifecycle observer carrying a tag and a SavedStateHandle. On ON_DESTROY it clears registered and
 * removes itself from the owner's lifecycle. Every other event is ignored, and close does nothing.
 */
package unnamed;

import androidx.lifecycle.Lifecycle.Event;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.SavedStateHandle;

public final class LifecycleBinding implements LifecycleEventObserver, AutoCloseable {
    public final String tag;
    public final SavedStateHandle observer;
    public boolean registered;

    public LifecycleBinding(String tag, SavedStateHandle observer) {
        this.tag = tag;
        this.observer = observer;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Event event) {
        if (event == Event.ON_DESTROY) {
            registered = false;
            owner.getLifecycle().removeObserver(this);
        }
    }

    @Override
    public final void close() {
    }
}
