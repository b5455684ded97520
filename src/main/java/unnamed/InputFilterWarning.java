package unnamed;

import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.WeakReference;

/**
 * Registered by EmojiInputFilter while emoji data is still loading: once EmojiCompat is ready it
 * processes the text view's current text again, if the filter is still installed on that view.
 */
public final class InputFilterWarning extends EmojiCompat.InitCallback {
    /**
     * Weak references keep the pending callback from holding the view or filter alive while emoji
     * data loads.
     */
    public final WeakReference<TextView> viewRef;
    public final WeakReference<InputFilter> filterRef;

    public InputFilterWarning(TextView view, InputFilter filter) {
        this.viewRef = new WeakReference<>(view);
        this.filterRef = new WeakReference<>(filter);
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        TextView view = this.viewRef.get();
        InputFilter filter = this.filterRef.get();
        // Nothing happens if either object was collected, the filter was removed, or the view is
        // detached.
        if (view == null || filter == null || !isInstalled(view, filter) || !view.isAttachedToWindow()) {
            return;
        }
        CharSequence text = view.getText();
        CharSequence result = EmojiCompat.get().process(text);
        // If the same instance comes back, setText and its selection reset are skipped.
        if (result == text) {
            return;
        }
        // The selection is read from the processed text before setText.
        int selectionStart = Selection.getSelectionStart(result);
        int selectionEnd = Selection.getSelectionEnd(result);
        view.setText(result);
        // -1 means no selection; in that case nothing is restored.
        if (result instanceof Spannable && selectionStart >= 0 && selectionEnd >= 0) {
            Selection.setSelection((Spannable) result, selectionStart, selectionEnd);
        }
    }

    private static boolean isInstalled(TextView view, InputFilter filter) {
        InputFilter[] filters = view.getFilters();
        if (filters == null) {
            return false;
        }
        for (InputFilter f : filters) {
            // This is an identity comparison: only this exact filter instance counts.
            if (f == filter) {
                return true;
            }
        }
        return false;
    }
}
