package unnamed;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The quote with price limits of an option on EUREX (feed type 4), as the speed screen's feed reads
 * it: the received upper limit times four is snapped to 0.05 steps once it is above 10.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteParserTest {

    @Test
    public void eurexOptionUpperLimitIsSnappedToFiveHundredths() throws Exception {
        BasePacket option = new BasePacket(2);
        option.category = 3;
        option.decimals = 2;
        // Option category 3 on market 4 is read as feed type 4, the EUREX layout with price
        // limits.
        QuoteParser feed = new QuoteParser(new SessionContext(option, 4), 4);

        // 136 bytes of spaces hold every field written here; unset fields stay blank.
        byte[] block = new byte[136];
        Arrays.fill(block, (byte) ' ');
        for (ExchangePriceLimitQuoteFields field : new ExchangePriceLimitQuoteFields[]{
                ExchangePriceLimitQuoteFields.price, ExchangePriceLimitQuoteFields.jnilclose,
                ExchangePriceLimitQuoteFields.open, ExchangePriceLimitQuoteFields.high,
                ExchangePriceLimitQuoteFields.low}) {
            put(block, field, "16.51");
        }
        put(block, ExchangePriceLimitQuoteFields.uplmtprice, "21.46");
        put(block, ExchangePriceLimitQuoteFields.dnlmtprice, "11.56");
        ByteBuffer message = ByteBuffer.allocate(4 + block.length).order(ByteOrder.LITTLE_ENDIAN);
        // A little-endian length prefix, then the block.
        message.putInt(block.length).put(block);

        feed.handle(1, new InboundMessage(message.array()));
        // 21.46 x 4 = 85.84 is 1716.8 steps of 0.05, rounded to 1717.
        assertEquals("85.85", feed.quote.upperLimit);
        // 5.78 is half of 11.56 and is left unsnapped.
        assertEquals("5.78", feed.quote.lowerLimit);
    }

    private static void put(byte[] block, ExchangePriceLimitQuoteFields field, String value) {
        byte[] text = value.getBytes(StandardCharsets.US_ASCII);
        // Right-aligns the value so that it ends at the field's last byte.
        System.arraycopy(text, 0, block, field.offset + field.length - text.length, text.length);
    }
}
