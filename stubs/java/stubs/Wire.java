package stubs;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.FeatureFlags;
import unnamed.InboundMessage;
import unnamed.PacketBuilder;

/**
 * Small wire helpers over the app's own PacketBuilder and InboundMessage. Codes are not copied:
 * the wire value of a code is found by running the app's own lookup (ProtocolCodes, Strings,
 * NotifyType...) over a small range, so the stand-in follows whatever those tables say.
 */
final class Wire {

    interface Lookup {
        Object apply(int wire) throws Exception;
    }

    private static final Map<String, Integer> CACHE = new ConcurrentHashMap<>();

    private Wire() {
    }

    /** The int x in -2..4100 for which lookup(x) equals want. */
    static int raw(String name, Lookup lookup, Object want) {
        String key = name + ":" + want;
        Integer cached = CACHE.get(key);
        if (cached != null) {
            return cached;
        }
        for (int x = -2; x <= 4100; x++) {
            try {
                if (want.equals(lookup.apply(x))) {
                    CACHE.put(key, x);
                    return x;
                }
            } catch (Exception | Error e) {
                // not this one
            }
        }
        throw new IllegalStateException("no wire value for " + key);
    }

    interface IntLookup {
        int apply(int value) throws Exception;
    }

    /** The value v in 1..50 that the app writes as wire (the inverse of its encoder). */
    static int inverse(IntLookup encoder, int wire) {
        for (int v = 1; v <= 50; v++) {
            try {
                if (encoder.apply(v) == wire) {
                    return v;
                }
            } catch (Exception | Error e) {
                // not this one
            }
        }
        return -1;
    }

    /** A new packet with the rest of the header (int 0) and the protocol already written. */
    static PacketBuilder begin(int protocol) {
        PacketBuilder p = new PacketBuilder();
        p.reset();
        p.writeInt(0);
        p.writeInt(unnamed.ProtocolCodes.offsetBy100(protocol));
        return p;
    }

    /** A number as InboundMessage.readNumber reads it: a long in mode 1, else decimal text. */
    static void number(PacketBuilder p, BigDecimal value) {
        if (FeatureFlags.longValueMode == 1) {
            p.ensureCapacity(64);
            p.buffer.putLong(value.longValue());
        } else {
            p.writeString(value.toPlainString());
        }
    }

    static void number(PacketBuilder p, long value) {
        number(p, BigDecimal.valueOf(value));
    }

    /** An environment name as parseEnvironment reads it: byte 77, int byte length, UTF-16LE bytes. */
    static void envName(PacketBuilder p, String name) {
        byte[] bytes = name.getBytes(StandardCharsets.UTF_16LE);
        p.ensureCapacity(16 + bytes.length);
        p.buffer.put((byte) 77);
        p.buffer.putInt(bytes.length);
        p.buffer.put(bytes);
    }

    static void putLong(PacketBuilder p, long value) {
        p.ensureCapacity(64);
        p.buffer.putLong(value);
    }

    /**
     * An amount the app wrote with PacketBuilder.writeValue: a string (marker 85) when the value
     * was text, else a long.
     */
    static BigDecimal readAmount(InboundMessage m) {
        ByteBuffer b = m.buffer;
        int start = b.position();
        if (b.get(start) == 85) {
            try {
                BigDecimal text = parseDecimal(m.readString());
                if (text != null) {
                    return text;
                }
            } catch (RuntimeException e) {
                // not text
            }
            b.position(start);
        }
        return BigDecimal.valueOf(b.getLong());
    }

    static BigDecimal parseDecimal(String s) {
        if (s == null) {
            return null;
        }
        String t = s.replace(",", "").trim();
        try {
            return t.isEmpty() ? null : new BigDecimal(t);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static int parseInt(String s) {
        BigDecimal d = parseDecimal(s);
        return d == null ? 0 : d.intValue();
    }
}
