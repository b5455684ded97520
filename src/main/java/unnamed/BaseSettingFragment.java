package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brilaria.ui.MainActivity;

/**
 * Base of the screens shown in MainActivity: title, messages and resource helpers.
 */
public class BaseSettingFragment extends Fragment {
    /** The view of this screen while it exists; handlers drop messages when it is null. */
    public View rootView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set here and cleared in onDestroyView, so it is non-null only while the view exists.
        rootView = view;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the view is torn down, so callbacks arriving during or after teardown
        // already see null.
        rootView = null;
        super.onDestroyView();
    }

    /** Shows the title in the host activity's action bar. */
    public void setTitle(CharSequence title) {
        FragmentActivity activity = getActivity();
        // Does nothing outside an AppCompatActivity or without an action bar.
        if (activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) actionBar.setTitle(title);
        }
    }

    /** Shows the message as the host's alert. */
    public void showMessage(String message) {
        FragmentActivity activity = getActivity();
        // MainActivity is tested first so its own alert is used. Other BaseActivity hosts get an
        // untitled alert, and any other host drops the message.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).showAlert(message);
        } else if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showAlert(null, message);
        }
    }

    public void showToast(String message) {
        // Skipped while detached, when there is no context.
        if (getContext() != null) Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public int resolveColor(int colorRes) {
        // requireContext throws if the fragment is not attached; call only while attached.
        return ContextCompat.getColor(requireContext(), colorRes);
    }

    public Drawable loadDrawable(int drawableRes) {
        return ContextCompat.getDrawable(requireContext(), drawableRes);
    }
}
