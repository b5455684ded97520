package stubs;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

/**
 * A plain stand-in for the public-IP services that LoginActivity asks before a login (outside
 * hosts, which cannot be had here): a Volley queue whose network answers each request with this
 * machine's address, as those services answer with the caller's. Tests and the start hand it to
 * NetworkHolder, where LoginActivity builds its queue otherwise.
 */
public final class PublicIpStub {
	private PublicIpStub() {
	}

	public static RequestQueue queue() {
		// Each request gets the loopback address, where the real services return the caller's
		// public one.
		RequestQueue queue = new RequestQueue(new NoCache(), request -> new NetworkResponse(
				InetAddress.getLoopbackAddress().getHostAddress().getBytes(StandardCharsets.US_ASCII)));
		queue.start();
		return queue;
	}
}
