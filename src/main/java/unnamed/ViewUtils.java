/*
 * Static UI helpers that share one lazily created UiHandler. Toasts and delayed re-enabling go
 * through it as message codes. The class also holds regex patterns for input validation and a
 * cached timezone offset. init must run once with a non-null Context before showToast does
 * anything; the other handler methods create the handler themselves if it is missing.
 */
package unnamed;

import android.content.Context;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Pattern;

public abstract class ViewUtils {

    public static final byte keyBytes[] = new byte[] {
        (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
        (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00
    };

    public static final byte dataBytes[] = new byte[] {
        (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, 
        (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, 
        (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, 
        (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00
    };

    public static final Pattern EMAIL_PATTERN = Pattern.compile(
        "^[_a-z0-9-]+(\\.[_a-z0-9-]+)*@(?:\\w+\\.)+\\w+$"
        );

    // Contains letters and numbers
    private static final Pattern ALPHANUMERIC_ANY_PATTERN = Pattern.compile("[a-zA-Z0-9]+$*");

    // Contains letters and numbers, including special symbols
    private static final Pattern SYMBOL_ANY_PATTERN = Pattern.compile("[a-zA-Z0-9@#$%^&+=.\\-_()]+$");

    // Contains a letter or a number
    private static final Pattern CONTAINS_ALPHANUMERIC_PATTERN = Pattern.compile(".*[a-zA-Z0-9]+.*");

    // Only letters and numbers are allowed and nothing else
    public static final Pattern ALPHANUMERIC_PATTERN = Pattern.compile("[a-zA-Z0-9]+$");

    private static final Pattern ALPHABET_COREAN_PATTERN = 
        Pattern.compile("^[\u3131-\u314e\uac00-\ud7a3\u314f-\u3163\u318d\u119e\u11a2\u2022\u2025\u00b7\ufe55]+$");

    private static final Pattern TRANSLATE_PATTERN = 
        Pattern.compile("^[. \u3131-\u314e\uac00-\ud7a3\u314f-\u3163\u318d\u119e\u11a2\u2022\u2025\u00b7\ufe55]+$");

    // Letters, numbers and Korean characters
    public static final Pattern ALPHANUMERIC_COREAN_PATTERN = 
        Pattern.compile("[a-zA-Z0-9\u3131-\u314e\uac00-\ud7a3\u314f-\u3163\u318d\u119e\u11a2\u2022\u2025\u00b7\ufe55]+$");

    public static final Pattern ALPHANUMERIC_COREAN_DOT_PATTERN = 
        Pattern.compile("[. a-zA-Z0-9\u3131-\u314e\uac00-\ud7a3\u314f-\u3163\u318d\u119e\u11a2\u2022\u2025\u00b7\ufe55]+$");

    // Letters, numbers and common symbols
    public static final Pattern SYMBOL_PATTERN = 
        Pattern.compile("[a-zA-Z0-9@#$%^&+=.\\-_()]+$");   // '-' 자체를 표현

    public final static ModalFilter defaultFilter = new ModalFilter(0);
    public final static ModalFilter alternateFilter = new ModalFilter(1);
    /**
     * -1 means not yet computed. Once set, it holds the offset in milliseconds, including DST
     * savings when DST is in effect at init time.
     */
    public static int timeZoneOffset = -1;
    /**
     * Holds the application context, not the caller's context, so an activity is not retained. A
     * non-null value also marks init as done.
     */
    public static volatile Context appContext = null;
    public static UiHandler handler = null;
    public static Vibrator vibrator = null;

    public static long vibrateTime = 0L;

    /**
     * Runs only once: later calls with a new context are ignored. For example, a raw offset of
     * 3600000 in a zone currently in DST with 3600000 savings stores 7200000.
     */
    public static void init(Context context) {
        if (context == null || appContext != null)
            return;
        appContext = context.getApplicationContext();
        if (timeZoneOffset == -1) {
            TimeZone timezone = Calendar.getInstance().getTimeZone();
            int inin = timezone.getRawOffset();
            timeZoneOffset = timezone.inDaylightTime(new Date()) 
                ? inin+timezone.getDSTSavings() : inin;
        }

        if (handler == null)
            handler = new UiHandler(1);
    }

    /**
     * Does nothing before init has set appContext. Otherwise it posts a ToastRequest as message
     * 102 with a 1 ms delay, so the toast is handled on the handler's thread rather than the
     * caller's.
     */
    public static void showToast(String text, boolean show) {
        if (appContext == null)
            return;
        if (handler == null)
            handler = new UiHandler(1);
        ToastRequest request = new ToastRequest();
        request.text = text;
        request.show = show;
        Message msg = handler.obtainMessage(102, request);

        handler.sendMessageDelayed(msg, 1);
    }

    public static void disableViewTemporarily(View view) {
        disableViewDelayed(view, 300);
    }

    /**
     * Disables the view immediately, then passes it to the handler as message 103 after the given
     * delay; disableViewTemporarily uses 300 ms.
     */
    public static void disableViewDelayed(View view, long time) {
        if (handler == null)
            handler = new UiHandler(1);
        view.setEnabled(false);
        Message msg = handler.obtainMessage(103, view);
        handler.sendMessageDelayed(msg, time);
    }

    public static void postDelayed(Runnable runnable, long delay) {
        if (handler == null)
            handler = new UiHandler(1);
        handler.postDelayed(runnable, delay);
    }

    /**
     * Blocks the calling thread for 100 ms after asking the input method to hide. An interruption
     * is logged, not rethrown.
     */
    public static void hideKeyboard(View inputText) {
        if (inputText == null)
            return;

        InputMethodManager imm = (InputMethodManager) inputText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            ErrorLogger.logException(ViewUtils.class, e);
        }
    }

    /**
     * Writes the trimmed text back into the field, which also notifies any text watchers attached
     * to it.
     */
    public static String getTrimmedText(EditText input) {
        String text = input.getText().toString().trim();
        input.setText(text);
        return text;
    }

    /**
     * Null gives an empty string; otherwise all non-digits are removed, so "010-12 34" becomes
     * "0101234".
     */
    public static String digitsOnly(String str) {
        if (str==null) {
            return "";
        }
        return str.replaceAll("[^0-9]+", "");
    }

}
