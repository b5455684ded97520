/*
 * Mutable iterator over the destinations of a NavGraph, walking its node SparseArrayCompat by
 * position rather than by key. index points at the last returned element, starting at -1, and
 * canRemove allows one remove per next. Removing also clears the removed destination's parent.
 */
package unnamed;

import androidx.collection.SparseArrayCompat;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.markers.KMutableIterator;

public final class SparseListIterator implements Iterator, KMutableIterator {
    final public NavGraph owner;
    public int index;
    public boolean canRemove;

    public SparseListIterator(NavGraph owner) {
        this.owner = owner;
        this.index = -1;
    }

    @Override
    final public boolean hasNext() {
        // The size is read on every call, so it reflects removals made through this iterator.
        return index + 1 < owner.getNodes().size();
    }

    @Override
    final public Object next() {
        if (!hasNext()){
            throw new NoSuchElementException();
        }
        canRemove = true;
        index++;
        return  owner.getNodes().valueAt(index);
    }

    @Override
    final public void remove() {
        if (canRemove) {
            SparseArrayCompat<NavDestination> sparse = owner.getNodes();
            // remove acts on the element last returned by next, whose position index still holds.
            int removeIndex = index;
            sparse.valueAt(removeIndex).setParent(null);
            int size = removeIndex;
            // Mark the slot as deleted; the list compacts itself later.
            Object slot = sparse.valueAt(size);
            Object removed = ErrorLogger.DELETED;
            if (slot != removed) {
                sparse.removeAt(size);
            }
            // Stepping back keeps the following element in reach: with nodes a, b, c, next gives a
            // at 0, remove drops it and sets index to -1, and the next call returns b from
            // position 0.
            index--;
            canRemove = false;
        } else {
            throw new IllegalStateException("You must call next() before you can remove an element");
        }
    }
}
