/*
 * Acts as lifecycle, saved-state and ViewModelStore owner on behalf of a Fragment, backed by a
 * ViewModelStore passed in. Its LifecycleRegistry and SavedStateRegistryController are made lazily
 * on the first call to ensureInitialized or one of the three getters, after which the restore
 * Runnable runs once. The default factory and creation extras come from the fragment, with this
 * holder named as the view model store owner, so view models made through it live in the given
 * store while reading the fragment's saved state and arguments.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.MutableCreationExtras;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryController;
import androidx.savedstate.SavedStateRegistryOwner;

import java.util.Map;

public final class ViewModelStateHolder implements HasDefaultViewModelProviderFactory, SavedStateRegistryOwner, ViewModelStoreOwner {
    public final Runnable initializer;
    public final Fragment owner;
    public final ViewModelStore savedStateRegistry;
    public LifecycleRegistry lifecycleRegistry = null;
    public SavedStateRegistryController savedStateController = null;

    public ViewModelStateHolder(Fragment fragment, ViewModelStore savedStateRegistry, Runnable restore) {
        this.owner = fragment;
        this.savedStateRegistry = savedStateRegistry;
        this.initializer = restore;
    }

    final public void handleLifecycleEvent(Lifecycle.Event event) {
        // Needs ensureInitialized or one of the getters first; before that lifecycleRegistry is
        // null and this throws NullPointerException.
        lifecycleRegistry.handleLifecycleEvent(event);
    }

    final public void ensureInitialized() {
        if (lifecycleRegistry == null) {
            // The registry is set before performAttach because attaching reads this owner's
            // lifecycle; that getter then finds it set and does not re-enter this block.
            lifecycleRegistry = new LifecycleRegistry(this);
            savedStateController = SavedStateRegistryController.create(this);
            savedStateController.performAttach();
            // The initializer runs after attaching, so the saved state registry is already usable
            // there.
            initializer.run();
        }
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        Application application;
        Fragment fragment = owner;
        // The loop unwraps ContextWrapper layers until it reaches the Application; if a plain
        // Context comes first, no application key is set.
        Context scanner = fragment.requireContext().getApplicationContext();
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
        MutableCreationExtras extras = new MutableCreationExtras();
        if (application != null) {
            extras.set(ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY, application);
        }
        // The fragment, not this holder, is given as saved state owner, while this holder is the
        // view model store owner.
        extras.set(SavedStateHandleSupport.SAVED_STATE_REGISTRY_OWNER_KEY, fragment);
        extras.set(SavedStateHandleSupport.VIEW_MODEL_STORE_OWNER_KEY, this);
        Bundle bundle = fragment.getArguments();
        // Arguments are added only when present, as the default args for SavedStateHandle.
        if (bundle != null) {
            extras.set(SavedStateHandleSupport.DEFAULT_ARGS_KEY, bundle);
        }
        return extras;
    }

    /**
     * The fragment's own default factory, so view models made here get the fragment's saved state.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return owner.getDefaultViewModelProviderFactory();
    }

    @Override
    final public ViewModelStore getViewModelStore() {
        ensureInitialized();
        // Returns the store given at construction, which the field named savedStateRegistry holds.
        return this.savedStateRegistry;
    }

    @Override
    final public LifecycleRegistry getLifecycle() {
        ensureInitialized();
        return this.lifecycleRegistry;
    }
    @Override
    final public SavedStateRegistry getSavedStateRegistry() {
        ensureInitialized();
        return this.savedStateController.getSavedStateRegistry();
    }
}
