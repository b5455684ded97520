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
		// The base structure looks the key up through getEntry and adds it when absent; a new
		// last entry is then indexed for getEntry.
		int sizeBefore = this.size;
		Object existing = super.putIfAbsent(key, value);
		if (this.size != sizeBefore) {
			this.entries.put(key, this.end);
		}
		return existing;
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
