package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Text on the wire is UTF-16LE.
 */
public final class TextEncoding {
    /**
     * Each character in the Basic Multilingual Plane takes two bytes, low byte first, with no
     * byte-order mark.
     */
    public static final Charset charset = StandardCharsets.UTF_16LE;
}
