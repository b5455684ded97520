package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Keeps an amount field in thousands-separated form while the user types. Kind 0 watches the
 * amount field of a BankingRequestFragment; kind 1 watches the TextView it is given.
 */
public final class MileageTextWatcher implements TextWatcher {
    public final int kind;
    public final Object target;

    public MileageTextWatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        TextView view = kind == 0 ? ((BankingRequestFragment) target).amountView : (TextView) target;
        String text = s.toString();
        // Strips everything but digits, so a pasted "1,234a" is reformatted from "1234".
        String digits = ViewUtils.digitsOnly(text);
        String formatted;
        try {
            // More digits than a long holds make parseLong throw, and the text is left as typed.
            formatted = digits.length() == 0 ? "" : NumberFormats.decimalFormat.format(Long.parseLong(digits));
        } catch (NumberFormatException e) {
            return;
        }
        // Already formatted text stops here, which ends the cycle after setText.
        if (formatted.equals(text)) return;
        // The listener is taken off while the text is replaced so the change does not come back.
        view.removeTextChangedListener(this);
        view.setText(formatted);
        // The caret is moved to the end of the reformatted text.
        if (view instanceof EditText) ((EditText) view).setSelection(formatted.length());
        view.addTextChangedListener(this);
    }
}
