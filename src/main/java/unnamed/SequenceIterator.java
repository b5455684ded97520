/*
 * Iterator whose items come from a suspended producer stored as a Continuation. hasNext drives the
 * producer: in states 0 and 1 it marks the state failed, then resumes the continuation. If the
 * producer stops without moving the state to an item-ready value (2 or 3) or completing through
 * resumeWith, the next pass of the loop throws "Iterator has failed." next hands out either the
 * single nextValue or the next element of currentIterator, and moves the state back so the
 * following hasNext resumes the producer again.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;
import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.markers.KMappedMarker;

public final class SequenceIterator implements Iterator<Object>, Continuation<Object>, KMappedMarker {

    // 0: not ready, 1: iterating currentIterator, 2: currentIterator item ready,
    // 3: nextValue ready, 4: done, 5: failed
    public int state;
    /**
     * Nulled before each resume, so a given continuation is resumed only once.
     */
    public Continuation continuation;
    /**
     * Holds the item for state 3, and is cleared when handed out so the iterator does not keep a
     * reference to it.
     */
    public Object nextValue;
    /**
     * Delegate iterator used in states 1 and 2, and dropped once it is exhausted.
     */
    public Iterator currentIterator;

    /**
     * Builds the exception for a state that cannot yield an item: 4 gives NoSuchElementException,
     * 5 gives the failure message, and any other state reports its number.
     */
    public final RuntimeException stateException() {
        int st = state;
        if (st == 4) {
            return new NoSuchElementException();
        } else if (st == 5) {
            return new IllegalStateException("Iterator has failed.");
        } else {
            return new IllegalStateException("Unexpected state of the iterator: " + state);
        }
    }


    /**
     * The producer runs with no context elements of its own.
     */
    @Override
    public final CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public final void resumeWith(Object resultObj) {
        try {
            if (resultObj instanceof Result.Failure) {
                throw ((Result.Failure) resultObj).exception;
            }
            state = 4;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public final boolean hasNext() {
        while (true) {
            int st = state;
            // When state is 1 and currentIterator is exhausted, the iterator is dropped and
            // control falls through to resume the producer, exactly as in state 0.
            if (st == 0 || st == 1) {
                if (st == 1) {
                    Iterator ci = currentIterator;
                    if (ci.hasNext()) {
                        state = 2;
                        return true;
                    }
                    currentIterator = null;
                }
                state = 5;
                Continuation cont = continuation;
                continuation = null;
                cont.resumeWith(Unit.INSTANCE);
            } else if (st == 2 || st == 3) {
                return true;
            } else if (st == 4) {
                return false;
            } else {
                throw stateException();
            }
        }
    }

    /**
     * In states 0 and 1, next calls hasNext to advance the producer and then recurses once, by
     * which time the state is 2 or 3. State 2 returns to 1 and pulls from the delegate. State 3
     * returns to 0 and hands out nextValue.
     */
    public final Object next() {
        int st = state;
        if (st == 0 || st == 1) {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            return next();
        } else if (st == 2) {
            state = 1;
            Iterator ci = currentIterator;
            return ci.next();
        } else if (st == 3) {
            state = 0;
            Object result = nextValue;
            nextValue = null;
            return result;
        } else {
            throw stateException();
        }
    }

    /**
     * The iterator is read-only, so removal always throws.
     */
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    // rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
