package unnamed;

import java.util.ArrayList;

/**
 * Applied to a view source; registers an observer on the fragment's view lifecycle unless the
 * fragment is pending in the tracker.
 */
public final class ViewLifecycleDispatcher implements Function {

    public final FragmentOpsTracker fragmentManager;

    public final BaseFragment fragment;

    public final FragmentHost viewModel;

    public ViewLifecycleDispatcher(FragmentOpsTracker fragmentManager, BaseFragment fragment, FragmentHost state) {
        this.fragmentManager = fragmentManager;
        this.fragment = fragment;
        this.viewModel = state;
    }

    @Override
    public final Object apply(Object obj) {
        ViewSource viewSource = (ViewSource) obj;
        FragmentOpsTracker fragmentManager = this.fragmentManager;
        ArrayList pendingEntries = fragmentManager.pendingEntries;
        BaseFragment fragment = this.fragment;

        // The fragment is still being transitioned while one of the pending entries carries its tag.
        boolean pending = false;
        if (!pendingEntries.isEmpty()) {
            int size = pendingEntries.size();
            for (int index = 0; index < size; index++) {
                if (Logger.equalsNullable(((PendingEntry) pendingEntries.get(index)).key, fragment.tag)) {
                    pending = true;
                    break;
                }
            }
        }

        // A null view source or a pending fragment skips registration, but still returns the same
        // marker value.
        if (viewSource != null && !pending) {
            ViewModelStateHolder viewLifecycleOwner = fragment.viewLifecycleOwner;
            if (viewLifecycleOwner == null) {
                Diagnostics.warn(ProtocolCodes.concat("Can't access the Fragment View's LifecycleOwner for ", fragment,
                        " when getView() is null i.e., before onCreateView() or after onDestroyView()"));
                // This is the only path that returns null instead of the marker.
                return null;
            }
            viewLifecycleOwner.ensureInitialized();
            ViewLifecycleRegistry lifecycleRegistry = viewLifecycleOwner.lifecycleRegistry;
            // The observer is added only when the view lifecycle is at or past CREATED in the
            // stage ordering.
            if (lifecycleRegistry.currentState.compareTo(LifecycleStage.CREATED) >= 0) {
                lifecycleRegistry.addObserver((LifecycleStageObserver) fragmentManager.eventMapper.apply(this.viewModel));
            }
        }

        return ProfileInstallerHelper.KIND_THREE;
    }

}
