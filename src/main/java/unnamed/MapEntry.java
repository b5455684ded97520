package unnamed;

/**
 * One key and value of an IterableEntryMap, linked to its neighbours.
 */
public final class MapEntry {
	/**
	 * Key and value are fixed; only the links change.
	 */
	public final Object key;
	public final Object value;
	public MapEntry next;
	public MapEntry previous;

	public MapEntry(Object key, Object value) {
		this.key = key;
		this.value = value;
	}
}
