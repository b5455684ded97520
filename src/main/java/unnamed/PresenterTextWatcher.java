/*
 * Forwards the before- and after-change text events to the presenter's change listener, looking
 * the listener up again on each event.
 */
package unnamed;

import android.text.Editable;

public final class PresenterTextWatcher extends SimpleTextWatcher {
    public final EditPresenter presenter;

    public PresenterTextWatcher(EditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        presenter.getChangeListener().onAfterChange();
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        presenter.getChangeListener().onBeforeChange();
    }
}
