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

public class ListenerDialogFragment extends BaseDialogFragment {
    public DialogResultListener listener = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        return null;
    }

    @Override
    public void onViewCreated(View view) {
    }

    /**
     * Does nothing when no listener is set.
     */
    public final void notifyListener(boolean positive) {
        DialogResultListener listener = this.listener;
        if (listener != null) {
            listener.onDialogResult(this, positive);
        }
    }

    public final Drawable loadDrawable(int id) {
        Resources resources = requireResources();
        ThreadLocal cache = ResourceCache.tempValue;
        return resources.getDrawable(id, null);
    }

    /**
     * Cancelling counts as a negative result and is reported before dismissal.
     */
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        notifyListener(false);
        dismissInternal(false, false);
    }

    @Override
    public final void onAttach(Context context) {
        // Ignore the system font scale.
        Configuration configuration = context.getResources().getConfiguration();
        // The context is replaced only when the scale differs, so the fragment's layout sizes do
        // not follow the user's font setting.
        if (configuration.fontScale != 1.0f) {
            configuration.fontScale = 1.0f;
            context = context.createConfigurationContext(configuration);
        }
        super.onAttach(context);
    }

}
