package unnamed;

import java.util.EnumMap;

/**
 * The company's static settings, and the server's appearance settings by ConfigKey (values, filled
 * from the environment by ServerSession).
 */
public final class AppConfig {
    /**
     * Volatile, so an instance published by one thread is seen whole by the others.
     */
    public static volatile AppConfig instance = null;

    public static String companyCode = "taeoasset";
    /** Client name the TLS connections are opened for. */
    public static String clientName = "taeoasset";
    public static boolean simulationMode = false;
    public static boolean demoMode = false;
    public static boolean clientEventEnabled = true;
    public static boolean investingEventEnabled = true;

    /**
     * Null until the appearance settings are first filled in.
     */
    public EnumMap<ConfigKey, String> values;
}
