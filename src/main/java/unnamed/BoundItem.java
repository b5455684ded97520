package unnamed;

/**
 * An entry together with the owner it was produced for (DispatchFunction kind 1).
 */
public final class BoundItem {
   public final ItemSource source;
   public final ItemEntry entry;

   public BoundItem(ItemSource source, ItemEntry entry) {
      // Both final, so the pairing cannot change after construction.
      this.source = source;
      this.entry = entry;
   }
}
