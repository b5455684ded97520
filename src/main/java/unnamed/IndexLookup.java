package unnamed;

/**
 * Gives the element at an index; DispatchFunction maps indexes through it.
 */
public interface IndexLookup {
   /**
    * The index is boxed, so a null can reach implementations.
    */
   Object atIndex(Integer index);
}
