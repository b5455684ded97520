/*
 * Static tables that turn wire codes into small 1-based constants, plus name lookups for protocol,
 * authentication step, login status and constraint side codes, and display helpers keyed by state.
 * Each lookupCode and map method copies a prefix of codes, shifts its input to a zero-based index
 * and returns codes[index], which is index + 1. It throws CodeLookupException when the index falls
 * outside the prefix. Several other helpers reject an unknown or zero input with throw null, which
 * raises a NullPointerException.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import java.util.Iterator;

public abstract class ProtocolCodes {

    /**
     * codes[i] is i + 1, which is why each lookup returns its shifted index plus one; the 40
     * entries cap the longest prefix.
     */
    public static final int[] codes = new int[] {
            1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18,
            19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40
    };

    /**
     * Unknown codes return the four-letter string "null", not a null reference.
     */
    public static String getPrtcName(int prtc) {
        switch (prtc) {
            case 1: return "PRTC_AUTHENTICATION";
            case 2: return "PRTC_DATA";
            case 3: return "PRTC_MSG";
            case 4: return "PRTC_HEART_BEAT";
            case 5: return "PRTC_PING_CHECK";
            default: return "null";
        }
    }

    /**
     * A fresh array is built on each call, so callers may change it without touching codes; a
     * length above 40 makes arraycopy throw, and a negative one fails at the allocation.
     */
    public static int[] copyPrefix(int length) {
        int[] result = new int[length];
        System.arraycopy(codes, 0, result, 0, length);
        return result;
    }

    /** Same as copyPrefix. */
    public static int[] codeTable(int length) {
        return copyPrefix(length);
    }

    /** Toss states: index is code + 1, as mapIndexPlusOne reads them. */
    public static int[] _values() {
        return copyPrefix(11);
    }

    /** Market (position) of a product: wire -1..2 gives 1..4, as lookupCode4Offset. */
    public static int toOrderType(int code) throws CodeLookupException {
        return lookupCode4Offset(code);
    }

    /** Feed code 2001..2007 gives 1..7, as mapCode2001. */
    public static int toFeedCode(int code) throws CodeLookupException {
        return mapCode2001(code);
    }

    /** Message type (MsgItem.messageType) 0..7 gives 1..8, as lookupCode8. */
    public static int toLogLevel(int code) throws CodeLookupException {
        return lookupCode8(code);
    }

    /** Deal type of a toss 0..2 gives 1..3, as lookupCode3. */
    public static int toDealType(int code) throws CodeLookupException {
        return lookupCode3(code);
    }

    /** Same as authStepName. */
    public static String getAuthTypeName(int step) {
        return authStepName(step);
    }

    public static int[] firstNineCodes() {
        return copyPrefix(9);
    }

    /**
     * Valid indexes are 0..5, giving 1..6; for example 3 returns 4, and 6 throws with 6 as the
     * reported code.
     */
    public static int lookupCode6(int index) throws CodeLookupException {
        int[] values = copyPrefix(6);
        if (index < 0 || index >= values.length) {
            throw new CodeLookupException(Strings.format("calculated index = ", index), index);
        }
        return values[index];
    }

    /**
     * Only -1, 0, 1, 10 and 11 pass silently; anything else, such as 2, throws "not found" with
     * the status attached.
     */
    public static void checkStatus(int status) throws CodeLookupException {
        if (status == -1) {
            return;
        } else if (status == 0) {
            return;
        } else if (status == 1) {
            return;
        } else if (status == 10) {
            return;
        } else if (status != 11) {
            throw new CodeLookupException("not found", status);
        }
    }

    /**
     * Subtracts 2001 before the lookup: 2004 gives index 3 and returns 4, while 2000 gives -1 and
     * throws; the exception carries the original code, not the index.
     */
    public static int mapCode2001(int code) throws CodeLookupException {
        int index = code - 2001;
        int[] values = copyPrefix(7);
        if (index < 0 || index >= values.length) {
            throw new CodeLookupException(Strings.format("calculated index = ", index), code);
        }
        return values[index];
    }

    /**
     * Adds one before the lookup, so -1..9 give 1..11, while 10 gives index 11 and throws.
     */
    public static int mapIndexPlusOne(int code) throws CodeLookupException {
        int index = code + 1;
        int[] values = copyPrefix(11);
        if (index < 0 || index >= values.length) {
            throw new CodeLookupException(Strings.format("calculated index = ", index), code);
        }
        return values[index];
    }

    /**
     * Accepts 0..7 and returns 1..8; the same check repeats below with prefixes of 4, 3, 2 and 7.
     */
    public static int lookupCode8(int index) throws CodeLookupException {
        int[] values = copyPrefix(8);
        if (index < 0 || index >= values.length) {
            throw new CodeLookupException(Strings.format("calculated index = ", index), index);
        }
        return values[index];
    }

    public static int lookupCode4(int index) throws CodeLookupException {
        int[] values = copyPrefix(4);
        if (index < 0 || index >= values.length) {
            throw new CodeLookupException(Strings.format("calculated index = ", index), index);
        }
        return values[index];
    }

    public static int lookupCode3(int index) throws CodeLookupException {
        int[] values = copyPrefix(3);
        if (index < 0 || index >= values.length) {
            throw new CodeLookupException(Strings.format("calculated index = ", index), index);
        }
        return values[index];
    }

    public static int lookupCode2(int index) throws CodeLookupException {
        int[] values = copyPrefix(2);
        if (index < 0 || index >= values.length) {
            throw new CodeLookupException(Strings.format("calculated index = ", index), index);
        }
        return values[index];
    }

    public static int lookupCode7(int index) throws CodeLookupException {
        int[] values = copyPrefix(7);
        if (index < 0 || index >= values.length) {
            throw new CodeLookupException(Strings.format("calculated index = ", index), index);
        }
        return values[index];
    }

    /**
     * Works like mapIndexPlusOne over four entries: -1 gives adjusted 0 and returns 1, while 3
     * gives adjusted 4 and throws, reporting 3 rather than 4.
     */
    public static int lookupCode4Offset(int index) throws CodeLookupException {
        int adjusted = index + 1;
        int[] values = copyPrefix(4);
        if (adjusted < 0 || adjusted >= values.length) {
            throw new CodeLookupException(Strings.format("calculated index = ", adjusted), index);
        }
        return values[adjusted];
    }

    /**
     * Subtracts two in total: 5 becomes 4 in requireDecrement, then 3; an input of 0 throws before
     * any subtraction.
     */
    public static final int getPreviousIndex(int size) {
        return requireDecrement(size) - 1;
    }

    /**
     * The result is size - 1 plus ErrorLogger.OFFSET; a zero size throws as in requireDecrement.
     */
    public static final int offsetByConstant(int size) {
        return requireDecrement(size) + ErrorLogger.OFFSET;
    }

    public static final int getPreviousIndexChecked(int size) {
        return requireDecrement(size) - 1;
    }

    /**
     * For example, 3 gives 2 + 100 = 102.
     */
    public static final int offsetBy100(int size) {
        return requireDecrement(size) + 100;
    }

    /**
     * A left code of 0 is rejected with a NullPointerException even when right is also 0;
     * otherwise this is plain equality.
     */
    public static boolean equalsCode(int left, int right) {
        if (left == 0) {
            throw null;
        }
        return left == right ? true : false;
    }

    /**
     * States pair up: 1 and 4 share one colour value, 2 and 3 another, 5 and 6 a third, matching
     * the groups in arrowForState; any other state throws a NullPointerException.
     */
    public static int colorForState(int state) {
        if (state == 1) {
            return -16777216;
        } else if (state == 2) {
            return -65536;
        } else if (state == 3) {
            return -65536;
        } else if (state == 4) {
            return -16777216;
        } else if (state == 5) {
            return -16776961;
        } else if (state != 6) {
            throw null;
        } else {
            return -16776961;
        }
    }

    /**
     * 1 and 4 give no arrow, 2 and 3 give upward arrows and 5 and 6 give downward ones; other
     * states throw.
     */
    public static String arrowForState(int state) {
        if (state == 1) {
            return "";
        } else if (state == 2) {
            return "↑";
        } else if (state == 3) {
            return "▲";
        } else if (state == 4) {
            return "";
        } else if (state == 5) {
            return "↓";
        } else if (state != 6) {
            throw null;
        } else {
            return "▼";
        }
    }

    /**
     * Market 1 gives an empty label and 2..5 give the Korean labels below; any other value throws
     * a NullPointerException.
     */
    public static String marketLabel(int market) {
        if (market == 1) {
            return "";
        } else if (market == 2) {
            return "지정가";
        } else if (market == 3) {
            return "시장가";
        } else if (market == 4) {
            return "동시호가";
        } else if (market != 5) {
            throw null;
        } else {
            return "동시호가시장가";
        }
    }

    /**
     * Advances the iterator by one element and calls getClass on it, so a null element or an
     * exhausted iterator throws first; otherwise the new ClassCastException is returned for the
     * caller to throw, not thrown here.
     */
    public static ClassCastException castFailure(Iterator<?> iterator) {
        iterator.next().getClass();
        return new ClassCastException();
    }

    /**
     * The fragment goes through StringBuilder.append(Object), so a null fragment appears as
     * "null", while a null prefix throws in the StringBuilder constructor.
     */
    public static String concatWithElement(String prefix, Fragment element, String suffix) {
        return new StringBuilder(prefix).append(element).append(suffix).toString();
    }

    public static String concat3(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third).toString();
    }

    /**
     * Returns the builder rather than a String so the caller can keep appending.
     */
    public static StringBuilder newBuilder3(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }

    /**
     * Codes 1..11 name login results; unlike getPrtcName, any other code throws a
     * NullPointerException instead of returning "null".
     */
    public static String loginStatusName(int status) {
        switch (status) {
            case 1: return "BDN_LOGIN_SOCKET_CONNECTION_ERROR";
            case 2: return "BDN_LOGIN_SUCCESS";
            case 3: return "BDN_LOGIN_ID_NOT_EXIST";
            case 4: return "BDN_LOGIN_ASSOCIATE_MEMBER";
            case 5: return "BDN_LOGIN_STATUS_NOT_NORMAL";
            case 6: return "BDN_LOGIN_FAIL_COUNT_LIMIITED";
            case 7: return "BDN_LOGIN_PASSWORD1_INCORRECT";
            case 8: return "BDN_LOGIN_ALREADY_LOGIN";
            case 9: return "BDN_LOGIN_SYSTEM_ERROR";
            case 10: return "BDN_LOGIN_RECONNECT_TO_OTHER_SERVER";
            case 11: return "BDN_LOGIN_FAIL_BY_SERVER";
            default: throw null;
        }
    }

    /**
     * Accepts codes 1..9 only; others throw a NullPointerException.
     */
    public static String constraintSideName(int side) {
        switch (side) {
            case 1: return "NONE";
            case 2: return "LEFT";
            case 3: return "TOP";
            case 4: return "RIGHT";
            case 5: return "BOTTOM";
            case 6: return "BASELINE";
            case 7: return "CENTER";
            case 8: return "CENTER_X";
            case 9: return "CENTER_Y";
            default: throw null;
        }
    }

    /**
     * Only zero is rejected; negatives pass through, so -1 returns -2.
     */
    public static int requireDecrement(int value) {
        if (value == 0) {
            throw null;
        }
        return value - 1;
    }

    /**
     * Steps 1..6 map to names, and any other step returns the string "null".
     */
    public static String authStepName(int step) {
        switch (step) {
            case 1: return "AUTH_PROGRAM_GUID";
            case 2: return "AUTH_PROGRAM_GUID_COMPLETED";
            case 3: return "AUTH_USERNAME_PASSWORD";
            case 4: return "AUTH_LOGIN_RESULT";
            case 5: return "AUTH_REGISTER";
            case 6: return "AUTH_READY";
            default: return "null";
        }
    }
}
