/*
 * Single-method callback that decides whether two item lists match.
 */
package unnamed;

import java.util.ArrayList;

public interface ItemListMatcher {
    boolean matches(ArrayList list, ArrayList list2);
}
