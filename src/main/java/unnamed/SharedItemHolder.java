/*
 * Process-wide holder whose static initializer creates the single instance and gives it an empty
 * mutable list.
 */
package unnamed;

import java.util.ArrayList;

public final class SharedItemHolder {
    public static final SharedItemHolder INSTANCE;
    public ArrayList items;

    static {
        INSTANCE = new SharedItemHolder();
        INSTANCE.items = new ArrayList();
    }
}
