/*
 * LinkedList carrying a public count field that starts at zero.
 */
package unnamed;

import java.util.LinkedList;

public final class CountingList<T> extends LinkedList<T> {
    public int count;

    public CountingList() {
        super();
        this.count = 0;
    }

}
