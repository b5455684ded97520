package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Base of DatePickerView. Material's own picker base fragment is package-private, so this public
 * Fragment subclass takes its place; it adds no members.
 */
public abstract class PickerView extends Fragment {
}
