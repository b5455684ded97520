/*
 * An ArrayList that also carries a session, a time, three ints and two strings next to its
 * elements; it adds no behavior.
 */
package unnamed;

import java.util.ArrayList;

public final class MetadataList extends ArrayList {
	public SessionContext session;
	public long time;
	public int firstValue;
	public int secondValue;
	public String firstText;
	public String secondText;
	public int thirdValue;
}
