package unnamed;

/**
 * Ties a task to a lifecycle: starts on ON_START, cancels the active task on ON_STOP, and detaches
 * fully on ON_DESTROY.
 */
public final class LifecycleCancellable implements EventObserver, Cancellable {
    public final Registry registry;
    public final EventSource lifecycle;
    public final Owner owner;
    public ActiveTask activeTask;

    public LifecycleCancellable(Registry registry, EventSource lifecycle, Owner owner) {
        this.registry = registry;
        this.lifecycle = lifecycle;
        this.owner = owner;
        // Registers in the constructor, so events start arriving as soon as the object is built.
        lifecycle.addObserver(this);
    }

    @Override
    public void onLifecycleEvent(EventSourceOwner source, LifecycleEvent event) {
        if (event == LifecycleEvent.ON_START) {
            // Owner is queued before its ActiveTask is created and updateState runs, so the
            // registry sees it while recomputing.
            registry.callbacks.addLast(owner);
            ActiveTask task = new ActiveTask(registry, owner);
            owner.tasks.add(task);
            registry.updateState();
            owner.changeCallback = new Callback(1, registry);
            activeTask = task;
        } else if (event == LifecycleEvent.ON_STOP) {
            if (activeTask != null) {
                activeTask.cancel();
            }
        } else if (event == LifecycleEvent.ON_DESTROY) {
            cancel();
        }
    }

    @Override
    public void cancel() {
        lifecycle.removeObserver(this);
        // This object is removed from owner.tasks, although ON_START adds the ActiveTask, not this
        // object.
        owner.tasks.remove(this);
        if (activeTask != null) {
            activeTask.cancel();
        }
        activeTask = null;
    }
}
