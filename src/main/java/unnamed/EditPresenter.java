package unnamed;

/**
 * Owner of the end-icon change listener that PresenterTextWatcher forwards text changes to.
 * Material's own owner (the end compound layout) is package-private, so this interface takes its
 * place.
 */
public interface EditPresenter {

    /**
     * PresenterTextWatcher calls this listener before and after each text change.
     */
    ChangeListener getChangeListener();

    /**
     * Told before and after the edited text changes.
     */
    interface ChangeListener {
        void onBeforeChange();

        void onAfterChange();
    }
}
