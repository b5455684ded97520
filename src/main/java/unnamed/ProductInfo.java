package unnamed;

/**
 * The site a user ID belongs to (company code, client name, app code, type). This build serves
 * one site, the configured server's; without a configured server there is nothing to look up.
 */
public final class ProductInfo {
    public final String code;
    public final String name;
    public final String key;
    public final int type;

    public ProductInfo(String code, String name, String key, int type) {
        this.code = code;
        this.name = name;
        this.key = key;
        this.type = type;
    }

    /** Returns null when the ID is empty or no server is configured. */
    public static ProductInfo lookup(String userId) {
        String host = ErrorLogger.serverHost;
        // userId only decides whether there is a result; it does not go into the result.
        if (userId == null || userId.length() == 0 || host == null || host.length() == 0) {
            return null;
        }
        // type is always 0 here.
        return new ProductInfo(AppConfig.companyCode, AppConfig.clientName, NumericDecoder.appCode, 0);
    }
}
