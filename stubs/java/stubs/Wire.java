package stubs;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.FeatureFlags;
import unnamed.InboundMessage;
import unnamed.PacketBuilder;
import unnamed.ProtocolCodes;

/**
 * A packet being written, over the app's own PacketBuilder, and small readers over InboundMessage.
 * Codes are not copied: the wire value of a code is found by running the app's own lookup
 * (ProtocolCodes, Strings) over a small range, so the stand-in follows what those tables say.
 */
final class Wire {

    interface Lookup {
        Object apply(int wire) throws Exception;
    }

    interface Encoder {
        int apply(int value) throws Exception;
    }

    private static final Map<String, Integer> CACHE = new ConcurrentHashMap<>();

    final PacketBuilder p = new PacketBuilder();

    /** A packet with the rest of the header (int 0) and the protocol (ProtocolCodes.offsetBy100). */
    Wire(int protocol) {
        p.reset();
        p.writeInt(0);
        p.writeInt(ProtocolCodes.offsetBy100(protocol));
    }

    /** Strings as InboundMessage.readString reads them. */
    Wire s(String... values) {
        for (String v : values) {
            p.writeString(v);
        }
        return this;
    }

    Wire i(int... values) {
        for (int v : values) {
            p.writeInt(v);
        }
        return this;
    }

    /** Amounts as InboundMessage.readNumber reads them: longs in FeatureFlags.longValueMode 1, else text. */
    Wire n(long... values) {
        for (long v : values) {
            number(BigDecimal.valueOf(v));
        }
        return this;
    }

    Wire number(BigDecimal v) {
        if (FeatureFlags.longValueMode == 1) {
            return l(v.longValue());
        }
        return s(v.toPlainString());
    }

    /** A raw 8-byte long (ids, InboundMessage.readDate seconds). */
    Wire l(long v) {
        p.ensureCapacity(64);
        p.buffer.putLong(v);
        return this;
    }

    Wire d(double v) {
        p.writeDouble(v);
        return this;
    }

    Wire bytes(byte[] b) {
        p.ensureCapacity(b.length + 16);
        p.buffer.put(b);
        return this;
    }

    /** An environment name as ServerSession.parseEnvironment reads it: byte 77, byte length, UTF-16LE. */
    Wire envName(String name) {
        byte[] b = name.getBytes(StandardCharsets.UTF_16LE);
        p.ensureCapacity(16);
        p.buffer.put((byte) 77);
        p.buffer.putInt(b.length);
        return bytes(b);
    }

    /** The int x (-2..4100) for which the app's lookup(x) gives want. */
    static int raw(String name, Lookup lookup, Object want) {
        return CACHE.computeIfAbsent(name + ":" + want, k -> {
            for (int x = -2; x <= 4100; x++) {
                try {
                    if (want.equals(lookup.apply(x))) {
                        return x;
                    }
                } catch (Exception | Error e) {
                    // not this one
                }
            }
            throw new IllegalStateException("no wire value for " + k);
        });
    }

    /** The value v (1..50) the app's encoder writes as wire. */
    static int inverse(Encoder encoder, int wire) {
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

    /** An amount written with PacketBuilder.writeValue: text (marker 85) or a long. */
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
        try {
            return s == null || s.isBlank() ? null : new BigDecimal(s.replace(",", "").trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
