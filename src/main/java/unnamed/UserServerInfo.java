package unnamed;

/**
 * The server a user ID signs up on: the configured server (address, port, path, name); null when
 * the ID is empty or no server is configured.
 */
public final class UserServerInfo {
    public final String serverAddress;
    public final int serverPort;
    public final String serverPath;
    public final String serverName;

    public UserServerInfo(String serverAddress, int serverPort, String serverPath, String serverName) {
        this.serverAddress = serverAddress;
        this.serverPort = serverPort;
        this.serverPath = serverPath;
        this.serverName = serverName;
    }

    public static UserServerInfo query(String userId) {
        String host = ErrorLogger.serverHost;
        // An empty or null user ID, or an unset host, gives null; callers must check before
        // reading fields.
        if (userId == null || userId.length() == 0 || host == null || host.length() == 0) {
            return null;
        }
        // Port, path and name are taken as they stand; only the host is checked.
        return new UserServerInfo(host, ErrorLogger.serverPort, ErrorLogger.serverPath, ErrorLogger.serverName);
    }
}
