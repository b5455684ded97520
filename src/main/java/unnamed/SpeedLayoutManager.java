package unnamed;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Vertical list layout of the speed pages' lists; kind tells the lists apart (1 the hoga ladder,
 * 0 the others).
 */
public final class SpeedLayoutManager extends LinearLayoutManager {
    public final int kind;

    public SpeedLayoutManager(Fragment fragment, int kind) {
        // The fragment must be attached, because requireContext throws IllegalStateException
        // otherwise.
        super(fragment.requireContext());
        this.kind = kind;
    }
}
