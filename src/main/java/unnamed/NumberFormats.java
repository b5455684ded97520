package unnamed;

import android.graphics.Color;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Number texts of the screens: amounts with thousands separators, coloured profits, and the
 * digit strings the server sends.
 */
public final class NumberFormats {
    /**
     * Shared and mutable. DecimalFormat is not thread-safe, so use it from one thread and leave
     * its settings alone.
     */
    public static final DecimalFormat decimalFormat = new DecimalFormat("#,##0");

    private NumberFormats() {
    }

    public static String formatAmount(long value) {
        return decimalFormat.format(value);
    }

    /** Keeps the value's decimals, e.g. 1234.5 gives "1,234.5". */
    public static String formatAmount(BigDecimal value) {
        // A scale of 0 or below prints no decimals. For example, 1.2E+3 (scale -2) gives "1,200".
        if (value.scale() <= 0) return decimalFormat.format(value);
        // A new format on each call keeps the shared one's digit settings unchanged.
        DecimalFormat format = new DecimalFormat("#,##0");
        format.setMinimumFractionDigits(value.scale());
        format.setMaximumFractionDigits(value.scale());
        return format.format(value);
    }

    /** An empty or null value gives "". */
    public static String formatAmount(FieldValue value) {
        if (value == null) return "";
        return value.isDecimal ? formatAmount(value.decimalValue()) : formatAmount(value.longValue());
    }

    /** A text that is not a number comes back as it is; null gives "". */
    public static String formatAmount(String value) {
        // Blank text also gives "". Commas are removed before parsing, so "1,234.50" gives
        // "1,234.50" again.
        if (value == null || value.trim().length() == 0) return "";
        try {
            return formatAmount(new BigDecimal(value.trim().replace(",", "")));
        } catch (NumberFormatException e) {
            // Returns the original text, untrimmed. For example, "abc" stays "abc".
            return value;
        }
    }

    /** Price text of the ladder and quote views, grouped as formatAmount does. */
    public static String formatPrice(String price, FeedHandler feed) {
        return formatAmount(price);
    }

    /** Formatted amount, red above zero, blue below, black at zero. */
    public static void setProfitText(TextView view, FieldValue value) {
        view.setText(formatAmount(value));
        // A decimal value takes its sign from the BigDecimal, so 0.00 counts as zero and shows
        // black.
        int sign = value == null ? 0 : value.isDecimal ? value.decimalValue().signum() : Long.signum(value.longValue());
        view.setTextColor(sign > 0 ? Color.RED : sign < 0 ? Color.BLUE : Color.BLACK);
    }

    public static void setProfitText(TextView view, long value) {
        view.setText(formatAmount(value));
        view.setTextColor(value > 0 ? Color.RED : value < 0 ? Color.BLUE : Color.BLACK);
    }

    /** "1" or "true" (any case) is on; null and anything else is off. */
    public static boolean parseFlag(String value) {
        if (value == null) return false;
        String text = value.trim();
        return "1".equals(text) || "true".equalsIgnoreCase(text);
    }

    /**
     * The digits of the text as one number, with a leading '-' kept: "1,234.50" gives 123450,
     * "-5" gives -5, and a text without digits gives 0.
     */
    public static long parseNumber(String value) {
        if (value == null) return 0;
        String text = value.trim();
        // Every non-digit is dropped, the decimal point included, so "12.5" gives 125. A digit
        // string above Long.MAX_VALUE makes parseLong throw NumberFormatException.
        String digits = text.replaceAll("[^0-9]", "");
        if (digits.length() == 0) return 0;
        long number = Long.parseLong(digits);
        // Only a leading '-' counts: "5-" gives 5.
        return text.startsWith("-") ? -number : number;
    }
}
