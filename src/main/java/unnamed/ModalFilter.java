package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Input filter of the banking form: kind 0 lets Korean letters and alphanumerics into a name,
 * kind 1 also spaces and dots into a detail text. Rejected input is dropped.
 */
public final class ModalFilter implements InputFilter {
    public final int kind;

    public ModalFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Deletions insert nothing and always pass.
        if (start >= end) return null;
        Pattern pattern = kind == 0 ? ViewUtils.ALPHANUMERIC_COREAN_PATTERN : ViewUtils.ALPHANUMERIC_COREAN_DOT_PATTERN;
        // The whole inserted chunk is dropped if any character fails. Returning null keeps the
        // input as is.
        return pattern.matcher(source.subSequence(start, end)).matches() ? null : "";
    }
}
