package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks a sparse list by position; remove marks the slot as deleted instead of shifting the
 * others.
 */
public final class SparseListIterator implements Iterator, RemovableIterator {
    final public DestinationGraph owner;
    public int index;
    public boolean canRemove;

    public SparseListIterator(DestinationGraph owner) {
        this.owner = owner;
        this.index = -1;
    }

    @Override
    final public boolean hasNext() {
        // Reads the size on every call, so it reflects the list as it is now.
        return index + 1 < ((SparseList)owner.nodes).size();
    }

    @Override
    final public Object next() {
        if (!hasNext()){
            throw new NoSuchElementException();
        }
        canRemove = true;
        index++;
        return  ((SparseList) owner.nodes).valueAt(index);
    }

    @Override
    final public void remove() {
        if (canRemove) {
            SparseList sparse = (SparseList) owner.nodes;
            int removeIndex = index;
            ((Destination) sparse.valueAt(removeIndex)).parent = null;
            int size = removeIndex;
            // Mark the slot as deleted; the list compacts itself later.
            Object slot = sparse.values[size];
            Object removed = ErrorLogger.DELETED;
            if (slot != removed) {
                sparse.values[size] = removed;
                sparse.garbage = true;
            }
            // Stepping back keeps the next call to next() on the following element; remove is
            // allowed once per next().
            index--;
            canRemove = false;
        } else {
            Preconditions.fail("You must call next() before you can remove an element");
        }
    }
}
