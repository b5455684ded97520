package unnamed;

import java.util.Iterator;

/** Error for a list entry of SessionService's notification that cannot be turned into a platform one. */
public final class ExceptionHelper {

    public static RuntimeException unexpectedElement(Iterator<?> iterator) {
        // Calls next(), so the caller's iterator moves past the entry; an exhausted iterator
        // throws NoSuchElementException instead.
        return new ClassCastException("cannot convert notification entry: " + iterator.next());
    }
}
