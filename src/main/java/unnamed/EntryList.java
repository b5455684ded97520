/*
 * A raw ArrayList subtype that adds no state or behaviour.
 */
package unnamed;

import java.util.ArrayList;

public final class EntryList extends ArrayList {
}
