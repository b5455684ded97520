/*
 * Holds a lock object, an empty request list and a pending flag. The constructor's executor and
 * callback arguments are not kept.
 */
package unnamed;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class PendingRequests {
	public final Object lock;
	public final ArrayList requests;
	public boolean pending;

	public PendingRequests(DrawSyncExecutor drawSyncExecutor, Function0 syncCallback) {
		this.lock = new Object();
		this.requests = new ArrayList();
	}
}
