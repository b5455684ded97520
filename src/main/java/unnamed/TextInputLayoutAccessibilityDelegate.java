package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Gives screen readers the text, hint, helper text, placeholder, error and reading order of a
 * TextInputLayout.
 */
public final class TextInputLayoutAccessibilityDelegate extends v {
    public final TextInputLayout textInputLayout;

    public TextInputLayoutAccessibilityDelegate(TextInputLayout textInputLayout) {
        this.textInputLayout = textInputLayout;
    }

    @Override
    public final void d(View host, g0 response) {
        AccessibilityNodeInfo info = response.a;
        this.a.onInitializeAccessibilityNodeInfo(host, info);
        TextInputLayout textInputLayout = this.textInputLayout;
        EditText editText = textInputLayout.getEditText();
        CharSequence text = editText != null ? editText.getText() : null;
        CharSequence hint = textInputLayout.getHint();
        CharSequence helperText = textInputLayout.getHelperText();
        CharSequence error = textInputLayout.getError();
        CharSequence placeholderText = textInputLayout.getPlaceholderText();
        int counterMaxLength = textInputLayout.getCounterMaxLength();
        CharSequence counterOverflowDescription = textInputLayout.getCounterOverflowDescription();
        boolean textEmpty = TextUtils.isEmpty(text);
        boolean hintEmpty = TextUtils.isEmpty(hint);
        boolean placeholderSuppressed = textInputLayout.v0;
        boolean errorEmpty = TextUtils.isEmpty(error);
        // An error is shown when there is error text or, failing that, a counter overflow
        // description.
        boolean showError = !errorEmpty || !TextUtils.isEmpty(counterOverflowDescription);
        String hintText = !hintEmpty ? hint.toString() : "";
        if (!TextUtils.isEmpty(helperText)) {
            zo indicatorController = textInputLayout.k;
            // Helper text is added to the hint only while indicator state 2 is active and its text
            // is not empty; it is joined with ", ".
            if (indicatorController.o == 2 && indicatorController.y != null && !TextUtils.isEmpty(indicatorController.w)) {
                if (TextUtils.isEmpty(hintText)) {
                    hintText = helperText.toString();
                } else {
                    hintText = hintText + ", " + helperText;
                }
            }
        }
        j90 startLayout = textInputLayout.b;
        View view = startLayout.b;
        // Visibility 0 is View.VISIBLE; the node is read after that start view and labeled by it,
        // otherwise it is read after startLayout.d.
        if (view.getVisibility() == 0) {
            info.setLabelFor(view);
            info.setTraversalAfter(view);
        } else {
            info.setTraversalAfter(startLayout.d);
        }
        // Entered text takes precedence; with none, the hint is read, with the placeholder
        // appended unless it is suppressed, and the placeholder alone is read as the last option.
        if (!textEmpty) {
            response.k(text);
        } else if (!TextUtils.isEmpty(hintText)) {
            response.k(hintText);
            if (!placeholderSuppressed && placeholderText != null) {
                response.k(hintText + ", " + placeholderText);
            }
        } else if (placeholderText != null) {
            response.k(placeholderText);
        }
        if (!TextUtils.isEmpty(hintText)) {
            info.setHintText(hintText);
            info.setShowingHintText(textEmpty);
        }
        // The maximum length is reported only when the text length equals the counter maximum; in
        // every other case it is -1.
        info.setMaxTextLength((text == null || text.length() != counterMaxLength) ? -1 : counterMaxLength);
        if (showError) {
            info.setError(!errorEmpty ? error : counterOverflowDescription);
        }
        textInputLayout.c.b().m(response);
    }

    @Override
    public final void e(View host, AccessibilityEvent event) {
        super.e(host, event);
        this.textInputLayout.c.b().n(event);
    }
}
