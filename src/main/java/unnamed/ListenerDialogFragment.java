/*
 * Base dialog fragment that reports a yes or no result to an optional DialogResultListener and
 * gives subclasses a one-argument view hook. Cancelling reports a negative result and then
 * dismisses. Attaching hands the superclass a context whose font scale is 1.0.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;

public class ListenerDialogFragment extends DialogFragment {
    /**
     * While null, results from notifyListener are dropped.
     */
    public DialogResultListener listener = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // No content view by default; subclasses that want one must override this.
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Forwards to the one-argument hook after the superclass has run.
        onViewCreated(view);
    }

    /**
     * Called once the view exists and the dialog is set.
     */
    public void onViewCreated(View view) {
    }

    public final void notifyListener(boolean positive) {
        // Reads the field once into a local so the null check and the call use the same listener.
        DialogResultListener listener = this.listener;
        if (listener != null) {
            listener.onDialogResult(this, positive);
        }
    }

    public final Drawable loadDrawable(int id) {
        Resources resources = requireContext().getResources();
        return ResourcesCompat.getDrawable(resources, id, null);
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // The result is reported before dismiss, so the listener runs first.
        notifyListener(false);
        dismiss();
    }

    @Override
    public final void onAttach(Context context) {
        // Ignore the system font scale.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        // A copy is edited so the context's own configuration is left alone, and a new context is
        // built only when the scale is not already 1.0.
        if (configuration.fontScale != 1.0f) {
            configuration.fontScale = 1.0f;
            context = context.createConfigurationContext(configuration);
        }
        super.onAttach(context);
    }

}
