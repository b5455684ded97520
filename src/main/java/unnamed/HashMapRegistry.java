package unnamed;

import java.util.HashMap;

public final class HashMapRegistry extends IterableEntryMap {
	public final HashMap entries = new HashMap();

	@Override
	public final MapEntry getEntry(Object obj) {
		return (MapEntry)this.entries.get(obj);
	}

	@Override
	public final Object putIfAbsent(Object key, Object value) {
		// Adds through the base structure, then indexes the new last entry for getEntry.
		MapEntry existing = getEntry(key);
		if (existing != null) {
			return existing.value;
		}
		super.putIfAbsent(key, value);
		this.entries.put(key, this.end);
		return null;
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
