package unnamed;

/**
 * Key of the handlers that ServerSession.dispatchHandlers gives quote records (feed code 5) to;
 * the handlers registered under it are FeedHandlers.
 */
public interface QuoteHandler {
}
