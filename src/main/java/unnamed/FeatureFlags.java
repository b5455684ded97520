package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The build's static flags: every screen the app offers is on; where a flag picks between two
 * layouts or modes it keeps the one the code treats as default.
 */
public abstract class FeatureFlags {
    /** Client id sent in the handshake. */
    public static String clientId = "com.brilaria.taeoasset";

    /** Set from the auth type the server sends after the environment (ServerSession.parseEnvironment). */
    public static int authMode = 1;
    public static boolean loginEnabled = true;

    /** 로그인 화면 */
    public static boolean hideCompanyName = false;
    public static boolean hideCompanyLogo = false;
    public static boolean showRegister = true;
    public static boolean primaryRegister = false;
    public static boolean secondaryRegister = false;
    public static boolean recommenderRequired = false;
    public static boolean detailedErrors = false;
    public static boolean ipLookupEnabled = true;

    /** 세션 */
    public static boolean useConnectionManager = false;
    /**
     * Decides where FeedHandler registers: ConnectionManager when true, ServerSession otherwise.
     */
    public static boolean multiSession = false;
    public static boolean offline = false;

    /** 종목 */
    public static int marketType = 2;
    public static boolean secondaryGroupEnabled = true;
    public static boolean extendedModeDisabled = false;
    public static boolean secondaryExtendedMode = true;
    public static boolean groupSixEnabled = true;
    public static boolean openInterestEnabled = false;

    /** Quote record layout (QuoteRecord.read). */
    public static boolean fullFieldLayout = true;
    public static boolean hasExtraVolumeField = false;
    public static boolean hasExtraPriceField = false;
    public static boolean hasExtraAmountField = false;

    /** 호가/주문 */
    public static boolean extendedHoga = false;
    public static boolean cancelOnChange = false;
    public static boolean aggregateTotals = false;
    public static int exchangeRateDisplay = 0;
    public static boolean orderSoundEnabled = true;

    /** 설정/조회 */
    public static boolean leverageEnabled = true;
    public static boolean futuresEnabled = true;
    public static boolean mileageEnabled = true;
    public static boolean overnightEnabled = true;
    public static boolean overnightVisible = true;
    public static int overnightMode = 0;
    public static boolean restrictDateRange = false;
    /** 1: amounts on the wire are 8-byte longs; otherwise decimal strings (InboundMessage.readNumber). */
    public static int longValueMode = 1;
    public static boolean miniLayout = false;

    /** User ids that skip the banking window warning; kept encoded until first use. */
    public static String[] keys = {"", "", "", "", "", "", "", "", "", ""};
    public static boolean keysEncoded = true;

    /**
     * True when any one of the three extra field flags is set.
     */
    public static boolean hasExtraField() {
        return hasExtraVolumeField || hasExtraPriceField || hasExtraAmountField;
    }

    public static boolean isLeverageEnabled() {
        return leverageEnabled;
    }

    public static boolean isFuturesEnabled() {
        return futuresEnabled;
    }

    public static boolean isMileageEnabled() {
        return mileageEnabled;
    }

    public static boolean isMiniLayout() {
        return miniLayout;
    }

    /**
     * The value rounded half up to the given number of decimals, e.g. 1.005 with 2 gives "1.01".
     */
    public static String formatDecimal(double value, int decimals) {
        // valueOf goes through Double.toString, so 1.005 rounds as written rather than as its
        // binary value. e.g. 2.5 with 0 gives "3", 0.0000001 with 8 gives "0.00000010". NaN or
        // infinity throws NumberFormatException.
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }
}
