package unnamed;

/**
 * A map kept as a linked list of entries in insertion order, so it can be walked while it is
 * changed. HashMapRegistry adds a hash index for getEntry.
 */
public abstract class IterableEntryMap {
	public MapEntry start;
	public MapEntry end;
	public int size;

	/**
	 * The entry for key, or null.
	 */
	public MapEntry getEntry(Object key) {
		MapEntry entry = this.start;
		// Linear scan using the stored key's equals. A null stored key throws here, while a null
		// argument simply finds nothing.
		while (entry != null && !entry.key.equals(key)) {
			entry = entry.next;
		}
		return entry;
	}

	/**
	 * Adds key with value unless key is present; returns the value already there, else null.
	 */
	public Object putIfAbsent(Object key, Object value) {
		MapEntry existing = getEntry(key);
		if (existing != null) {
			// An existing value is never replaced. A stored null value also returns null, just as
			// for a new key.
			return existing.value;
		}
		MapEntry entry = new MapEntry(key, value);
		// end is null only when the list is empty, so the entry becomes both start and end.
		if (this.end == null) {
			this.start = entry;
		} else {
			this.end.next = entry;
			entry.previous = this.end;
		}
		this.end = entry;
		this.size++;
		return null;
	}

	/**
	 * Unlinks the entry for key; returns its value, or null when key is absent.
	 */
	public Object remove(Object key) {
		MapEntry entry = getEntry(key);
		if (entry == null) {
			// Also returned for a stored null value, so callers cannot tell the two apart.
			return null;
		}
		if (entry.previous != null) {
			entry.previous.next = entry.next;
		} else {
			this.start = entry.next;
		}
		if (entry.next != null) {
			entry.next.previous = entry.previous;
		} else {
			this.end = entry.previous;
		}
		entry.next = null;
		entry.previous = null;
		this.size--;
		return entry.value;
	}
}
