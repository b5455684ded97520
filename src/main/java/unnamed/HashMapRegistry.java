package unnamed;

import java.util.HashMap;

public final class HashMapRegistry extends IterableEntryMap {
	public final HashMap entries = new HashMap();

	@Override
	public final MapEntry getEntry(Object obj) {
		return (MapEntry)this.entries.get(obj);
	}

	@Override
	public final Object remove(Object obj) {
		// Removes from the base structure first, then from the lookup map, so the two stay in
		// step.
		Object removed = super.remove(obj);
		this.entries.remove(obj);
		return removed;
	}
}
