package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.Arrays;

import org.junit.Test;

/**
 * The shared number, date and feed-field helpers.
 */
public class CoreHelpersTest {

    @Test
    public void numbers() {
        assertEquals(123450L, NumberFormats.parseNumber("1,234.50"));
        assertEquals(-5L, NumberFormats.parseNumber("-5"));
        assertEquals(0L, NumberFormats.parseNumber(""));
        assertEquals("1,234,567", NumberFormats.formatAmount(1234567L));
        assertEquals("1,234.5", NumberFormats.formatAmount("1234.5"));
        assertTrue(NumberFormats.parseFlag("1"));
        assertTrue(NumberFormats.parseFlag("TRUE"));
        assertFalse(NumberFormats.parseFlag(null));
        assertFalse(NumberFormats.parseFlag("0"));
    }

    @Test
    public void serverDays() {
        assertEquals(0, new BigDecimal("45292.5").compareTo(TimeUtils.toTimeValue(LocalDateTime.of(2024, 1, 1, 12, 0))));
        assertEquals(20240105, TimeUtils.toDateInt(LocalDateTime.of(2024, 1, 5, 9, 30)));
    }

    @Test
    public void feedFields() {
        byte[] block = new byte[FuturesQuoteFields.volume.offset + FuturesQuoteFields.volume.length + 1];
        Arrays.fill(block, (byte) ' ');
        put(block, FuturesQuoteFields.price, "  245.5");
        put(block, FuturesQuoteFields.change, "-1.25");
        put(block, FuturesQuoteFields.chetime, "093000");
        assertEquals("245.50", FuturesQuoteFields.price.readDecimal(block, 2));
        assertEquals("-1.25", FieldDecoder.readNumber(FuturesQuoteFields.change, block, 9, 9, 2, true));
        assertEquals("093000", FuturesQuoteFields.chetime.read(block));
        byte[] chars = "1234.5".getBytes(StandardCharsets.UTF_16LE);
        assertEquals("1234.50", FieldDecoder.decode(chars, 6, 2, true));
        assertEquals("1234.5", FieldDecoder.decode(chars, 6, 0, true));
    }

    private static void put(byte[] block, FuturesQuoteFields field, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(bytes, 0, block, field.offset + field.length - bytes.length, bytes.length);
    }
}
