package unnamed;

/**
 * Takes a request and returns the request to use in its place.
 */
public interface Interceptor {
	Request intercept(Request request);
}
