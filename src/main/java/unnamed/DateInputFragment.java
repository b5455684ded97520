/*
 * Fragment that keeps a theme resource and calendar constraints across recreation. onCreate reads
 * them from the saved state, or from the arguments on first creation, and onSaveInstanceState
 * writes them back under the same keys.
 */
package unnamed;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.material.datepicker.CalendarConstraints;

public final class DateInputFragment<S> extends Fragment {

    public int themeResId;

    public CalendarConstraints calendarConstraints;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Themes the inflater with themeResId, which onCreate has already restored.
        inflater.cloneInContext(new ContextThemeWrapper(this.getContext(), this.themeResId));
        throw null;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putInt("THEME_RES_ID_KEY", this.themeResId);
        outState.putParcelable("DATE_SELECTOR_KEY", null);
        outState.putParcelable("CALENDAR_CONSTRAINTS_KEY", this.calendarConstraints);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getArguments();
        // getInt yields 0 when the key is absent.
        this.themeResId = bundle.getInt("THEME_RES_ID_KEY");
        // A non-null selector in the bundle is rejected with ClassCastException.
        // onSaveInstanceState stores null under this key, so restored state passes this check.
        if (bundle.getParcelable("DATE_SELECTOR_KEY") != null) {
            throw new ClassCastException();
        }
        this.calendarConstraints = (CalendarConstraints) bundle.getParcelable("CALENDAR_CONSTRAINTS_KEY");
    }
}
