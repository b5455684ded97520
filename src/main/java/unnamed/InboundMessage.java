/*
 * Sequential little-endian reader over a byte array that decodes a wire format one field at a
 * time. Every read advances the one shared buffer position, so callers must call the readers in
 * the order the fields were written. readValue decodes a type prefix and peeks at the codes that
 * follow it. Other methods read strings, decimals, dates and numbers, and readCompressed inflates
 * an embedded block into a new reader positioned at its start.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class InboundMessage {

    public final ByteBuffer buffer;

    public int valueType;
    public int offset;
    /**
     * readValue refuses to start while fewer than end bytes remain. At its initial 0 that check
     * passes on any buffer.
     */
    public int end;
    /** buffer, valueType and offset under SessionThread's names; set together with them. */
    public final ByteBuffer body;
    public int protocolType;
    public int length;

    public InboundMessage(byte[] data) {
        super();
        this.offset = 0;
        this.end = 0;
        this.buffer = ByteBuffer.wrap(data, 0, data.length);
        this.body = this.buffer;
        this.buffer.order(ByteOrder.LITTLE_ENDIAN);
        ((Buffer) this.buffer).position(0);
    }

    public final boolean readValue(boolean shouldRegisterCode2) {
        if (buffer.remaining() < end) {
            return false;
        }

        try {
            int prefixedValue = buffer.getInt();
            // Value type codes start at 100.
            int index = prefixedValue - 100;

            // The index is checked before the table is read. Prefix 102 maps to element 2, while
            // 99, or any prefix past the table end, throws CodeLookupException, which the catch
            // below logs and turns into false.
            if (index < 0 || index >= ProtocolCodes.copyPrefix(5).length) {
                throw new CodeLookupException("calculated index = " + index, prefixedValue);
            }
            valueType = ProtocolCodes.copyPrefix(5)[index];
            protocolType = valueType;

            if (valueType == 2) {
                int code = buffer.getInt();
                // Here any kind other than 1 or 2 leaves the code int consumed. The else branch
                // instead rewinds it in every case.
                if (shouldRegisterCode2) {
                    int kind = ProtocolCodes.lookupCode2(code);
                    if (kind == 1) {
                        ProtocolCodes.lookupCode4(buffer.getInt());

                        ((Buffer) buffer).position(buffer.position() - 8);
                    } else if (kind == 2) {
                        ProtocolCodes.lookupCode3(buffer.getInt());

                        ((Buffer) buffer).position(buffer.position() - 8);
                    }
                } else {
                    int kind = Strings.kindOf(code);
                    if (kind == 8) {
                        ProtocolCodes.mapCode2001(buffer.getInt());
                        ((Buffer) buffer).position(buffer.position() - 8);
                    } else if (kind == 2) {
                        NotifyType.check(buffer.getInt());
                        ((Buffer) buffer).position(buffer.position() - 8);
                    } else {
                        ((Buffer) buffer).position(buffer.position() - 4);
                    }
                }
            } else if (valueType == 3) {
                ProtocolCodes.lookupCode8(buffer.getInt());
                ((Buffer) buffer).position(buffer.position() - 4);
            }

            return true;
        } catch (Exception e) {
            ErrorLogger.logException(e);
            return false;
        }
    }

    public final BigDecimal readDecimal() {
        String str = null;

        try {
            // A null string (wrong marker) and an empty one both yield zero. A string that is not
            // a number throws NumberFormatException, which is not caught here.
            if ((str = readString()) == null) {
                return new BigDecimal(0);
            } else {
                return str.length() == 0 ? new BigDecimal(0) : new BigDecimal(str);
            }

        } catch (NullPointerException e) {
            ErrorLogger.logError(this, e);

        }
        return null;
    }

    public final byte[] readBytes(int length) {
        // Checking before allocating stops a negative or oversized length from creating a huge
        // array.
        if (length < 0 || length > buffer.remaining()) {
            throw new BufferUnderflowException();
        }
        byte[] bytes = new byte[length];
        buffer.get(bytes, 0, bytes.length);
        return bytes;
    }

    public final FieldValue readNumber() {
        // The encoding depends on a shared flag. Mode 1 reads an 8-byte long and any other mode
        // reads a decimal string, so writer and reader must use the same mode.
        if (FeatureFlags.longValueMode == 1) {
            return new FieldValue(buffer.getLong());
        } else {
            return new FieldValue(readDecimal());
        }

    }

    public final Date readDate() {
        long seconds = buffer.getLong();
        // The field holds seconds since the epoch, so 1 becomes 1000 milliseconds.
        return new Date(seconds * 1000L);
    }

    public final InboundMessage readCompressed() throws Exception {
        // Layout is an int original size, an int compressed size, then the compressed bytes.
        int originalSize = buffer.getInt();
        int compressedSize = buffer.getInt();
        byte[] compressedData = readBytes(compressedSize);
        Inflater inflater = new Inflater();
        inflater.setInput(compressedData);
        ByteArrayOutputStream decompressed = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];

        try {
            while (decompressed.size() < originalSize && !inflater.finished()) {
                // Never asks for more than the declared size. With originalSize 20000 the chunks
                // are 8192, 8192 and 3616.
                int wanted = Math.min(chunk.length, originalSize - decompressed.size());
                int count = inflater.inflate(chunk, 0, wanted);
                // Zero output means the inflater needs more input or a dictionary. Stopping here
                // prevents an endless loop, and the size check below reports the shortfall.
                if (count == 0) {
                    break;
                }
                decompressed.write(chunk, 0, count);
            }
            // A zero or negative declared size skips the loop. Zero then yields an empty reader,
            // while a negative size fails here.
            if (decompressed.size() != originalSize) {
                throw new Exception("압축 해제 크기 불일치!");
            }
        } catch (DataFormatException e) {
            throw new Exception("압축 데이터 형식이 잘못되었습니다.", e);
        } finally {
            inflater.end();
        }

        return new InboundMessage(decompressed.toByteArray());
    }

    public final void skipInt() {
        buffer.getInt();
    }

    /** Reads one number value and drops it. */
    public final void skipNumber() {
        readNumber();
    }

    /** Same as skipInt. */
    public final void skipField() {
        skipInt();
    }

    /** Same as skipInt. */
    public final void advance() {
        skipInt();
    }

    /** Same as readNumber. */
    public final FieldValue readFieldValue() {
        return readNumber();
    }

    /** Same as readNumber. */
    public final FieldValue readField() {
        return readNumber();
    }

    /** Same as readValue. */
    public final boolean isValid(boolean shouldRegisterCode2) {
        return readValue(shouldRegisterCode2);
    }

    /** Same as readValue. */
    public final boolean parseHeader(boolean shouldRegisterCode2) {
        return readValue(shouldRegisterCode2);
    }

    /** Same as readCompressed. */
    public final InboundMessage readSubMessage() throws Exception {
        return readCompressed();
    }

    public final LocalDateTime readDateTime() {
        double value = buffer.getDouble();
        BigDecimal decimal = new BigDecimal(value);
        LocalDateTime baseDateTime = DateTimeConstants.BASE_DATE_TIME;

        BigDecimal days;
        // Whole days are truncated toward zero and the magnitude of the fraction is added as
        // milliseconds, rounded half-down. For example, 1.5 gives one day plus half of
        // MILLIS_PER_DAY, and -1.25 gives minus one day plus a quarter day.
        days = decimal.setScale(0, RoundingMode.DOWN);
        BigDecimal millis = decimal.subtract(days).abs().multiply(DateTimeConstants.MILLIS_PER_DAY).setScale(0, RoundingMode.HALF_DOWN);

        return DateTimeConstants.BASE_DATE_TIME.plusDays(days.intValue()).plus(millis.intValue(), ChronoUnit.MILLIS);
    }

    public final String readString() {
        String result = "";
        // Strings start with marker byte 85. Any other byte is still consumed, and null is
        // returned.
        if (buffer.get() != 85) {
            return null;
        } else {
            int len = buffer.getInt();
            if (len != 0) {
                // len counts UTF-16 code units of 2 bytes each, so 3 needs 6 bytes. Comparing
                // against remaining/2 rejects negative or oversized lengths before allocating.
                if (len < 0 || len > buffer.remaining() / 2) {
                    throw new BufferUnderflowException();
                }
                byte[] strBytes = new byte[len * 2];
                buffer.get(strBytes, 0, strBytes.length);
                result = new String(strBytes, StandardCharsets.UTF_16LE);
            }

            return result;
        }
    }

}
