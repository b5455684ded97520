package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;

/**
 * Reads the text fields of the quote feeds: ASCII fields of the fixed-width blocks and the
 * UTF-16LE texts of feed type 0.
 */
public final class FieldDecoder {
    private FieldDecoder() {
    }

    /** The ASCII text at offset without its padding; past the end of the block gives "". */
    public static String readText(byte[] data, int offset, int length) {
        // An offset at or past the end returns "" without reading; a negative offset is not caught
        // and throws.
        if (offset >= data.length) return "";
        // A field cut off by the end of the block is read only as far as the data goes. With 50
        // bytes, offset 46 and length 9, 4 bytes are read.
        int end = Math.min(data.length, offset + length);
        return new String(data, offset, end - offset, StandardCharsets.US_ASCII).trim();
    }

    /**
     * The field as a number with precision decimals, e.g. " 00245.5" with precision 2 gives
     * "245.50"; a sign is kept only for a signed field. An empty field gives "", a text that is
     * no number comes back as it is.
     */
    public static String readNumber(Object field, byte[] data, int offset, int length, int precision, boolean signed) {
        String text = readText(data, offset, length);
        if (text.length() == 0) return text;
        try {
            BigDecimal value = new BigDecimal(text.startsWith("+") ? text.substring(1) : text);
            // An unsigned field drops any minus sign, so "-12" reads as "12".
            if (!signed) value = value.abs();
            // A negative precision counts as 0. HALF_UP turns "1.005" with precision 2 into
            // "1.01". toPlainString never gives exponent form.
            return value.setScale(Math.max(precision, 0), RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            // The field is passed along so the log shows which field failed.
            ErrorLogger.log(field, e);
            return text;
        }
    }

    /**
     * count UTF-16LE characters of chars as text; a numeric text is given precision decimals
     * when precision is above 0, so "1234.5" with 2 gives "1234.50".
     */
    public static String decode(byte[] chars, int count, int precision, boolean numeric) {
        // Each UTF-16 unit is two bytes, so chars must hold at least count * 2 bytes.
        String text = new String(chars, 0, count * 2, StandardCharsets.UTF_16LE).trim();
        if (!numeric || precision <= 0 || text.length() == 0) return text;
        try {
            // Unlike readNumber, the sign is always kept and parse failures are not logged.
            return new BigDecimal(text.startsWith("+") ? text.substring(1) : text).setScale(precision, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return text;
        }
    }
}
