package unnamed;

import java.util.LinkedHashMap;

/**
 * A product table of ProductRegistry, keyed by key or code, in insertion order.
 */
public final class EntryMap extends LinkedHashMap {
}
