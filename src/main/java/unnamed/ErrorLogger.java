package unnamed;

import android.os.Build;
import android.util.Log;

import java.net.InetAddress;

/**
 * Error log and the app's static server, device and product settings.
 * The server address is a setting: the system properties taeoasset.serverHost, taeoasset.serverPort,
 * taeoasset.accountPort and taeoasset.serialPort, else this machine (the loopback address) and
 * the default ports.
 */
public final class ErrorLogger {
    public static final String TAG = "ErrorLogger";

    /** 서버 주소와 포트 */
    public static String serverHost = System.getProperty("taeoasset.serverHost", InetAddress.getLoopbackAddress().getHostAddress());
    /**
     * Integer.getInteger also falls back to the default when the property is not a valid integer.
     */
    public static int serverPort = Integer.getInteger("taeoasset.serverPort", 20041);
    public static int accountPort = Integer.getInteger("taeoasset.accountPort", 20042);
    public static int serialPort = Integer.getInteger("taeoasset.serialPort", 20043);
    public static String serverPath = "";
    public static String serverName = "";

    /** Notification codes of the server start here; manager notifications at commandBase + 1000. */
    public static final int commandBase = 3001;
    /** Trader request codes are the request type - 1 + OFFSET. */
    public static final int OFFSET = 2001;
    /** Marks a removed slot in sparse lists. */
    public static final Object DELETED = new Object();

    /** 단말 정보 */
    public static String osName = "android";
    /**
     * Read once, when the class loads.
     */
    public static String osVersion = Build.VERSION.RELEASE;
    public static String webViewVersion = "";
    public static String deviceKey = "";

    /** The product (service) of the user who logs in. */
    public static String productCode = "";
    public static String productName = "";
    public static String productKey = "";
    public static int productType = 0;

    public static void log(Object source, Throwable e) {
        // Tagged with the simple class name of source, or of source itself when it is a Class.
        Log.e(TAG, nameOf(source), e);
    }

    public static void log(Throwable e) {
        // Empty message: only the stack trace identifies the error.
        Log.e(TAG, "", e);
    }

    /**
     * These overloads all log exactly as log does.
     */
    public static void logError(Object source, Throwable e) {
        log(source, e);
    }

    public static void logException(Object source, Throwable e) {
        log(source, e);
    }

    public static void logException(Throwable e) {
        log(e);
    }

    public static void logFrom(Object source, Throwable e) {
        log(source, e);
    }

    public static void logFor(Object source, Throwable e) {
        log(source, e);
    }

    private static String nameOf(Object source) {
        // A null source logs under the text "null" rather than throwing.
        if (source == null) {
            return "null";
        }
        Class<?> type = source instanceof Class ? (Class<?>) source : source.getClass();
        // Anonymous classes have an empty simple name, so their errors log with an empty message.
        return type.getSimpleName();
    }
}
