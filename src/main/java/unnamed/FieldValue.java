package unnamed;

import java.math.BigDecimal;

/**
 * A numeric amount of the protocol: a long, a decimal, or text when the value is not a number.
 * EMPTY stands for "no value yet"; any arithmetic with it gives EMPTY again.
 */
public final class FieldValue {
    public static final FieldValue EMPTY = new FieldValue("");
    public static final FieldValue DEFAULT = new FieldValue(0L);

    public final boolean isText;
    public final boolean isDecimal;
    public final long value;
    public final BigDecimal decimal;
    public final String text;

    public FieldValue(long value) {
        this.isText = false;
        this.isDecimal = false;
        this.value = value;
        this.decimal = BigDecimal.valueOf(value);
        this.text = null;
    }

    public FieldValue(BigDecimal decimal) {
        this.isText = false;
        // A value is decimal only when fraction digits remain after stripping zeros. So "2.50"
        // counts as decimal but "2.00" does not, and toString then prints "2".
        this.isDecimal = decimal.scale() > 0 && decimal.stripTrailingZeros().scale() > 0;
        // The fraction is cut off, so 2.5 keeps 2 here.
        this.value = decimal.longValue();
        this.decimal = decimal;
        this.text = null;
    }

    /**
     * "1000" gives a long, "0.5" a decimal; text that is not a number is kept as text.
     */
    public FieldValue(String text) {
        BigDecimal parsed = null;
        try {
            // A null text throws NullPointerException, which is not caught. Exponent forms parse
            // too: "1E3" becomes the long 1000.
            parsed = new BigDecimal(text);
        } catch (NumberFormatException e) {
            parsed = null;
        }
        if (parsed == null) {
            this.isText = true;
            this.isDecimal = false;
            this.value = 0L;
            // A text value counts as 0 for longValue and decimalValue.
            this.decimal = BigDecimal.ZERO;
            this.text = text;
        } else {
            this.isText = false;
            this.isDecimal = parsed.scale() > 0 && parsed.stripTrailingZeros().scale() > 0;
            this.value = parsed.longValue();
            this.decimal = parsed;
            this.text = null;
        }
    }

    public final long longValue() {
        return value;
    }

    public final BigDecimal decimalValue() {
        return decimal;
    }

    public final FieldValue subtract(FieldValue other) {
        // EMPTY is matched by identity. Other text values still lead to EMPTY through isText.
        if (this == EMPTY || other == EMPTY || this.isText || other.isText) {
            return EMPTY;
        }
        if (this.isDecimal || other.isDecimal) {
            // The result is checked again, so 2.5 - 0.5 gives 2.0 and prints "2".
            return new FieldValue(this.decimal.subtract(other.decimal));
        }
        // Long subtraction wraps silently on overflow.
        return new FieldValue(this.value - other.value);
    }

    @Override
    public final String toString() {
        if (isText) {
            return text;
        }
        return isDecimal ? decimal.toPlainString() : String.valueOf(value);
    }
}
