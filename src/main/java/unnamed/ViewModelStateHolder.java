package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import java.util.Map;

public final class ViewModelStateHolder implements ExtrasProvider, SavedStateOwner, StoreOwner {
    public final RestoreTask initializer;
    public final BaseFragment owner;
    public final ModelStore savedStateRegistry;
    public LifecycleTracker lifecycleRegistry = null;
    public StateHolder savedStateController = null;

    public ViewModelStateHolder(BaseFragment fragment, ModelStore savedStateRegistry, RestoreTask restore) {
        this.owner = fragment;
        this.savedStateRegistry = savedStateRegistry;
        this.initializer = restore;
    }

    final public void handleLifecycleEvent(LifecycleEvent event) {
        lifecycleRegistry.handleEvent(event);
    }

    /**
     * Creates the lifecycle and saved-state objects lazily, only once; the initializer runs after
     * the registry is attached.
     */
    final public void ensureInitialized() {
        if (lifecycleRegistry == null) {
            lifecycleRegistry = new LifecycleTracker(this);
            SavedStateCore registry = new SavedStateCore(this, new DispatchAction(4, this));
            savedStateController = new StateHolder(registry);
            registry.attach();
            initializer.run();
        }
    }

    @Override
    public ViewModelExtras getDefaultViewModelCreationExtras() {
        Application application;
        BaseFragment fragment = owner;
        Context scanner = fragment.requireContext().getApplicationContext();
        // Unwraps ContextWrapper layers until an Application is found; if none is found the
        // application key is left out.
        while (true) {
            if (scanner instanceof ContextWrapper) {
                if (scanner instanceof Application) {
                    application = (Application) scanner;
                    break;
                }
                scanner = ((ContextWrapper) scanner).getBaseContext();
            } else {
                application = null;
                break;
            }
        }
        ViewModelExtras extras = new ViewModelExtras(0);
        Map values = extras.values;
        if (application != null) {
            values.put(ApplicationViewModelFactory.APPLICATION_KEY, application);
        }
        // The fragment is the saved-state owner, but this holder is the store owner.
        values.put(TextDecoder.SAVED_STATE_OWNER_KEY, fragment);
        values.put(TextDecoder.STORE_OWNER_KEY, this);
        Bundle bundle = fragment.arguments;
        if (bundle != null) {
            values.put(TextDecoder.DEFAULT_ARGS_KEY, bundle);
        }
        return extras;
    }

    /**
     * Every getter calls ensureInitialized first, so the fields are never read while still null.
     */
    @Override
    final public ModelStore getViewModelStore() {
        ensureInitialized();
        return this.savedStateRegistry;
    }

    @Override
    final public LifecycleTracker getLifecycle() {
        ensureInitialized();
        return this.lifecycleRegistry;
    }
    @Override
    final public StateHolder getSavedStateRegistry() {
        ensureInitialized();
        return (StateHolder) this.savedStateController.registry;
    }
}
