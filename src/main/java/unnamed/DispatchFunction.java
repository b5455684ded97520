package unnamed;

/**
 * One function type whose behaviour is chosen by kind: 0 formats a value, 1 wraps an entry, and
 * any other kind looks up by index.
 */
public final class DispatchFunction implements Function {
   public final int kind;
   public final Object target;

   public DispatchFunction(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public Object apply(Object value) {
      switch(this.kind) {
      case 0:
         // Uses a reference comparison so the collection itself prints as a placeholder, not
         // recursively.
         return value == (BaseCollection)this.target?"(this Collection)":String.valueOf(value);
      case 1:
         return new BoundItem((ItemSource)this.target, (ItemEntry)value);
      default:
         return ((IndexLookup)this.target).atIndex((Integer)value);
      }
   }
}
